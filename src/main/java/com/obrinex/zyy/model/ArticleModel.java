/*
 * An article of the learning tab. It is Serializable, so a whole article can travel in an Intent
 * extra or a Bundle; fields are set through plain setters.
 */
package com.obrinex.zyy.model;

import java.io.Serializable;

/**
 * An article of the learning tab.
 */
public class ArticleModel implements Serializable {

    private String title;
    /**
     * HTML.
     */
    private String content;
    private String pic;
    /**
     * Stored as a long. Its unit and epoch are not fixed by this class.
     */
    private long createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
