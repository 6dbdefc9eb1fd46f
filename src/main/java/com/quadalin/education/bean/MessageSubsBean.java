/*
 * Parsed response whose data holds an rList, and each entry reuses MessageSysBean's SListBean
 * fields by extending it without adding any.
 */
package com.quadalin.education.bean;

import java.util.List;

public class MessageSubsBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RListBean> rList;

        public List<RListBean> getRList() {
            return rList;
        }

        public static class RListBean extends MessageSysBean.DataBean.SListBean {
        }
    }
}
