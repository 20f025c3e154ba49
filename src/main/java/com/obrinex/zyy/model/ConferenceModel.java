package com.obrinex.zyy.model;

/**
 * A conference document.
 */
public class ConferenceModel {

    private String dataTitle;
    /**
     * True once the file has been downloaded.
     */
    private boolean local;

    public String getDataTitle() {
        return dataTitle;
    }

    public void setDataTitle(String dataTitle) {
        this.dataTitle = dataTitle;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
