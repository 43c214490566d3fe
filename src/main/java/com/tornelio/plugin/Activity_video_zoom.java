/*
 * Shows a swipeable full-screen pager over the video paths in the shared static list
 * activity_fragment_ImagePage.videoList, drawing each page from the .jpg file that sits beside the
 * video. One click listener handles back, play, info, delete and share, and every one of these
 * acts on currItem, which the page-change listener keeps in step with the visible page. Taps, the
 * menu key and the more button reveal the bottom action bar; a Timer task then posts message 0 to
 * the handler 2.5 seconds later to hide it. A message 97 reaching the same handler deletes the
 * current file and list entry and refreshes the pager and the list screens' adapters.
 */
package com.tornelio.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.MinoMex.RxActivityTool;
import com.MinoMex.works.ui.ImageToUriUtil;
import com.tornelio.dialogs.deImage_Dialog_one;
import com.tornelio.dialogs.defultDialog;
import com.tornelio.plugin.dataConfig.Configs;
import com.comm.ColorTheme;
import com.config.VeDate;
import com.sydevo.ViewPagerFixed;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.photoview.PhotoView;
import com.photoview.PhotoViewAttacher;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片查看
 *
 */
public class Activity_video_zoom extends FragmentActivity {
    private static String TAG = "Activity_video_zoom";

    private Context mContext;
    SamplePagerAdapter mViewPagerAdapter;
    private ViewPagerFixed mViewPager;

    Bitmap defaultbmp;
    /**
     * Built once in onCreate and passed to every page load in SamplePagerAdapter.instantiateItem.
     */
    DisplayImageOptions options;
    /**
     * ImageLoader is a process-wide singleton, so the init call in onCreate configures the same
     * instance every other screen uses.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private View.OnClickListener clickListener;
    private ImageView img_videoPlay;
    private Button iv_ImagePager_Actionbar_Photo;
    private ImageView iv_ImagePager_Actionbar_More;
    private ImageView iv_Actionbar_Bottom_Info;
    private ImageView iv_Actionbar_Bottom_Delete;
    private ImageView iv_ImagePager_Actionbar_Back;//返回主页面

    private TextView txtcountTextView;
    private LinearLayout layout_Actionbar_Bottom;

    private PopupWindow pWindow;
    private SimpleAdapter mAdapter;

    private defultDialog delDialog;

    private deImage_Dialog_one dialogimage;
    /**
     * Captured once in onCreate and used only to size the info popup.
     */
    private int screenWidth, screenHeight;

    /**
     * A daemon Timer, created with true, so it cannot keep the process alive; mTimerTask holds the
     * single pending hide task so it can be cancelled.
     */
    private Timer mTimer;
    private ActionbarTimerTask mTimerTask;

    /**
     * Index into videoList of the page on screen; it starts from the "position" extra and is what
     * play, info, delete and share all act on.
     */
    private int currItem = 0;

    private LinearLayout tv_share;
    private ColorTheme newTheme = new ColorTheme(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newTheme.loadTheme(this);
        setContentView(R.layout.activity_imagepager);
        mContext = this;

        // Must be assigned before widgetInit runs, because widgetInit hands this field to each
        // button and would otherwise register null.
        clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_ImagePager_Actionbar_Back:
                        Activity_video_zoom.this.onBackPressed();
                        break;
                    case R.id.img_videoPlay:
                        // The list is static and shared, so it can be empty or shorter than
                        // currItem; the check keeps get() in range.
                        if (currItem < activity_fragment_ImagePage.videoList.size()) {
                            Intent intent = new Intent(Configs.mContext, Activity_VideoPlayer.class);
                            intent.putExtra("videoPath", activity_fragment_ImagePage.videoList.get(currItem));
                            startActivity(intent);
                        }
                        break;
                    case R.id.iv_ImagePager_Actionbar_Photo:
                        Activity_video_zoom.this.onBackPressed();
                        break;
                    // Reveals the bottom bar and restarts the 2.5 second hide countdown.
                    case R.id.iv_ImagePager_Actionbar_More:
                        layout_Actionbar_Bottom.setVisibility(View.VISIBLE);
                        startActionbarTimer();
                        break;
                    case R.id.iv_Actionbar_Bottom_Info:
                        // With no entry at currItem (an empty list too) there is nothing to
                        // describe, so the screen closes instead.
                        if (currItem < activity_fragment_ImagePage.videoList.size()) {
                            initPopupPhotoinfo();
                            popupWindowPhotoinfo();
                        } else {
                            Activity_video_zoom.this.onBackPressed();
                        }
                        break;
                    case R.id.iv_Actionbar_Bottom_Delete:
                        if (currItem < activity_fragment_ImagePage.videoList.size()) {
                            // The dialog is given the activity's handler; a message 97 on that
                            // handler runs deleteFileOper(currItem).
                            delDialog = new defultDialog(
                                    mContext, "VideoOne",
                                    handler);
                            delDialog.show();
                        } else {
                            Activity_video_zoom.this.onBackPressed();
                        }
                        break;


                    case R.id.tv_share://分享图片

                        // The whole list is passed so shareImage can build its URIs by index and
                        // then pick the current one.
                        shareImage(activity_fragment_ImagePage.videoList);

                        break;
                }
            }

            // Builds one Uri per list entry, in list order, then sends only images.get(currItem)
            // through a chooser as a single video/mp4 ACTION_SEND. On API 29 and up the Uri comes
            // from FileProvider with the app's authority; below that ImageToUriUtil looks up a
            // content URI of type "video". Nothing happens when the list is null or currItem is
            // past its end.
            private void shareImage(List<String> videoList) {
                //分享图片
                Uri uri = null;
                List<Uri> images = new ArrayList<>();
                Intent intent = new Intent();
                if (videoList != null && currItem < videoList.size())
                {
                    for(int index = 0;index < videoList.size();index++)
                    {
                        File f = new File(videoList.get(index));
                        if (f.exists()) {
                            if (Build.VERSION.SDK_INT >= 29) {
                                File file = new File(videoList.get(index));
                                uri = FileProvider.getUriForFile(Configs.mContext, "com.tornelio.isee.fileprovider", file);
                            }else {
                                String filePath = videoList.get(index);
                                uri = ImageToUriUtil.getImageContentUri(Configs.mContext, filePath,"video");
                            }
                        }
                        // Adding on every pass keeps images the same length as videoList, so
                        // images.get(currItem) lines up with the page shown.
                        images.add(uri);
                    }
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("video/mp4");
                    intent.putExtra(Intent.EXTRA_STREAM, images.get(currItem));
                    startActivity(Intent.createChooser(intent, "文件分享"));
                }
            }
        };

        // The light status bar flag exists from API 23, and is set only for the light style so
        // dark icons show on a light background.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (Configs.isStyleLight) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        defaultbmp = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        // Default configuration; the display options below set the per-image behaviour.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Empty and failed loads show fixed drawables, the view is cleared before each load,
        // results are cached on disc, and RGB_565 uses 2 bytes per pixel instead of 4 for
        // ARGB_8888. Each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder()

                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.cancel_light_24_24)
                .resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        /** 定时更新 */
        mTimer = new Timer(true);
        // Runs last because it attaches clickListener and the adapter, which need options, and
        // taps reach startActionbarTimer, which needs mTimer.
        widgetInit();
    }

    /**
     * Sets up the pager on the shared list, finds and wires every button to the one click
     * listener, and keeps the "n/total" counter and currItem in step with page changes.
     */
    private void widgetInit() {

        Log.e(TAG, "images size:" + activity_fragment_ImagePage.videoList.size());
        mViewPager = ((ViewPagerFixed) findViewById(R.id.viewpager));
        mViewPagerAdapter = new SamplePagerAdapter();

        mViewPager.setAdapter(mViewPagerAdapter);
        // Index of the page to open, 0 when the extra is missing; with position 2 and five videos
        // the counter reads "3/5".
        int postion = getIntent().getIntExtra("position", 0);
        // The page-change listener is attached further down, so this jump does not update
        // currItem; the next line sets it by hand.
        mViewPager.setCurrentItem(postion);
        currItem = postion;

        layout_Actionbar_Bottom = (LinearLayout) findViewById(R.id.layout_Actionbar_Bottom);
        iv_ImagePager_Actionbar_Back = (ImageView) this.findViewById(R.id.iv_ImagePager_Actionbar_Back);
        iv_ImagePager_Actionbar_Back.setOnClickListener(clickListener);
        iv_ImagePager_Actionbar_Photo = (Button) this.findViewById(R.id.iv_ImagePager_Actionbar_Photo);
        iv_ImagePager_Actionbar_Photo.setOnClickListener(clickListener);
        iv_ImagePager_Actionbar_More = (ImageView) this.findViewById(R.id.iv_ImagePager_Actionbar_More);
        iv_ImagePager_Actionbar_More.setOnClickListener(clickListener);
        iv_Actionbar_Bottom_Info = (ImageView) this.findViewById(R.id.iv_Actionbar_Bottom_Info);
        iv_Actionbar_Bottom_Info.setOnClickListener(clickListener);
        iv_Actionbar_Bottom_Delete = (ImageView) this.findViewById(R.id.iv_Actionbar_Bottom_Delete);
        iv_Actionbar_Bottom_Delete.setOnClickListener(clickListener);
        txtcountTextView = (TextView) findViewById(R.id.txt_imagecount);

        tv_share = findViewById(R.id.tv_share);
        tv_share.setOnClickListener(clickListener);

        img_videoPlay = (ImageView) findViewById(R.id.img_videoPlay);
        // The play overlay is always visible on this screen, since every entry is a video.
        img_videoPlay.setVisibility(View.VISIBLE);
        img_videoPlay.setOnClickListener(clickListener);

        // The dark style swaps the back button for a different icon.
        if (!Configs.isStyleLight)
            iv_ImagePager_Actionbar_Back.setImageDrawable(getResources().getDrawable(R.mipmap.caier_ic_06));

        txtcountTextView.setText((postion + 1) + "/"
                + String.valueOf(activity_fragment_ImagePage.videoList.size()));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The size is re-read on each change, so the total reflects deletions.
                txtcountTextView.setText(String.valueOf(position + 1) + "/"
                        + String.valueOf(activity_fragment_ImagePage.videoList.size()));
                currItem = position;
            }

        });

    }

    /**
     * Pages come straight from the static list, so getCount follows its live size; getItemPosition
     * forces every page to be rebuilt after a change.
     */
    class SamplePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater = getLayoutInflater();

        @Override
        public int getCount() {
            return activity_fragment_ImagePage.videoList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View imageLayout = inflater.inflate(R.layout.item_imagepager,
                    container, false);
            final PhotoView photoView = (PhotoView) imageLayout
                    .findViewById(R.id.image);

            final ProgressBar spinner = (ProgressBar) imageLayout
                    .findViewById(R.id.loading);

            String imagePath = Uri.fromFile(
                    new File(activity_fragment_ImagePage.videoList
                            .get(position).replace("mp4", "jpg"))).toString();

            // The spinner shows when loading starts and hides on completion or failure; a failure
            // also shows a toast naming the reason.
            imageLoader.displayImage(imagePath, photoView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            String message = null;
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    message = "Input/Output error";
                                    break;
                                case DECODING_ERROR:
                                    message = "Image can't be decoded";
                                    break;
                                case NETWORK_DENIED:
                                    message = "Downloads are denied";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "Out Of Memory error";
                                    break;
                                case UNKNOWN:
                                    message = "Unknown error";
                            }
                            Toast.makeText(Configs.mContext, message,
                                    Toast.LENGTH_SHORT).show();
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }
                    });
            // A tap on the picture shows the bottom bar and restarts its hide timer, like the more
            // button.
            photoView
                    .setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            layout_Actionbar_Bottom.setVisibility(View.VISIBLE);
                            startActionbarTimer();
                        }
                    });

            ((ViewPager) container).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The object is the inflated page layout returned by instantiateItem, so it can be
            // removed as a View.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 当notifyDataSetChanged 时，更新左右的view
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager drop and re-create every page on
            // notifyDataSetChanged, so after a delete the pages show the shifted list instead of
            // stale views.
            return POSITION_NONE;
        }
    }

    /**
     * Creates the info popup at four fifths of the screen width and three fifths of its height, so
     * a 1080×1920 screen gives 864×1152. Each map from getData becomes one row, with "title" and
     * "info" bound to the two TextViews.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    private void initPopupPhotoinfo() {
        // 获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // 这里指定要显示的PopupWindow的界面
        View layout = inflater.inflate(R.layout.popup_photo_info, null);
        pWindow = new PopupWindow(layout, screenWidth * 4 / 5, screenHeight * 3 / 5);
        ListView lvPhotoinfo = (ListView) layout
                .findViewById(R.id.listview_Popup_Photoinfo);
        mAdapter = new SimpleAdapter(
                this,
                getData(),
                R.layout.list_item_photoinfo,
                new String[]{"title", "info"},
                new int[]{R.id.title, R.id.info});
        lvPhotoinfo.setAdapter(mAdapter);
    }

    /**
     * Must run after initPopupPhotoinfo, which creates pWindow; the popup is shown centred over
     * the pager.
     */
    private void popupWindowPhotoinfo() {
        pWindow.setFocusable(true);
        pWindow.setOutsideTouchable(true);
        pWindow.showAtLocation(mViewPager, Gravity.CENTER, 0, 0);
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时这个方法将会被回调
            }
        });
    }

    /**
     * Returns six rows in order: file name, folder, modified time, size, resolution and type, all
     * read from videoList.get(currItem). For "/sd/DCIM/a.mp4" the last "/" splits it into name
     * "a.mp4" and folder "/sd/DCIM".
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        int i = activity_fragment_ImagePage.videoList.get(currItem).lastIndexOf("/");
        String filename = activity_fragment_ImagePage.videoList.get(currItem).substring(i + 1);
        map.put("title", getString(R.string.str_imagepager_filename));
        map.put("info", filename);
        list.add(map);

        map = new HashMap<String, Object>();
        String filepath = activity_fragment_ImagePage.videoList.get(currItem).substring(0, i);
        map.put("title", getString(R.string.str_imagepager_filepath));
        map.put("info", filepath);
        list.add(map);

        map = new HashMap<String, Object>();
        File file = null;
        file = new File(activity_fragment_ImagePage.videoList.get(currItem));
        // File.lastModified returns 0 for a missing file, which gives the epoch date in the time
        // row.
        long time = file.lastModified();
        Log.e(TAG, "time:" + time);
        String datereadystr = VeDate.dateToStrLong(new Date(time));
        map.put("title", getString(R.string.str_imagepager_time));
        map.put("info", datereadystr);
        list.add(map);

        map = new HashMap<String, Object>();
        // Sizes under 800 KB are shown in KB, and larger ones in MB. For example, 409,600 bytes
        // gives 400 and "400.00 KB", while 1,048,576 bytes gives 1024, and 1024/1024 shows "1.00
        // MB".
        float fs = file.length() / 1024f;
        if (fs < 800) {
            DecimalFormat df = new DecimalFormat(".00");
            String filesize = df.format(fs);
            map.put("title", getString(R.string.str_imagepager_filesize));
            map.put("info", filesize + " KB");
        } else {
            DecimalFormat df = new DecimalFormat(".00");
            String filesize = df.format(fs / 1024f);
            map.put("title", getString(R.string.str_imagepager_filesize));
            map.put("info", filesize + " MB");
        }
        list.add(map);

        map = new HashMap<String, Object>();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The video's thumbnail (its first frame, saved beside it as .jpg) gives the width and
        // height for the resolution row; only its bounds are decoded.
        BitmapFactory.decodeFile(activity_fragment_ImagePage.videoList.get(currItem).replace("mp4", "jpg"), opts);
        // With inJustDecodeBounds only the size is read; if the thumbnail cannot be decoded,
        // BitmapFactory sets outWidth to -1.
        int bitmap_w = opts.outWidth;
        int bitmap_h = opts.outHeight;
        map.put("title", getString(R.string.str_imagepager_resolution));
        map.put("info", bitmap_w + " × " + bitmap_h);
        list.add(map);

        map = new HashMap<String, Object>();
        int j = activity_fragment_ImagePage.videoList.get(currItem).lastIndexOf(".");
        // The extension keeps its dot, for example ".mp4", and is shown after the "MJPEG/" prefix.
        String filetype = activity_fragment_ImagePage.videoList.get(currItem).substring(j);
        map.put("title", getString(R.string.str_imagepager_filetype));
        map.put("info", "MJPEG/" + filetype);
        list.add(map);

        return list;
    }

    /**
     * Deletes the file at the given index, removes its list entry, rebuilds the pager and
     * broadcasts ACTION_DELETE_PHOTO, then refreshes the counter. With currItem 1 in a list of
     * three, the counter then reads "2/2". The toast and adapter refreshes run whether or not the
     * file existed.
     */
    private void deleteFileOper(int currentItem) {
        File f = new File(activity_fragment_ImagePage.videoList.get(currentItem));
        if (f.exists()) {
            f.delete();
            activity_fragment_ImagePage.videoList.remove(currentItem);
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page against the
            // shortened list.
            mViewPagerAdapter.notifyDataSetChanged();
            Intent send = new Intent("com.action.send.ACTION_DELETE_PHOTO");
            send.putExtra("deletePosition", 0);
            sendBroadcast(send);
            txtcountTextView.setText(currItem+1 + "/"
                    + String.valueOf(activity_fragment_ImagePage.videoList.size()));
        }
        RxActivityTool.toast(Configs.mContext, getString(R.string.buVideo)+getString(R.string.tip_delete_success));
        // Both list screens expose their adapter statically; each is null until its screen has
        // created it, hence the checks.
        if(activity_fragment_ImagePage.mVideosAdapter!=null){
            activity_fragment_ImagePage.mVideosAdapter.notifyDataSetChanged();
        }
        if(activity_no_fragment_ImagePage.mVideosAdapter!=null){
            activity_no_fragment_ImagePage.mVideosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call cancels any pending hide and schedules a new one 2500 ms out, so repeated taps
     * keep pushing the hide back.
     */
    private void startActionbarTimer() {
        /** 取消前面正在运行的任务 */
        if (mTimer != null && mTimerTask != null)
            mTimerTask.cancel();

        // A cancelled TimerTask cannot be scheduled again, so a fresh task is made on every call.
        mTimerTask = new ActionbarTimerTask();
        mTimer.schedule(mTimerTask, 2500);
    }

    /**
     * Runs on the Timer's thread, so it only posts message 0 and leaves the view change to the
     * handler.
     */
    private class ActionbarTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the activity
     * and handles messages there. 0 hides the bottom bar, 97 deletes the current file, and true
     * marks every message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    layout_Actionbar_Bottom.setVisibility(View.INVISIBLE);
                    break;
                case 97:
                    deleteFileOper(currItem);
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key shows the bar like a tap, and the event still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            layout_Actionbar_Bottom.setVisibility(View.VISIBLE);
            startActionbarTimer();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive sticky full screen, which needs API 19, is applied again each time the window
        // regains focus, for example after the info popup or delete dialog closes.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }
    }

}
