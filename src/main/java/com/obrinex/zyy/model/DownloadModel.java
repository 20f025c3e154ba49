/*
 * Carries two titles, one for a policy document and one for a data document, each a plain string
 * with a getter and a setter.
 */
package com.obrinex.zyy.model;

/**
 * A downloaded policy or data document.
 */
public class DownloadModel {

    private String policyTitle;
    private String dataTitle;

    public String getPolicyTitle() {
        return policyTitle;
    }

    public void setPolicyTitle(String policyTitle) {
        this.policyTitle = policyTitle;
    }

    public String getDataTitle() {
        return dataTitle;
    }

    public void setDataTitle(String dataTitle) {
        this.dataTitle = dataTitle;
    }
}
