/*
 * Holds one theme, either as Gson builds it from a theme list or as code fills it in. The three
 * URLs have no setters, so they come only from parsed JSON. Every other field can also be set
 * directly, for example localVideo and videoPath for a video on the phone. Unset fields stay null,
 * 0 or false.
 */
package com.obraren.callshow.base.bean;

/**
 * A call-show theme: a served video with its cover and sound, or a local video of the user's.
 */
public class ThemeData {

    private String id;
    private String title;
    private String coverUrl;
    private String videoUrl;
    private String audioUrl;
    /**
     * Its values are not checked here; when the JSON omits it, it reads 0.
     */
    private int type;
    private boolean originalSound;
    private boolean checked;
    private boolean customTheme;
    private boolean localVideo;
    /**
     * A file path kept apart from videoUrl; nothing here keeps it in step with localVideo.
     */
    private String videoPath;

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOriginalSound() {
        return originalSound;
    }

    public void setOriginalSound(boolean originalSound) {
        this.originalSound = originalSound;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCustomTheme() {
        return customTheme;
    }

    public void setCustomTheme(boolean customTheme) {
        this.customTheme = customTheme;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }

    public void setLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
