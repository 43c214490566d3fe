/*
 * Gives the ticked-grid base class each VideoList item's picture path and tick state;
 * CheBoxAdapter does the rest.
 */
package com.rennedor.images;

import android.content.Context;
import android.widget.GridView;

import com.rennedor.config.VideoList;

import java.util.List;

/**
 * The playback tab's video grid, with ticks in edit mode. A cell shows the recording's .jpg
 * thumbnail when the list gives one; a video file itself shows the placeholder picture.
 */
public class VideosCheBoxAdapter extends CheBoxAdapter<VideoList> {

    public VideosCheBoxAdapter(Context context, List<VideoList> list, GridView mGridView) {
        super(context, list, mGridView);
    }

    @Override
    String getPath(VideoList item) {
        return item.getPhotoPath();
    }

    /**
     * The tick is read from the item itself, so it follows the recording and not the row position.
     */
    @Override
    boolean isChecked(VideoList item) {
        return item.isChecbox();
    }
}
