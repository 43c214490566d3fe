/*
 * Fills a GridView with video thumbnails from a list of file paths, each captioned with its file
 * name where ".jpg" becomes ".mp4". getView builds a new row on each call, shows the selected
 * marker when the path is in Configs.selectedPhotoList, and otherwise shows the unselected marker
 * when select-all is on. Thumbnails come from NativeImageLoader when driveBundleInfo.getBundle()
 * is non-null, and from Glide otherwise. The loader's callback finds its row through the path tag
 * on the row's ImageView, and setSelectAll only changes a flag that later getView calls read.
 */
package com.sydevo;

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

import com.tornelio.plugin.R;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.dataConfig.driveBundleInfo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideosAdapter extends BaseAdapter {
    private List<String> list;
    protected LayoutInflater mInflater;
    private Context mContext;
    /**
     * Passed to NativeImageLoader as the target size; it stays at 0 by 0 in this class.
     */
    private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
    private GridView mGridView;
    /**
     * Read by isSelectAll during getView, so changing it affects only rows built afterwards.
     */
    private boolean setSelect;
    /**
     * 用来存储图片的选中情况
     */
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();

    public VideosAdapter(Context mContext, List<String> list, GridView mGridView) {
        this.list = list;
        this.mGridView = mGridView;
        this.mContext = mContext;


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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    public static class ViewHolder {
        public ImageView mImageView;
        public ImageView im_selected;
        public ImageView im_onSelected;
        public TextView mTextView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time, so the holder is never
        // stored on the view as a tag.
        convertView = mInflater.inflate(R.layout.item_gridview_videos, null);
        final ViewHolder viewHolder = new ViewHolder();
        final String path = list.get(position);
        // For example "/dcim/clip.jpg" gives the name "clip.mp4".
        String videoName = new File(path).getName().replace(".jpg", ".mp4");
        viewHolder.mImageView = convertView.findViewById(R.id.iv_Videos_Item);
        viewHolder.mTextView = convertView.findViewById(R.id.tv_Videos_Name_Item);
        viewHolder.im_selected = (ImageView) convertView.findViewById(R.id.im_selected);
        viewHolder.im_onSelected = (ImageView) convertView.findViewById(R.id.im_onSelected);


        //判断选中状况
        if (isSelectAll() == true) {
            viewHolder.im_onSelected.setVisibility(View.VISIBLE);
        }
        // Linear scan over the shared selection list; a path listed twice just sets the same
        // visibility again.
        for (int i = 0; i < Configs.selectedPhotoList.size(); i++) {
            if (path.equals(Configs.selectedPhotoList.get(i))) {
                viewHolder.im_selected.setVisibility(View.VISIBLE);
                viewHolder.im_onSelected.setVisibility(View.INVISIBLE);
            }
        }
        // Swaps every ".mp4" in the path for ".jpg", so "clip.mp4" loads "clip.jpg", while a path
        // already ending in ".jpg" is unchanged.
        String videoPath = path.replace(".mp4",".jpg");
        // The callback runs later, and this row may have been rebuilt by then, so it looks up the
        // ImageView by the path tag instead of using this holder's view. The tag is set on this
        // row's ImageView first; Glide's branch sets none, as Glide keeps its own tag on the view.
        if (driveBundleInfo.getBundle() != null) {
            viewHolder.mImageView.setTag(videoPath);
            //如果是在添加引擎后加载，就是用本地加载图片
            //预览图片设置,并且获取到Bitmap
            Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(videoPath, mPoint, new NativeImageLoader.NativeImageCallBack() {
                @Override
                public void onImageLoader(Bitmap bitmap, String path) {
                    ImageView mImageView = (ImageView) mGridView.findViewWithTag(path);
                    if (bitmap != null && mImageView != null) {
                        mImageView.setImageBitmap(bitmap);
                        String name = new File(path).getName().replace(".jpg", ".mp4");
                        // This sets the caption on the holder captured when the row was built, not
                        // on the row found by tag.
                        viewHolder.mTextView.setText(name);
                    }

                }
            });
            viewHolder.mTextView.setText(videoName);
            // A non-null result means the bitmap was ready at once; null shows the placeholder and
            // clears the caption until the callback fills them in.
            if (bitmap != null) {


                viewHolder.mImageView.setImageBitmap(bitmap);
            } else {
                viewHolder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
                viewHolder.mTextView.setText("");

            }

        } else {
            //如果是添加引擎前加载，则使用此方法
            Glide.with(mContext).load(videoPath).into(viewHolder.mImageView);
            viewHolder.mTextView.setText(videoName);
        }


        return convertView;
    }


    /**
     * 是否全选
     *
     * @return
     */
    public boolean isSelectAll() {
        return setSelect;
    }

    /**
     * Rows already on screen keep their markers until getView runs for them again.
     */
    public void setSelectAll(boolean setSelect) {
        this.setSelect = setSelect;
    }


    /**
     * 用来获取用户选中了的Item
     *
     * @return
     */
    public List<Integer> getSelectItems() {
        // Collects the keys whose value is true, in HashMap iteration order, which is not sorted
        // by position.
        List<Integer> list = new ArrayList<Integer>();
        for (Map.Entry<Integer, Boolean> entry : mSelectMap.entrySet()) {
            if (entry.getValue()) {
                list.add(entry.getKey());
            }
        }
        return list;
    }
}
