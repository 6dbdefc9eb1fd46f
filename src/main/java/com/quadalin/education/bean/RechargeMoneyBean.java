package com.quadalin.education.bean;

import java.util.List;

/**
 * Parsed list of recharge options, each with an id, a name and a price kept as a string.
 */
public class RechargeMoneyBean extends BaseBean{

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String price;
        /**
         * Selected is the only field with a setter, so a caller can mark or clear an entry after
         * parsing; nothing here keeps only one entry selected.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
