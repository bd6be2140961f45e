/*
 * One page of rings: list holds the ring entries, and hasNext tells whether another page follows,
 * reading false when absent. data or list may be null.
 */
package com.obraren.callshow.ring.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

public class RingList extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean hasNext;
        private List<ListBean> list;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Read-only entries filled only by Gson; unlike SearchRingList entries, they carry imgurl
         * and no selection or play state.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String singer;
            private String audiourl;
            private String imgurl;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSinger() {
                return singer;
            }

            public String getAudiourl() {
                return audiourl;
            }

            public String getImgurl() {
                return imgurl;
            }
        }
    }
}
