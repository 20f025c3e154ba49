package com.obrinex.zyy.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A mode from the asset tone_list.json. checked is set on the client only.
 */
public class DSModel implements Serializable {

    private String name;
    /**
     * "5", "6" or "7".
     */
    private String key;
    /**
     * Semitone offsets (0 to 11) from the key note that the mode leaves out.
     */
    private List<Integer> style = new ArrayList<>();
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<Integer> getStyle() {
        return style;
    }

    public void setStyle(List<Integer> style) {
        this.style = style;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
