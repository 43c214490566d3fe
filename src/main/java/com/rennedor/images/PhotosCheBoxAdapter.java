/*
 * Gives the ticked-grid base class each PhotosList item's photo path and tick state; CheBoxAdapter
 * does the cell work.
 */
package com.rennedor.images;

import android.content.Context;
import android.widget.GridView;

import com.rennedor.config.PhotosList;

import java.util.List;

/**
 * The playback tab's photo grid, with ticks in edit mode.
 */
public class PhotosCheBoxAdapter extends CheBoxAdapter<PhotosList> {
    /**
     * Set while a select-all is under way (true on select all, false on delete or leaving edit
     * mode). The cells do not depend on it.
     */
    private boolean isFlag = false;

    public PhotosCheBoxAdapter(Context context, List<PhotosList> list, GridView mGridView) {
        super(context, list, mGridView);
    }

    @Override
    String getPath(PhotosList item) {
        return item.getPhotoPath();
    }

    /**
     * The tick is read from the item, so it stays with the photo and not with the row position.
     */
    @Override
    boolean isChecked(PhotosList item) {
        return item.isChecbox();
    }

    /**
     * Only stores the flag; nothing in this class reads it back.
     */
    public void setFlag(boolean flag) {
        this.isFlag = flag;
    }
}
