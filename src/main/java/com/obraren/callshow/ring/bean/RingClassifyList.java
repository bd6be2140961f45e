/*
 * Ring category answer: data.classifyList holds id and name pairs. data or the list may be null
 * when absent, and a missing id reads 0.
 */
package com.obraren.callshow.ring.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

public class RingClassifyList extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ClassifyListBean> classifyList;

        public List<ClassifyListBean> getClassifyList() {
            return classifyList;
        }

        /**
         * Read-only, so it is filled only by Gson from the answer.
         */
        public static class ClassifyListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
