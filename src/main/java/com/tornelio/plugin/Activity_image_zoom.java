/*
 * Pages through the file paths in the shared static photoList, loading each page's file with the
 * image loader into a zoomable view. A timer and the handler together show the bottom bar on each
 * tap and hide it 2.5 s later; the same handler receives the delete dialog's confirmation.
 * Deleting removes the file and its path from photoList, then redraws this pager and both gallery
 * grids, so every view follows the one list. currItem follows the page shown and is the index
 * every action uses.
 */
package com.tornelio.plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.MinoMex.RxActivityTool;
import com.comm.ColorTheme;
import com.config.VeDate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.photoview.PhotoView;
import com.photoview.PhotoViewAttacher;
import com.sydevo.ViewPagerFixed;
import com.tornelio.dialogs.deImagesDialogFragment;
import com.tornelio.plugin.dataConfig.Configs;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import static com.tornelio.plugin.activity_fragment_ImagePage.photoList;

/**
 * 图片查看: the photo pager over the gallery's static photoList, opened at the "position" extra.
 * Like Activity_video_zoom, without the play button: info, delete and share act on the page shown.
 */
public class Activity_image_zoom extends FragmentActivity {

    private SamplePagerAdapter mViewPagerAdapter;
    private ViewPagerFixed mViewPager;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView txtcountTextView;
    private LinearLayout layout_Actionbar_Bottom;
    /**
     * Display size in pixels, read once in onCreate and used only to size the info popup.
     */
    private int screenWidth, screenHeight;
    /**
     * A daemon timer, so its thread does not keep the process alive; its tasks run off the main
     * thread.
     */
    private Timer mTimer = new Timer(true);
    private TimerTask mTimerTask;
    private int currItem = 0;
    private ColorTheme newTheme = new ColorTheme(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before setContentView, so whatever loadTheme applies is in place when the layout
        // is inflated.
        newTheme.loadTheme(this);
        setContentView(R.layout.activity_imagepager);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The loader is set up with default settings before the adapter below asks it for images.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // EXACTLY scales each image down to the target view size, and RGB_565 uses 2 bytes a pixel
        // instead of 4, which keeps memory low for full-screen photos.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.cancel_light_24_24)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mViewPager = findViewById(R.id.viewpager);
        mViewPagerAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(mViewPagerAdapter);
        // A missing extra means page 0; ViewPager clamps an index past the end of the list to the
        // last page.
        currItem = getIntent().getIntExtra("position", 0);
        mViewPager.setCurrentItem(currItem);

        layout_Actionbar_Bottom = findViewById(R.id.layout_Actionbar_Bottom);
        txtcountTextView = findViewById(R.id.txt_imagecount);
        // Called once here because setCurrentItem ran before the listener below was added, so that
        // page change never reached showCount.
        showCount();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currItem = position;
                showCount();
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    // Both the back arrow and the photo icon leave the pager.
                    case R.id.iv_ImagePager_Actionbar_Back:
                    case R.id.iv_ImagePager_Actionbar_Photo:
                        onBackPressed();
                        break;
                    case R.id.iv_ImagePager_Actionbar_More:
                        showActionbar();
                        break;
                    case R.id.iv_Actionbar_Bottom_Info:
                        // With no photos left there is nothing to act on, so info and delete close
                        // the pager instead and share does nothing.
                        if (photoList.size() > 0) {
                            popupWindowPhotoinfo();
                        } else {
                            onBackPressed();
                        }
                        break;
                    case R.id.iv_Actionbar_Bottom_Delete:
                        // The dialog sends 96 for "PHOTO" once the user confirms.
                        if (photoList.size() > 0) {
                            deImagesDialogFragment.newInstance(handler).show(getSupportFragmentManager(), "PHOTO");
                        } else {
                            onBackPressed();
                        }
                        break;
                    case R.id.tv_share:
                        if (photoList.size() > 0) {
                            shareImage(photoList.get(currItem));
                        }
                        break;
                }
            }
        };
        findViewById(R.id.iv_ImagePager_Actionbar_Back).setOnClickListener(clickListener);
        findViewById(R.id.iv_ImagePager_Actionbar_Photo).setOnClickListener(clickListener);
        findViewById(R.id.iv_ImagePager_Actionbar_More).setOnClickListener(clickListener);
        findViewById(R.id.iv_Actionbar_Bottom_Info).setOnClickListener(clickListener);
        findViewById(R.id.iv_Actionbar_Bottom_Delete).setOnClickListener(clickListener);
        findViewById(R.id.tv_share).setOnClickListener(clickListener);
    }

    /**
     * The 1-based page over the count, for example "3/5".
     */
    private void showCount() {
        txtcountTextView.setText((currItem + 1) + "/" + photoList.size());
    }

    private void shareImage(String path) {
        // getUriForFile turns the path into a content URI through the provider registered under
        // that authority; it throws if the file lies outside the folders that provider exposes.
        Uri uri = FileProvider.getUriForFile(Configs.mContext, "com.tornelio.isee.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is always JPEG, whatever the file's extension.
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "文件分享"));
    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is read live from photoList, so removing a path and calling
            // notifyDataSetChanged shrinks the pager.
            return photoList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, because the page is added to container by hand further
            // down.
            View imageLayout = getLayoutInflater().inflate(R.layout.item_imagepager, container, false);
            PhotoView photoView = imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = imageLayout.findViewById(R.id.loading);
            // Local paths go to the loader as file URIs; the listener only toggles this page's own
            // spinner.
            imageLoader.displayImage(Uri.fromFile(new File(photoList.get(position))).toString(), photoView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }
                    });
            // A tap on the photo shows the bottom bar and restarts its hide timer.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    showActionbar();
                }
            });
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem casts it back to a View.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Every page is rebuilt after notifyDataSetChanged, so a deleted photo's page goes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private void popupWindowPhotoinfo() {
        View layout = getLayoutInflater().inflate(R.layout.popup_photo_info, null);
        // The popup takes 4/5 of the screen width and 3/5 of its height; on a 1080 × 1920 screen
        // that is 864 × 1152.
        PopupWindow pWindow = new PopupWindow(layout, screenWidth * 4 / 5, screenHeight * 3 / 5);
        ListView lvPhotoinfo = layout.findViewById(R.id.listview_Popup_Photoinfo);
        lvPhotoinfo.setAdapter(new SimpleAdapter(this, getData(), R.layout.list_item_photoinfo,
                new String[]{"title", "info"}, new int[]{R.id.title, R.id.info}));
        pWindow.setFocusable(true);
        pWindow.setOutsideTouchable(true);
        pWindow.showAtLocation(mViewPager, Gravity.CENTER, 0, 0);
    }

    /**
     * Name, folder, time, size, resolution and type of the photo shown.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<>();
        // Uses currItem, so the rows describe the page shown when info was tapped.
        String path = photoList.get(currItem);
        File file = new File(path);
        addRow(list, R.string.str_imagepager_filename, file.getName());
        addRow(list, R.string.str_imagepager_filepath, file.getParent());
        addRow(list, R.string.str_imagepager_time, VeDate.dateToStrLong(new Date(file.lastModified())));
        // Under 800 KB in KB, else in MB, as the video pager shows it.
        float fs = file.length() / 1024f;
        // The pattern always keeps two decimals: 512000 bytes is 500.00 KB, and 2097152 bytes
        // (2048 KB, not under 800) is 2.00 MB.
        DecimalFormat df = new DecimalFormat(".00");
        addRow(list, R.string.str_imagepager_filesize, fs < 800 ? df.format(fs) + " KB" : df.format(fs / 1024f) + " MB");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are filled without loading the
        // pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        addRow(list, R.string.str_imagepager_resolution, opts.outWidth + " × " + opts.outHeight);
        // The extension is taken from the last dot, so a.b.jpg shows JPEG/.jpg.
        addRow(list, R.string.str_imagepager_filetype, "JPEG/" + path.substring(path.lastIndexOf(".")));
        return list;
    }

    private void addRow(List<Map<String, Object>> list, int title, String info) {
        Map<String, Object> map = new HashMap<>();
        // The keys match the from array given to the SimpleAdapter in popupWindowPhotoinfo.
        map.put("title", getString(title));
        map.put("info", info);
        list.add(map);
    }

    /**
     * Deletes the photo shown; the gallery grids that show photoList are redrawn.
     */
    private void deleteFileOper(int currentItem) {
        // The index is currItem at the moment the confirm message arrives.
        File f = new File(photoList.get(currentItem));
        if (f.exists()) {
            f.delete();
            // The path leaves the shared list before the redraw, because getCount and
            // POSITION_NONE rebuild every page from that list.
            photoList.remove(currentItem);
            mViewPagerAdapter.notifyDataSetChanged();
            showCount();
        }
        RxActivityTool.toast(Configs.mContext, getString(R.string.buPictures) + getString(R.string.tip_delete_success));
        // The grids read the same photoList, so they only need to redraw; each static adapter is
        // null-checked because it may not exist.
        if (activity_fragment_ImagePage.mPhotosAdapter != null) {
            activity_fragment_ImagePage.mPhotosAdapter.notifyDataSetChanged();
        }
        if (activity_no_fragment_ImagePage.mPhotosAdapter != null) {
            activity_no_fragment_ImagePage.mPhotosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the bottom bar for 2.5 s from the latest tap.
     */
    private void showActionbar() {
        layout_Actionbar_Bottom.setVisibility(View.VISIBLE);
        if (mTimerTask != null) {
            // Cancelling the pending task restarts the countdown, so only the latest tap's task
            // hides the bar.
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread must not touch views, so it posts message 0 to the handler on
                // the main thread.
                handler.sendEmptyMessage(0);
            }
        };
        mTimer.schedule(mTimerTask, 2500);
    }

    /**
     * 0 hides the bottom bar; 96 (the delete dialog's confirm) deletes the photo shown.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is a field initializer, so it exists before onCreate wires up the
            // buttons and timer that use it, and it is bound to the looper of the thread that
            // creates the activity.
            switch (msg.what) {
                case 0:
                    layout_Actionbar_Bottom.setVisibility(View.INVISIBLE);
                    break;
                case 96:
                    deleteFileOper(currItem);
                    break;
            }
            // Returning true marks every message as handled, unknown codes too.
            return true;
        }
    });

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied again whenever the window gets focus back, for example after the delete dialog
        // closes, so the screen returns to full screen; the sticky immersive flag needs API 19.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
