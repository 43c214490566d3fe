package com.MinoMex.works.controller;

/**
 * Told when another mode tab is chosen at the top.
 */
public interface ModeChangeListenner {

    /**
     * @param position the tab's position in GenerateWorkData.MODE_List
     */
    void changeMode(int position);
}
