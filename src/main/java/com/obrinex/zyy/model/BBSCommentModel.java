/*
 * Holds one comment as four get/set properties: the commenter's name and photo, the text and the
 * creation time. It implements Serializable because BBSModel and CreationDataModel are
 * Serializable and keep lists of comments, and such a list can only be serialized when each
 * element is.
 */
package com.obrinex.zyy.model;

import java.io.Serializable;

/**
 * A comment on a forum post or a creation.
 */
public class BBSCommentModel implements Serializable {

    private String userName;
    private String userPhoto;
    private String content;
    private long createTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
