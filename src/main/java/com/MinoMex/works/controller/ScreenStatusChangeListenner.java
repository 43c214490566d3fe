package com.MinoMex.works.controller;

/**
 * Told when the picture is moved to another side of the screen.
 */
public interface ScreenStatusChangeListenner {

    /**
     * @param screenStatus one of WorkBottomTabView.EXCHANGE_SCREEN_* (1 down, 2 up, 3 left, 4 right)
     */
    void screenStatusChange(int screenStatus);
}
