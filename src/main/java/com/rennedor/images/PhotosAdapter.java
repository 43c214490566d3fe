/*
 * Backs a GridView of photo thumbnails built from a list of file paths, showing each file name
 * and, in edit mode, a selection icon. getView reuses rows through ViewHolder, tags each image
 * view with its path, and asks NativeImageLoader for a bitmap of the size held in mPoint. A bitmap
 * returned at once is shown right away; otherwise a placeholder stays until the loader callback
 * finds the row by its tag. The edit and select-all flags are set from outside and take effect the
 * next time rows are bound.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotosAdapter extends BaseAdapter {
    private List<String> list;
    private Point mPoint = new Point(0, 0);// 用来封装ImageView的宽和高的对象
    protected LayoutInflater mInflater;
    private GridView mGridView;
    /**
     * Maps a grid position to whether it is selected; getSelectItems reads it.
     */
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
    public static class ViewHolder {
        public MyImageView mImageView;
        public TextView mTextView;
        public ImageView mchecboxphotos;//照片选择的图标
    }
    private boolean isEditStatus = false;//是否是进入编辑状态
    private boolean isFlag = false;
    /**
     * While set, every row shows the selected icon; otherwise every row shows the unchecked icon.
     */
    private boolean setEditStatusdeleteall=false;//全选和取消全选
    private ArrayList<HashMap<String, String>> list1;
    private int ischexbox = 0;
    public PhotosAdapter(Context context, List<String> list, GridView mGridView) {
        // The list is kept by reference, and getCount reads its current size.
        this.list = list;
        this.mGridView = mGridView;
        mInflater = LayoutInflater.from(context);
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
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        String path = list.get(position);//获取路径
        //赋值名字
        String file = new File(path).getName();
        // A row is inflated once and its holder is cached in the view tag. Recycled rows are reset
        // to the placeholder and an empty name so the previous position's thumbnail is not shown.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview_photos, null);
            holder = new ViewHolder();
            holder.mImageView = (MyImageView) convertView.findViewById(R.id.child_image);
            holder.mTextView = (TextView) convertView.findViewById(R.id.child_tv);
            holder.mchecboxphotos= (ImageView) convertView.findViewById(R.id.checboxphotos);
            holder.mImageView.setOnMeasureListener(new myImageview_Listen());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);//预设默认图片
            holder.mTextView.setText("");
        }
        // This path tag is the key the loader callback uses to find the row again.
        holder.mImageView.setTag(path);
        if (isEditStatus){
            holder.mchecboxphotos.setVisibility(View.VISIBLE);
        }else {
            holder.mchecboxphotos.setVisibility(View.GONE);
        }
        if (setEditStatusdeleteall){
            holder.mchecboxphotos.setImageResource(R.drawable.selection);
            Log.e("ee","ee");
        } else {
            Log.e("aa","aa");
            holder.mchecboxphotos.setImageResource(R.drawable.unchecked);
        }
        /**
         * 利用NativeImageLoader类加载本地图片
         */
        final ViewHolder viewHolder=holder;
        Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(NativeImageLoader.LOAD_TYPE.IMAGE,
                path, mPoint, new NativeImageLoader.NativeImageCallBack() {
                    @Override
                    public void onImageLoader(Bitmap bitmap, String path) {
                        // findViewWithTag matches the path, so if the row has since been rebound
                        // to another photo no view is found and the result is dropped.
                        ImageView mImageView = (ImageView) mGridView.findViewWithTag(path);
                        if (bitmap != null && mImageView != null) {
                            mImageView.setImageBitmap(bitmap);
                            String file = new File(path).getName();
                            // The name is written to the holder captured at bind time only while
                            // that holder still carries this path, so a reused row keeps its own
                            // name; the image goes to whichever view has the matching tag.
                            if (viewHolder.mImageView == mImageView) {
                                viewHolder.mTextView.setText(file);
                            }
                        }
                    }
                });
        // A non-null result is shown at once, with the file name beside it.
        if (bitmap != null) {
            holder.mImageView.setImageBitmap(bitmap);
            holder.mTextView.setText(file);
        } else {
            //载入前的默认图片
            holder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
            holder.mTextView.setText("");
        }
        return convertView;
    }
    /**
     * Returns the selected positions in HashMap iteration order, which is not sorted.
     */
    public List<Integer> getSelectItems() {
        List<Integer> list = new ArrayList<Integer>();
        for (Map.Entry<Integer, Boolean> entry : mSelectMap.entrySet()) {
            if (entry.getValue()) {
                list.add(entry.getKey());
            }
        }
        return list;
    }
    public void setEditStatus(boolean isEditStatus) {//设置编辑状态
        this.isEditStatus = isEditStatus;
    }
    public void setFlag(boolean flag){
        this.isFlag = false;
    }
    public boolean getEditStatus(){//获取编辑状态
        return isEditStatus;
    }
    public void setEditStatusdeleteall(boolean  setEditStatusdeleteall){//全选或取消全选
        this.setEditStatusdeleteall=setEditStatusdeleteall;
    }
    public boolean setEditStatusdeleteall() {

        return setEditStatusdeleteall;
    }
    /**
     * Each measured thumbnail writes its size into the shared mPoint, so the most recent
     * measurement sets the requested size; before any measurement the size is (0, 0).
     */
    class myImageview_Listen implements MyImageView.OnMeasureListener {

        @Override
        public void onMeasureSize(int width, int height) {
            mPoint.set(width, height);
        }
    }
}
