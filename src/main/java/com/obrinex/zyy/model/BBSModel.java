/*
 * Holds one forum post: its id, text, author, time, pictures, whether the current user liked it,
 * and its comments. Every accessor reads or writes one field directly, with no checks or
 * conversion.
 */
package com.obrinex.zyy.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A forum post.
 */
public class BBSModel implements Serializable {

    private String id;
    /**
     * May hold HTML.
     */
    private String content;
    private String authorName;
    private String authorAvatar;
    /**
     * A long whose unit this class does not fix; it is stored and returned as given.
     */
    private long createTime;
    /**
     * Comma-separated picture paths.
     */
    private String pic;
    /**
     * 1 when the current user liked the post.
     */
    private int hasZan;
    /**
     * Never null: callers read its size without a check.
     */
    private List<BBSCommentModel> comments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getHasZan() {
        return hasZan;
    }

    public void setHasZan(int hasZan) {
        this.hasZan = hasZan;
    }

    /**
     * Returns the list object itself, so adding to or clearing the result changes this post's
     * comments.
     */
    public List<BBSCommentModel> getComments() {
        return comments;
    }

    /**
     * Stores the given list as it is; pass a list rather than null, since readers rely on the
     * field never being null.
     */
    public void setComments(List<BBSCommentModel> comments) {
        this.comments = comments;
    }
}
