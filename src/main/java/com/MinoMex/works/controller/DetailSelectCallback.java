package com.MinoMex.works.controller;

/**
 * Told when a detail button that acts on the camera view (zoom step, lock) is chosen.
 */
public interface DetailSelectCallback {

    /**
     * @param crudeId  the category (TYPE_CRUDE_*) the button belongs to
     * @param detailId the button (TYPE_DETAIL_*)
     */
    void selectDetailCallBack(int crudeId, int detailId);
}
