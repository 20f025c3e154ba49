package com.obrinex.zyy.model;

/**
 * One recording of an alarm.
 */
public class VideoModel {

    /**
     * "MERGE_ALL" for the whole recording.
     */
    private String recordType;
    private String url;

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
