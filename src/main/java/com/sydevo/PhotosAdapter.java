/*
 * Binds each path in the list to a recycled grid cell. The cell shows the file name, selection
 * marks read from Configs.selectedPhotoList, and a thumbnail from the shared NativeImageLoader
 * sized to the column width. The list is held, not copied, so the caller changes it and then calls
 * updateSingleRow to redraw. A thumbnail that arrives later is placed by finding the image view
 * tagged with its path, and each one that lands sends message 80 to the handler.
 */
package com.sydevo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornelio.plugin.R;
import com.tornelio.plugin.dataConfig.Configs;

import java.io.File;
import java.util.List;

/**
 * Grid adapter for photo thumbnails, keyed by position in the supplied path list. Selection
 * works as in VideosAdapter: selection mode is the select-all flag, and the selected paths are
 * Configs.selectedPhotoList.
 */
public class PhotosAdapter extends BaseAdapter {
    private List<String> list;
    protected LayoutInflater mInflater;
    private GridView mGridView;
    /**
     * The gallery page's handler; message 80 hides its loading bar once a thumbnail shows.
     */
    private Handler mHandler;
    /**
     * Selection mode, read only by isSelectAll when the empty marks are drawn.
     */
    private boolean setSelect;

    public PhotosAdapter(Context mContext, List<String> list, GridView mGridView, Handler mHandler) {
        this.list = list;
        this.mGridView = mGridView;
        this.mHandler = mHandler;
        mInflater = LayoutInflater.from(mContext);
    }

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
        // The position doubles as the id, so ids shift when a path before them is removed.
        return position;
    }

    /**
     * Kept in the cell's tag so a reused cell skips the findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView mImageView;
        public ImageView im_selected;
        public ImageView im_onSelected;
        public TextView mTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no cell to reuse, so one is inflated and its views are
        // looked up once.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview_image, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = convertView.findViewById(R.id.iv_Photos_Item);
            viewHolder.mTextView = convertView.findViewById(R.id.tv_Photos_Name_Item);
            viewHolder.im_selected = convertView.findViewById(R.id.im_selected);
            viewHolder.im_onSelected = convertView.findViewById(R.id.im_onSelected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String path = list.get(position);
        // Only the last path segment shows: /sdcard/a/IMG_1.jpg shows IMG_1.jpg.
        viewHolder.mTextView.setText(new File(path).getName());

        // In selection mode every row shows the empty mark; a selected path shows the filled
        // mark instead.
        boolean selected = Configs.selectedPhotoList.contains(path);
        viewHolder.im_selected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        viewHolder.im_onSelected.setVisibility(isSelectAll() && !selected ? View.VISIBLE : View.INVISIBLE);

        // The loader's callback finds the row by this tag; a row reused for another path by then
        // has another tag, so the late picture is dropped.
        viewHolder.mImageView.setTag(path);
        // A square target one column wide; a column width of 0 makes the loader decode full size.
        Point point = new Point(mGridView.getColumnWidth(), mGridView.getColumnWidth());
        Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, point, new NativeImageLoader.NativeImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String path) {
                // Runs on the main thread. If the row has scrolled away no view carries the tag,
                // and the picture is only kept in the cache.
                ImageView mImageView = (ImageView) mGridView.findViewWithTag(path);
                if (bitmap != null && mImageView != null) {
                    mImageView.setImageBitmap(bitmap);
                    // Sent for every thumbnail that lands, so the handler may get message 80 many
                    // times.
                    mHandler.sendEmptyMessage(80);
                }
            }
        });
        // A cache hit shows at once. Otherwise the placeholder stays until the callback replaces
        // it, which also clears a reused cell's old picture.
        if (bitmap != null) {
            viewHolder.mImageView.setImageBitmap(bitmap);
        } else {
            viewHolder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
        }
        return convertView;
    }

    /**
     * 是否全选 (selection mode)
     */
    public boolean isSelectAll() {
        return setSelect;
    }

    public void setSelectAll(boolean setSelect) {
        this.setSelect = setSelect;
    }

    /**
     * Redraws the grid after a selection change or a delete. The gallery passes the row it
     * touched, but it also comes here after select all, cancel (0) and delete (1), which change
     * every row or the list itself, so all rows are redrawn.
     */
    public void updateSingleRow(long position) {
        // The position is not used.
        notifyDataSetChanged();
    }
}
