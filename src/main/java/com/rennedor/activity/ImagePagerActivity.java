/*
 * Pages through PlaybackActivity.photoList, a shared static list. The adapter reads its size and
 * paths directly, so the list and the pager must change together. A delete removes the same index
 * from photosLists to keep the two lists aligned. The page counter is refreshed on every page
 * change and after each delete.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.molink.john.wifiviewer.R;
import com.photoview.PhotoView;
import com.sydevo.ViewPagerFixed;

import java.io.File;

/**
 * The photo pager the playback tab opens at the tapped photo (int extra "position"): the photos of
 * PlaybackActivity's photo list, one zoomable page each, swiped left and right. Delete removes the
 * shown photo (the file, and its entry at the same index in both of the tab's lists) and
 * broadcasts PlaybackActivity.ACTION_DELETE_PHOTO so the tab redraws its grid; the pager then
 * shows the next photo, and closes when none is left.
 */
public class ImagePagerActivity extends Activity {
    private ViewPagerFixed mPager;
    private TextView tv_imagepager_count;
    private ImagePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mPager = findViewById(R.id.vp_imagepager);
        tv_imagepager_count = findViewById(R.id.tv_imagepager_count);
        findViewById(R.id.iv_imagepager_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_imagepager_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhoto();
            }
        });

        mAdapter = new ImagePagerAdapter();
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount();
            }
        });
        // ViewPager clamps an index past the end to the last page.
        mPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // Covers the opening page, for which onPageSelected may not fire.
        showCount();
    }

    /** "n/total" of the shown photo. */
    private void showCount() {
        // The index is 0-based, hence the + 1: the third of five photos shows "3/5".
        tv_imagepager_count.setText((mPager.getCurrentItem() + 1) + "/" + PlaybackActivity.photoList.size());
    }

    private void deletePhoto() {
        int position = mPager.getCurrentItem();
        // File.delete returns false instead of throwing, and the entries below are removed either
        // way.
        new File(PlaybackActivity.photoList.get(position)).delete();
        PlaybackActivity.photoList.remove(position);
        // One index is removed from both lists, which keeps them aligned only while they hold the
        // same photos in the same order.
        PlaybackActivity.photosLists.remove(position);
        // The broadcast is sent before any finish, so the tab redraws even when the last photo was
        // deleted.
        sendBroadcast(new Intent(PlaybackActivity.ACTION_DELETE_PHOTO));
        if (PlaybackActivity.photoList.isEmpty()) {
            finish();
            return;
        }
        // With POSITION_NONE every page is rebuilt and the pager keeps its index, clamped to the
        // new end. After deleting index 2 of 5, index 2 holds what was the fourth photo.
        mAdapter.notifyDataSetChanged();
        showCount();
    }

    /** One PhotoView a photo; every page is rebuilt after a delete, as the pages shift. */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PlaybackActivity.photoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // A full-size bitmap is decoded on the UI thread for each page made. decodeFile gives
            // null for an undecodable file, which leaves the page blank.
            photoView.setImageBitmap(BitmapFactory.decodeFile(PlaybackActivity.photoList.get(position)));
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
