/*
 * Passes the list and grid to PhotosAdapter unchanged and adds nothing, so video cells behave
 * exactly as photo cells.
 */
package com.rennedor.images;

import android.content.Context;
import android.widget.GridView;

import java.util.List;

/**
 * Grid adapter over video thumbnail paths: the photo grid's adapter, which already has the edit
 * and select-all state the playback tab sets.
 */
public class VideosAdapter extends PhotosAdapter {

    public VideosAdapter(Context context, List<String> list, GridView mGridView) {
        super(context, list, mGridView);
    }
}
