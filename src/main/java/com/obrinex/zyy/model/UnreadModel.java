/*
 * Holds four separate unread counts as ints, each with its own getter and setter and no shared
 * logic.
 */
package com.obrinex.zyy.model;

/**
 * Unread counts, keys unread1 to unread4.
 */
public class UnreadModel {

    /**
     * Each count is 0 until set; nothing here keeps a count from going negative or adds the counts
     * up.
     */
    private int unread1;
    private int unread2;
    private int unread3;
    private int unread4;

    public int getUnread1() {
        return unread1;
    }

    public void setUnread1(int unread1) {
        this.unread1 = unread1;
    }

    public int getUnread2() {
        return unread2;
    }

    public void setUnread2(int unread2) {
        this.unread2 = unread2;
    }

    public int getUnread3() {
        return unread3;
    }

    public void setUnread3(int unread3) {
        this.unread3 = unread3;
    }

    public int getUnread4() {
        return unread4;
    }

    public void setUnread4(int unread4) {
        this.unread4 = unread4;
    }
}
