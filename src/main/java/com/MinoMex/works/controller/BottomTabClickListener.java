/*
 * Callbacks from the bottom bar to the work screen, one per button; only recordLongClick carries
 * data, the button's current use.
 */
package com.MinoMex.works.controller;

/**
 * The bottom bar's buttons, handled by the work screen.
 */
public interface BottomTabClickListener {

    void tweezerChange();

    void takePhoto();

    void record();

    /**
     * 竖屏横屏切换
     */
    void potraitLandscapChange();

    void toProductPhotos();

    void openMusic();

    /**
     * Long press on the record button; type is the button's current use, "photo" or "record".
     */
    void recordLongClick(String type);
}
