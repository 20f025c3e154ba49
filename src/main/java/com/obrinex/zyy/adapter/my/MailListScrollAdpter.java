package com.obrinex.zyy.adapter.my;

import com.obrinex.zyy.model.MailListModel;
import com.obrinex.zyy.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps list positions of a contact list (sorted by name) to sections, one per first character of
 * the name (upper-cased; an empty or null name counts as "#"). The sections are built once, from
 * the list as it is when this is created.
 */
public class MailListScrollAdpter {
    private final List<Section> sections = new ArrayList<>();

    public MailListScrollAdpter(List<MailListModel> contacts) {
        for (int i = 0; i < contacts.size(); i++) {
            String name = contacts.get(i).getName();
            String title = name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
            if (sections.isEmpty() || !sections.get(sections.size() - 1).getTitle().equals(title)) {
                Section section = new Section();
                section.setTitle(title);
                section.setIndex(i);
                sections.add(section);
            }
        }
    }

    /**
     * The section holding position: the last one whose first index is not after it.
     */
    public Section fromItemIndex(int position) {
        Section found = sections.get(0);
        for (Section section : sections) {
            if (section.getIndex() > position) {
                break;
            }
            found = section;
        }
        return found;
    }
}
