/*
 * Serializable category node with an ID, a name and an int icon. It also holds an optional list of
 * child categories of the same type, so categories can nest to any depth.
 */
package com.obrinex.zyy.model;

import java.io.Serializable;
import java.util.List;

public class ContentCategoriesModel implements Serializable {

    private int ID;
    private String Name;
    private int Icon;
    /**
     * This list stays null unless the four-argument constructor or setDataList provides one, so
     * code walking the tree must treat null as having no children.
     */
    private List<ContentCategoriesModel> dataList;

    public ContentCategoriesModel(int ID, String name, int icon) {
        this.ID = ID;
        Name = name;
        Icon = icon;
    }

    /**
     * Lets callers create an empty instance and fill it through setters later.
     */
    public ContentCategoriesModel() {
    }

    public ContentCategoriesModel(int ID, String name, int icon, List<ContentCategoriesModel> dataList) {
        this.ID = ID;
        Name = name;
        Icon = icon;
        this.dataList = dataList;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getIcon() {
        return Icon;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }

    public List<ContentCategoriesModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<ContentCategoriesModel> dataList) {
        this.dataList = dataList;
    }
}
