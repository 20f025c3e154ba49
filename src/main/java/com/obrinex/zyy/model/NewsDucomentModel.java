/*
 * Holds one news document: title, body text, cover and creation time, each stored and returned as
 * given.
 */
package com.obrinex.zyy.model;

/**
 * A news document.
 */
public class NewsDucomentModel {

    private String newsTitle;
    private String newsContent;
    private String newsCover;
    /**
     * A long whose unit this class does not fix; unlike the three strings it is 0 until set.
     */
    private long createTime;

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsCover() {
        return newsCover;
    }

    public void setNewsCover(String newsCover) {
        this.newsCover = newsCover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
