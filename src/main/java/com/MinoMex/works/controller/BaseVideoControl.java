/*
 * Callback contract for headphone plug changes and screen orientation changes.
 */
package com.MinoMex.works.controller;

public interface BaseVideoControl {

    /**
     * 耳机插拔监听
     */
    void earChangeListenner(boolean acRemove);

    void orientationChangeListenner(int visible, int isReverse);

}
