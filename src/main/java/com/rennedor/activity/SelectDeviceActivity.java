/*
 * Shows a grid of device pictures and, when one is tapped, records the chosen device type before
 * opening MainInterfaceActivity. onCreate fills mGridViewArrays, then attaches an ImageAdapter
 * that draws one image per entry. The click listener reads the tapped entry's flag and sets the
 * static device-type flags in Apps. It also sets fields on HomepageActivity and writes logo,
 * switch and equipment values through SwitchConfig. startIntent then closes this screen and starts
 * the next one.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.molink.john.wifiviewer.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennedor.config.Apps;
import com.rennedor.config.GridViewArray;
import com.rennedor.config.SwitchConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceActivity extends Activity {

    private GridView    mDeviceGridView;
    /**
     * Holds the grid entries in display order; a grid position is used directly as an index into
     * this list, both by the adapter and by the click listener.
     */
    private List<GridViewArray> mGridViewArrays = new ArrayList<>();

    private ImageLoader imageLoader;

    /**
     * Flag strings matched against each entry's getFlag(); several entries share a flag, so two
     * different pictures can lead to the same branch.
     */
    private final String mDEVICE_M9 = "m9";
    private final String mDEVICE_X7 = "x7";
    private final String mDEVICE_T5 = "t5";
    private final String mDEVICE_A2 = "a2";
    private final String mDEVICE_K10 = "k10";
    private final String mDEVICE_B1 = "b1";
    /**
     * Equipment values passed to startIntent and stored through SwitchConfig.writeEquipment: the
     * b1, m9 and t5 branches store 1, while the a2, k10 and x7 branches store 2.
     */
    private final int mB1 = 1;
    private final int mB2 = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectdevice);

        // The list is filled before the adapter is attached, so the grid's first layout already
        // sees all nine entries.
        initArrayList();
        initGridView();
    }

    private void initGridView(){
        imageLoader = ImageLoader.getInstance();

        mDeviceGridView = findViewById(R.id.gd_Device);
        mDeviceGridView.setAdapter(new ImageAdapter(this));
        mDeviceGridView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Adds nine entries, each pairing a drawable with a flag; for example, the x7pro and x17pro
     * images both carry the x7 flag.
     */
    private void initArrayList(){
        GridViewArray gva = new GridViewArray(R.drawable.iv_gridview_m9pro,mDEVICE_M9);
        mGridViewArrays.add(gva);
        GridViewArray gva1 = new GridViewArray(R.drawable.iv_gridview_x7pro,mDEVICE_X7);
        mGridViewArrays.add(gva1);
        GridViewArray gva2 = new GridViewArray(R.drawable.iv_gridview_x17pro,mDEVICE_X7);
        mGridViewArrays.add(gva2);
        GridViewArray gva3 = new GridViewArray(R.drawable.iv_gridview_t5,mDEVICE_T5);
        mGridViewArrays.add(gva3);
        GridViewArray gva4 = new GridViewArray(R.drawable.iv_gridview_t5pro,mDEVICE_T5);
        mGridViewArrays.add(gva4);
        GridViewArray gva5 = new GridViewArray(R.drawable.iv_gridview_a2,mDEVICE_A2);
        mGridViewArrays.add(gva5);
        GridViewArray gva6 = new GridViewArray(R.drawable.iv_gridview_k10,mDEVICE_K10);
        mGridViewArrays.add(gva6);
        GridViewArray gva8 = new GridViewArray(R.drawable.iv_gridview_b1,mDEVICE_B1);
        mGridViewArrays.add(gva8);
        GridViewArray gva9 = new GridViewArray(R.drawable.iv_gridview_bb1,mDEVICE_B1);
        mGridViewArrays.add(gva9);
    }

    /**
     * Branches on the tapped entry's flag, tested in the order a2, b1, k10, m9, t5, x7; a flag
     * matching none of these does nothing. Each branch finishes by calling startIntent.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every branch except b1 sets exactly one of the five Apps.ML_DEVICE_TYPE flags true
            // and the rest false; b1 clears all five.
            if(mGridViewArrays.get(position).getFlag().endsWith(mDEVICE_A2)){
                SwitchConfig.writeBebird_logo(SelectDeviceActivity.this, mB2);
                HomepageActivity.mIsSta = false;
                Apps.ML_DEVICE_TYPE_B2 = true;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_K10 = false;
                // For a2, the persisted readSwitch1 value decides the remaining state. When it is
                // true, tips are hidden, first-to-STA is cleared and mGetMac is set. Otherwise
                // tips are shown and mGetMac is cleared. In both cases the switch is written true.
                if(SwitchConfig.readSwitch1(SelectDeviceActivity.this)){
                    Apps.ismTips = false;
                    SwitchConfig.writeSwitch(SelectDeviceActivity.this,true);
                    SwitchConfig.writeFirstToSta(SelectDeviceActivity.this,false);
                    HomepageActivity.mGetMac = true;
                }else {
                    Apps.ismTips = true;
                    SwitchConfig.writeSwitch(SelectDeviceActivity.this,true);
                    HomepageActivity.mGetMac = false;
                }
                startIntent(SelectDeviceActivity.this,MainInterfaceActivity.class,mB2);

            }else if(mGridViewArrays.get(position).getFlag().endsWith(mDEVICE_B1)){
                SwitchConfig.writeBebird_logo(SelectDeviceActivity.this, 0);
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_K10 = false;
                SwitchConfig.writeSwitch(SelectDeviceActivity.this,false);
                SwitchConfig.writeFirstToSta(SelectDeviceActivity.this,false);
                startIntent(SelectDeviceActivity.this,MainInterfaceActivity.class,mB1);

            }else if(mGridViewArrays.get(position).getFlag().endsWith(mDEVICE_K10)){
                Log.e("device flag","device flag"+mDEVICE_K10);
                Apps.ML_DEVICE_TYPE_K10 = true;
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                SwitchConfig.writeBebird_logo(SelectDeviceActivity.this, 6);
                startIntent(SelectDeviceActivity.this,MainInterfaceActivity.class,mB2);
            }
            else if(mGridViewArrays.get(position).getFlag().endsWith(mDEVICE_M9)){
                SwitchConfig.writeBebird_logo(SelectDeviceActivity.this, 1);
                Apps.ismTips = false;
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = true;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_K10 = false;
                SwitchConfig.writeSwitch(SelectDeviceActivity.this, true);
                SwitchConfig.writeFirstToSta(SelectDeviceActivity.this, false);
                HomepageActivity.mGetMac = true;
                startIntent(SelectDeviceActivity.this,MainInterfaceActivity.class,mB1);
            }else if(mGridViewArrays.get(position).getFlag().endsWith(mDEVICE_T5)){
                Apps.ismTips = false;
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = true;
                Apps.ML_DEVICE_TYPE_X7 = false;
                Apps.ML_DEVICE_TYPE_K10 = false;
                SwitchConfig.writeBebird_logo(SelectDeviceActivity.this, 4);
                SwitchConfig.writeSwitch(SelectDeviceActivity.this, false);
                SwitchConfig.writeFirstToSta(SelectDeviceActivity.this, false);
                HomepageActivity.mGetMac = true;
                startIntent(SelectDeviceActivity.this,MainInterfaceActivity.class,mB1);
            }else if(mGridViewArrays.get(position).getFlag().endsWith(mDEVICE_X7)){
                SwitchConfig.writeBebird_logo(SelectDeviceActivity.this, 5);
                Apps.ML_DEVICE_TYPE_B2 = false;
                Apps.ML_DEVICE_TYPE_M9 = false;
                Apps.ML_DEVICE_TYPE_T5 = false;
                Apps.ML_DEVICE_TYPE_X7 = true;
                Apps.ML_DEVICE_TYPE_K10 = false;
                SwitchConfig.writeSwitch(SelectDeviceActivity.this, false);
                SwitchConfig.writeFirstToSta(SelectDeviceActivity.this, false);
                startIntent(SelectDeviceActivity.this,MainInterfaceActivity.class,mB2);
            }
        }
    };

    /**
     * The cls argument is the activity to open, and equipment is the value to store before opening
     * it.
     */
    private void startIntent(Activity activity, Class<?> cls, int equipment){
        // finish() takes this screen off the back stack, so pressing back in the next activity
        // does not return here. The remaining statements still run, because finish only schedules
        // the close.
        finish();
        Intent intent = new Intent(activity, cls);
        // The equipment value is stored before startActivity, so it is already written when the
        // target activity starts.
        SwitchConfig.writeEquipment(SelectDeviceActivity.this,equipment);
        startActivity(intent);
    }

    /**
     * Adapter over mGridViewArrays that shows only each entry's image; it reads the outer list
     * directly, so its count follows that list's size.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context mContext;
        public ImageAdapter(Context context){
            mContext = context;
        }

        @Override
        public int getCount() {
            return mGridViewArrays.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so the id passed to the click listener equals the
            // position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A recycled view reuses the ViewHolder kept in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).
                        inflate(R.layout.layout_grid_item, parent, false);
                vh = new ViewHolder();
                vh.itemImg = convertView.findViewById(R.id.iv_head);
                convertView.setTag(vh);
            }else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The image is set on every call, including for recycled views, so a reused cell never
            // keeps the picture from its earlier position.
            vh.itemImg.setImageResource(mGridViewArrays.get(position).getImageName());
            return convertView;
        }

        class ViewHolder {
            ImageView itemImg;
        }

    }
}
