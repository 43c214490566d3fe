/*
 * A mutable grid item. The path is fixed at creation and the tick starts false.
 */
package com.rennedor.config;

/**
 * A video of the gallery and whether it is ticked in select mode. The path is the .mp4 itself, or
 * for an .avi recording the .jpg thumbnail beside it when there is one (the screens turn .jpg
 * back into .avi to play or share it).
 */
public class VideoList {
    private String photoPath;
    private boolean checbox;

    public VideoList(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * This may end in .jpg even for a video. Callers that need the video file itself must map the
     * path back first.
     */
    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isChecbox() {
        return checbox;
    }

    public void setChecbox(boolean checbox) {
        this.checbox = checbox;
    }
}
