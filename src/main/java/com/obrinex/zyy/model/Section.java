package com.obrinex.zyy.model;

/**
 * A run of list rows sharing a header: title is the header text, index the first row.
 */
public class Section {

    private String title;
    private int index;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
