/*
 * Subclasses supply only getPath and isChecked. getView inflates one shared cell layout, caches
 * its views in a PhotosAdapter.ViewHolder on the cell's tag, and binds the name, tick and
 * thumbnail. Thumbnails come from NativeImageLoader. A bitmap it returns at once is shown
 * immediately; otherwise a placeholder is set, and the loader's callback later finds the cell by
 * its path tag. The cell size flows the other way: each MyImageView measure updates mPoint, which
 * is passed to the loader. The list is the caller's, shown as it is, so changes appear after
 * notifyDataSetChanged.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;

import java.io.File;
import java.util.List;

/**
 * The playback tab's grid over items that carry a path and a tick (PhotosList, VideoList). Each
 * cell shows the picture at the path and its file name; in edit mode it also shows the item's
 * tick. The screen ticks items itself (a tap in edit mode, select all) and then calls
 * notifyDataSetChanged. The select-all state is kept here for the screen to read back.
 */
abstract class CheBoxAdapter<T> extends BaseAdapter {
    private final List<T> list;
    private final GridView mGridView;
    private final LayoutInflater mInflater;
    /** The cells' picture size, taken from the last measured cell; 0 x 0 until then. */
    private final Point mPoint = new Point(0, 0);
    private boolean isEditStatus = false;
    /**
     * Only stored and returned here; getView never reads it.
     */
    private boolean setEditStatusdeleteall = false;

    CheBoxAdapter(Context context, List<T> list, GridView mGridView) {
        this.list = list;
        this.mGridView = mGridView;
        mInflater = LayoutInflater.from(context);
    }

    abstract String getPath(T item);

    abstract boolean isChecked(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id refers to a different item after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotosAdapter.ViewHolder holder;
        // A cell is inflated only when no recycled one is offered. The measure listener is
        // attached then, so every later measure of that cell updates mPoint.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview_photos, parent, false);
            holder = new PhotosAdapter.ViewHolder();
            holder.mImageView = (MyImageView) convertView.findViewById(R.id.child_image);
            holder.mTextView = (TextView) convertView.findViewById(R.id.child_tv);
            holder.mchecboxphotos = (ImageView) convertView.findViewById(R.id.checboxphotos);
            holder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasureSize(int width, int height) {
                    mPoint.set(width, height);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (PhotosAdapter.ViewHolder) convertView.getTag();
        }
        T item = list.get(position);
        String path = getPath(item);
        holder.mTextView.setText(new File(path).getName());
        // Set on every bind, because a recycled cell may have been bound before the mode changed.
        holder.mchecboxphotos.setVisibility(isEditStatus ? View.VISIBLE : View.GONE);
        // Both states are set each time, so a recycled cell never keeps the previous item's tick.
        holder.mchecboxphotos.setImageResource(isChecked(item) ? R.drawable.selection : R.drawable.unchecked);

        // The path tag lets a late thumbnail find its cell, and drops it when the cell has been
        // reused for another path meanwhile.
        holder.mImageView.setTag(path);
        Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(NativeImageLoader.LOAD_TYPE.IMAGE,
                path, mPoint, new NativeImageLoader.NativeImageCallBack() {
                    @Override
                    public void onImageLoader(Bitmap bitmap, String path) {
                        // Looks the cell up by tag when the callback arrives. A cell reused for
                        // another path, or one no longer in the grid, gives null, and the bitmap
                        // is dropped.
                        ImageView imageView = (ImageView) mGridView.findViewWithTag(path);
                        if (bitmap != null && imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
        // A non-null return means the bitmap was ready now. Null shows the placeholder until the
        // callback fills the cell.
        if (bitmap != null) {
            holder.mImageView.setImageBitmap(bitmap);
        } else {
            holder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
        }
        return convertView;
    }

    /** Edit (select) mode: the cells show their ticks. */
    public void setEditStatus(boolean isEditStatus) {
        // Does not notify; the screen must call notifyDataSetChanged so the cells rebind.
        this.isEditStatus = isEditStatus;
    }

    public boolean getEditStatus() {
        return isEditStatus;
    }

    /** Whether "select all" is on; the screen ticks or clears the items itself. */
    public void setEditStatusdeleteall(boolean setEditStatusdeleteall) {
        this.setEditStatusdeleteall = setEditStatusdeleteall;
    }

    /** Reads the select-all state back (the getter keeps the callers' spelling). */
    public boolean setEditStatusdeleteall() {
        return setEditStatusdeleteall;
    }
}
