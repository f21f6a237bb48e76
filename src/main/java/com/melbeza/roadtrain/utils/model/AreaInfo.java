/*
 * Holds region lists for a picker at three nesting depths: province is a flat list, city adds one
 * list level, and area adds two. Each entry supplies its picker text through IPickerViewData and
 * prefers its short form when one is set.
 */
package com.melbeza.roadtrain.utils.model;

import android.text.TextUtils;

import java.util.List;

public class AreaInfo {

    public List<List<List<AreaDataBean>>> area;
    public List<List<AreaDataBean>> city;
    public List<AreaDataBean> province;

    public static class AreaDataBean implements IPickerViewData {

        private String abbreviated;
        private boolean isSelected;
        private String text;
        private int value;

        /**
         * Falls back to the full text when no abbreviation is set. For example, abbreviated "" and
         * text "Guangdong Province" returns "Guangdong Province".
         */
        public String getAbbreviated() {
            if (TextUtils.isEmpty(abbreviated)) {
                return getText();
            } else {
                return abbreviated;
            }
        }

        @Override
        public String getPickerViewText() {
            // Uses the same empty-or-null test as getAbbreviated, so the picker shows the short
            // form whenever one exists.
            return TextUtils.isEmpty(abbreviated) ? text : abbreviated;
        }

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setAbbreviated(String abbreviated) {
            this.abbreviated = abbreviated;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
