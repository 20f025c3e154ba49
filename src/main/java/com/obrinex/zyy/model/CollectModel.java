/*
 * Serializable record of a collected policy entry: its ID, owning user id, collection and download
 * values, policy title and content, and creation time. Only the default constructor exists, so
 * every field is filled through setters. Until then the ints and createTime stay 0 and the strings
 * stay null.
 */
package com.obrinex.zyy.model;

import java.io.Serializable;

public class CollectModel implements Serializable {

    private int ID;
    private int collectionTime;
    private int downloadTime;
    private int userId;
    private String policyContent;
    private String policyTitle;
    /**
     * createTime is a long while the other numbers are ints, so it can hold values beyond the int
     * range.
     */
    private long createTime;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(int collectionTime) {
        this.collectionTime = collectionTime;
    }

    public int getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(int downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPolicyContent() {
        return policyContent;
    }

    public void setPolicyContent(String policyContent) {
        this.policyContent = policyContent;
    }

    public String getPolicyTitle() {
        return policyTitle;
    }

    public void setPolicyTitle(String policyTitle) {
        this.policyTitle = policyTitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
