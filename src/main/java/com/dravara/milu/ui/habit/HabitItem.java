package com.dravara.milu.ui.habit;

import java.util.ArrayList;
import java.util.List;

/**
 * A reading-preference tag of the habit grids. Its id is the category code of Const.CATETORIES:
 * 1-10 for the girls' tags, 21-30 for the boys', in the order of the tag arrays.
 */
public class HabitItem {

    private final String id;
    private final String name;
    private boolean checked;

    public HabitItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static List<HabitItem> build(List<String> names, boolean male) {
        List<HabitItem> items = new ArrayList<>(names.size());
        for (int i = 0; i < names.size(); i++) {
            items.add(new HabitItem(String.valueOf(i + (male ? 21 : 1)), names.get(i)));
        }
        return items;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Checks the item when the id is its own, and says whether it was. */
    public boolean setChecked(String id) {
        if (this.id.equals(id)) {
            checked = true;
            return true;
        }
        return false;
    }
}
