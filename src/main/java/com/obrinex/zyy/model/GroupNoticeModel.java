/*
 * Holds one group notice: its text, the poster's name, the creation time and comma-separated image
 * paths, each as a plain string property.
 */
package com.obrinex.zyy.model;

/**
 * A group notice.
 */
public class GroupNoticeModel {

    private String content;
    private String personName;
    /**
     * Held as text rather than as a long like the other models' times, so this class does no date
     * conversion.
     */
    private String createTimeStr;
    /**
     * Comma-separated image paths.
     */
    private String imgs;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
