/*
 * Parsed message response in which data holds an sList of messages, each with an id, title,
 * content, creation date and read flag. MessageSubsBean reuses this entry type for its own list.
 */
package com.quadalin.education.bean;

import java.util.List;

public class MessageSysBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SListBean> sList;

        public List<SListBean> getSList() {
            return sList;
        }

        public static class SListBean {
            private String id;
            private String title;
            private String content;
            private String createDate;
            /**
             * The read flag is a string rather than a boolean, so callers have to compare its
             * text.
             */
            private String isRead;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getIsRead() {
                return isRead;
            }
        }
    }
}
