/*
 * Parsed catalog response in two levels: data holds a list of chapters, each with a pack id, a
 * sort number, a name and a list of sections, and each section has its own id, sort string and
 * name. A caller walks the chapters first and then the sections inside each one.
 */
package com.quadalin.education.bean;

import java.util.List;

public class CatalogBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChapterListBean> chapterList;

        public List<ChapterListBean> getChapterList() {
            return chapterList;
        }

        public static class ChapterListBean {
            private String packId;
            /**
             * The sort number stays a string, so ordering by it needs parsing first, because
             * string comparison puts "10" before "2".
             */
            private String sortNum;
            private String chapterName;
            private List<SectionListBean> sectionList;

            public String getPackId() {
                return packId;
            }

            public String getSortNum() {
                return sortNum;
            }

            public String getChapterName() {
                return chapterName;
            }

            public List<SectionListBean> getSectionList() {
                return sectionList;
            }

            public static class SectionListBean {
                private String id;
                private String sectionSort;
                private String sectionName;

                public String getId() {
                    return id;
                }

                public String getSectionSort() {
                    return sectionSort;
                }

                public String getSectionName() {
                    return sectionName;
                }
            }
        }
    }
}
