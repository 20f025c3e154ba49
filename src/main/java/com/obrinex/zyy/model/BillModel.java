/*
 * Serializable holder of an ID, a name, an int icon and an int bedge value, changed through plain
 * getters and setters.
 */
package com.obrinex.zyy.model;

import java.io.Serializable;

public class BillModel implements Serializable {

    private int ID;
    private String Name;
    private int Icon;
    private int bedge;

    /**
     * There is no no-argument constructor, so every instance must be built with all four values
     * supplied.
     */
    public BillModel(int ID, String name, int icon, int bedge) {
        this.ID = ID;
        Name = name;
        Icon = icon;
        this.bedge = bedge;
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

    public int getBedge() {
        return bedge;
    }

    public void setBedge(int bedge) {
        this.bedge = bedge;
    }
}
