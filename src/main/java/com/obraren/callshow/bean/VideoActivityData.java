/*
 * Serializable, so it can go into an Intent as an extra.
 */
package com.obraren.callshow.bean;

import java.io.Serializable;

/**
 * What ThemeDetailsActivity shows: a category of themes under a title.
 */
public class VideoActivityData implements Serializable {

    private final int tabId;
    private final String name;
    private final int classifyId;

    public VideoActivityData(int tabId, String name, int classifyId) {
        this.tabId = tabId;
        this.name = name;
        this.classifyId = classifyId;
    }

    /**
     * Mind the argument order: classifyId comes first here, and tabId is fixed at 0, so new
     * VideoActivityData(7, "x") gives classifyId 7 and tabId 0.
     */
    public VideoActivityData(int classifyId, String name) {
        this(0, name, classifyId);
    }

    public int getTabId() {
        return tabId;
    }

    public String getName() {
        return name;
    }

    public int getClassifyId() {
        return classifyId;
    }
}
