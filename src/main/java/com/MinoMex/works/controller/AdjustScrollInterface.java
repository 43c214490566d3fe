package com.MinoMex.works.controller;

/**
 * Told when the zoom slider settles on a step.
 */
public interface AdjustScrollInterface {

    /**
     * @param step  the zoom step, 0 for 1x
     * @param times the factor when known, else -1
     */
    void adjustScrollCallBack(int step, int times);
}
