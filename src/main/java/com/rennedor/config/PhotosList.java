/*
 * A mutable grid item. The path is fixed at creation; the tick starts false and the screen flips
 * it in select mode.
 */
package com.rennedor.config;

/**
 * A photo of the gallery and whether it is ticked in select mode.
 */
public class PhotosList {
    private String photoPath;
    private boolean checbox;

    public PhotosList(String photoPath) {
        this.photoPath = photoPath;
    }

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
