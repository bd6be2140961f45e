/*
 * Ring search answer: data.list holds the matches, with no hasNext paging flag. Entries are filled
 * by Gson, but setters also let code build one, as setTrialRing does with id, title and audiourl.
 * The setters can also mark an entry selected or playing.
 */
package com.obraren.callshow.ring.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

public class SearchRingList extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * singer has no setter, so a bean made in code keeps it null; selected and playing read
         * false until they are set or parsed.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String singer;
            private String audiourl;
            private boolean selected;
            private boolean playing;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSinger() {
                return singer;
            }

            public String getAudiourl() {
                return audiourl;
            }

            public void setAudiourl(String audiourl) {
                this.audiourl = audiourl;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * A plain field write; keeping only one item selected across a list is left to the
             * caller.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isPlaying() {
                return playing;
            }

            public void setPlaying(boolean playing) {
                this.playing = playing;
            }
        }
    }
}
