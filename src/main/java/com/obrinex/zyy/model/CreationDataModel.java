/*
 * Holds one published creation: its text and author, images and cover, video and audio paths, the
 * played notes, the current user's like, collect and delete flags with their counts, and its
 * comments. It is Serializable, which also needs BBSCommentModel to be, since the comments list is
 * written with it. Accessors read or write one field each and never convert, so the comma list in
 * pic and the JSON in playinfo stay raw text for callers to split or parse.
 */
package com.obrinex.zyy.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A published creation. midea is the playable video path and video the uploaded one; the server
 * sends both.
 */
public class CreationDataModel implements Serializable {

    private String id;
    private String name;
    private String content;
    /**
     * A long whose unit this class does not fix.
     */
    private long createTime;
    /**
     * The author's user id.
     */
    private String author;
    private String authorAvatar;
    private String cover;
    /**
     * Comma-separated image paths.
     */
    private String pic;
    private String midea;
    private String video;
    /**
     * The background track path.
     */
    private String audio;
    /**
     * A JSON array, as text, of the played notes.
     */
    private String playinfo;
    /**
     * Like hasCollect and canDelete, an int flag rather than a boolean; only canDelete's values
     * are written down here.
     */
    private int hasZan;
    /**
     * Nothing ties zanCount to hasZan, or commentCount to the size of comments; changing one
     * leaves the other as it was.
     */
    private int zanCount;
    private int hasCollect;
    private int commentCount;
    /**
     * 1 when the current user may delete it.
     */
    private int canDelete;
    /**
     * Never null: callers clear and refill it.
     */
    private List<BBSCommentModel> comments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMidea() {
        return midea;
    }

    public void setMidea(String midea) {
        this.midea = midea;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getPlayinfo() {
        return playinfo;
    }

    public void setPlayinfo(String playinfo) {
        this.playinfo = playinfo;
    }

    public int getHasZan() {
        return hasZan;
    }

    public void setHasZan(int hasZan) {
        this.hasZan = hasZan;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(int canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Returns the list object itself, which is how callers clear and refill the comments in place.
     */
    public List<BBSCommentModel> getComments() {
        return comments;
    }

    /**
     * Stores the given list as it is; pass a list, not null, so the callers that clear and refill
     * it keep working.
     */
    public void setComments(List<BBSCommentModel> comments) {
        this.comments = comments;
    }
}
