/*
 * A plain holder for a condition group: a title plus its options, each a value with a selected
 * flag. An option gets its value at construction, and after that only its flag can change, through
 * setSelected.
 */
package hzgo.entry;

import java.util.ArrayList;

/**
 * One condition group of an assessment: its title and the options to choose from.
 */
public class ConditionBean {

    private String title;
    private ArrayList<ItemBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show in the bean.
     */
    public ArrayList<ItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<ItemBean> list) {
        this.list = list;
    }

    public static class ItemBean {

        private String value;
        private boolean selected;

        public ItemBean(String value, boolean selected) {
            this.value = value;
            this.selected = selected;
        }

        public String getValue() {
            return value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
