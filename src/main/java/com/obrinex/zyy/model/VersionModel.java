package com.obrinex.zyy.model;

/**
 * The newest app version the server offers.
 */
public class VersionModel {

    private String version;
    private String url;
    /**
     * 1 when the update may not be skipped.
     */
    private int force;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}
