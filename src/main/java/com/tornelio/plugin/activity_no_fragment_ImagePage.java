/*
 * Shows saved photos and videos as two swipeable grid pages, where the user can open, select,
 * share and delete them. onCreate calls loadImage, which picks the storage root and has
 * getPhotoVideoList scan the Photos and Videos folders on a worker thread. That thread replaces
 * the static photoList and videoList and posts SCAN_OK; the handler then builds the grid adapters
 * over the new lists. Paths selected on the visible page are kept in the shared
 * Configs.selectedPhotoList, which taps, long presses, the select-all button and page changes
 * edit, and which share and delete read. The handler is also given to the photo adapter and the
 * delete dialog, and messages 96 and 97 delete the current selection.
 */
package com.tornelio.plugin;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.MinoMex.RxActivityTool;
import com.MinoMex.works.ui.ImageToUriUtil;
import com.tornelio.dialogs.deImagesDialogFragment;
import com.tornelio.plugin.dataConfig.Configs;
import com.comm.ColorTheme;
import com.comm.screenHelper;
import com.config.PathConfig;
import com.sydevo.PhotosAdapter;
import com.sydevo.VideosAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePalApplication;

import static com.tornelio.plugin.activity_fragment_ImagePage.photoList;
import static com.tornelio.plugin.activity_fragment_ImagePage.videoList;

/**
 * Acts as the click listener for its own header, tab, share and delete controls, and onClick
 * dispatches on the view id.
 */
public class activity_no_fragment_ImagePage extends FragmentActivity implements View.OnClickListener {

    /**
     * what value the scan thread posts once both lists are filled; the handler also acts on 96, 97
     * and 80.
     */
    private static final int SCAN_OK = 0;
    private static String TAG=activity_no_fragment_ImagePage.class.getSimpleName();
    private ProgressDialog mProgressDialog;
    public final static String ACTION_DELETE_PHOTO = "com.action.send.ACTION_DELETE_PHOTO";
    /**
     * Static, and assigned only in the SCAN_OK case, so onClick and the grid listeners use
     * whatever adapters the latest scan created.
     */
    public static PhotosAdapter mPhotosAdapter;
    public static VideosAdapter mVideosAdapter;
    TextView tv_select_all, tv_select_cancel, tv_images_info;
    TextView bu_pictures, bu_videos;
    private LinearLayout tv_share, lv_images_tab;
    private activity_no_fragment_ImagePage activity;
    private ProgressBar image_progressBar;
    private ImageView cursor;
    private ViewPager mPager;
    private List<View> listViews; // Tab页面列表
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private int currSdcardItem = 0;
    private ImageView back_img, iv_Actionbar_Bottom_Delete;
    private LinearLayout layout_delect_Bottom;
    private LinearLayout lv_selectAll;
    private ColorTheme newTheme = new ColorTheme(this);
    /**
     * Chooses the branch in delectForTheSelected and is used as the fragment tag when the delete
     * dialog is shown.
     */
    public enum TYPE {
        PHOTO, VIDEO
    }

    private deImagesDialogFragment dialogimagesfragment;
    private GridView gd_Photos, gd_Videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so anything it sets on the activity is in
        // place before the layout is inflated.
        newTheme.loadTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_image_page);

        // Starts the page with a fresh empty photo list; the scan thread later swaps in the real
        // one.
        activity_fragment_ImagePage.photoList = new ArrayList<>();
        // 切换按钮
        bu_pictures = (TextView) findViewById(R.id.bu_pictures);
        bu_videos = (TextView) findViewById(R.id.bu_videos);
        // 底部菜单
        layout_delect_Bottom = (LinearLayout) findViewById(R.id.layout_delect_Bottom);

        cursor = (ImageView) findViewById(R.id.cursor);
        back_img = (ImageView) findViewById(R.id.back_img);
        lv_selectAll=(LinearLayout) findViewById(R.id.lv_selectAll);

        bu_videos.setOnClickListener(this);
        // 删除图标
        iv_Actionbar_Bottom_Delete = findViewById(R.id.iv_Actionbar_Bottom_Delete);
        iv_Actionbar_Bottom_Delete.setOnClickListener(this);

        bu_pictures.setOnClickListener(this);

        lv_images_tab = (LinearLayout) findViewById(R.id.lv_images_tab);
        // 全选
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_cancel = (TextView) findViewById(R.id.tv_select_cancel);
        tv_select_all.setOnClickListener(this);
        tv_select_cancel.setOnClickListener(this);

        // 分享
        tv_share = (LinearLayout) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        back_img.setOnClickListener(this);

        tv_images_info = (TextView) findViewById(R.id.tv_images_info);
        image_progressBar = (ProgressBar) findViewById(R.id.image_progressBar);

        listViews = new ArrayList<View>();
        // Must be set before initImageView, because loadImage shows its progress dialog on
        // Configs.mContext and the adapters and toasts use it too.
        Configs.mContext = this;

        // 动态定义ImageView的宽度为分辨率的 1/2
        Configs.selectedPhotoList = new ArrayList<>();
        // The cursor covers exactly one of the two tabs, so onPageSelected slides it by this same
        // width, for example 540 px on a 1080 px wide screen.
        screenHelper.setViewWidth(cursor, screenHelper.getScreenWidth() / 2);
        // The scan starts here, before InitViewPager assigns gd_Photos and gd_Videos. The handler
        // was built on the main thread and only runs SCAN_OK after onCreate returns, so both grids
        // exist by the time the adapters are attached.
        initImageView();
        InitViewPager();
        // Prints the measured pixel width of each tab label's text.
        System.out.println(getTextviewSize(bu_pictures) + "");
        System.out.println(getTextviewSize(bu_videos) + "");

    }

    /**
     * Places the cursor at offset through its image matrix, then starts loading.
     */
    private void initImageView() {
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
        loadImage();
    }

    /**
     * 获取TextView文字的实际宽度
     */
    private float getTextviewSize(TextView tv) {
        // A new Paint with the label's text size measures the string in pixels; it does not use
        // the TextView's typeface or padding.
        Paint p = new Paint();
        p.setTextSize(tv.getTextSize());
        float size = p.measureText(tv.getText().toString());
        return size;
    }

    private void loadImage() {
        // Stays on screen until the SCAN_OK case dismisses it.
        mProgressDialog = ProgressDialog.show(Configs.mContext, null, "Loading...");

        // If the external card is selected but no cache path is known, the user is warned and the
        // shared selector falls back to BUILT_IN for the rest of the app.
        if (PathConfig.sdcardItem == PathConfig.SdcardSelector.EXTERNAL) {
            if (Configs.sdcard_cache_path == null) {
                Toast.makeText(Configs.mContext, R.string.str_playback_notfindexcard, Toast.LENGTH_LONG).show();
                PathConfig.sdcardItem = PathConfig.SdcardSelector.BUILT_IN;
                currSdcardItem = 0;
            } else {
                PathConfig.sdcardItem = PathConfig.SdcardSelector.EXTERNAL;
                currSdcardItem = 1;
            }
        } else {
            currSdcardItem = 0;
        }

        // Both folders sit under Configs.sdcard_cache_path, so the scan reads whichever root is
        // active after the check above.
        File photoFile = new File(Configs.sdcard_cache_path + "/" + "MoView/Photos");
        File videoFile = new File(Configs.sdcard_cache_path + "/" + "MoView/Videos");
        getPhotoVideoList(photoFile, videoFile);
    }

    // ********* 加载图片 *********//
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the main thread, so every branch may touch views.
            switch (msg.what) {
                case SCAN_OK:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();

                    }
                    // The adapters are built again here because the scan thread replaced photoList
                    // and videoList with new list objects, and only new adapters get the new
                    // references. The photo adapter also receives this handler.
                    mPhotosAdapter = new PhotosAdapter(Configs.mContext, photoList, gd_Photos, handler);
                    gd_Photos.setAdapter(mPhotosAdapter);
                    mVideosAdapter = new VideosAdapter(Configs.mContext, videoList, gd_Videos);
                    gd_Videos.setAdapter(mVideosAdapter);
                    setHendProc();

                    // An empty photo result shows no_data; otherwise the hint is cleared and the
                    // select-all label turns dark to show it is usable.
                    if (photoList.size() == 0)// 如果无图片，在界面显示提示
                        tv_images_info.setText(getString(R.string.no_data));
                    else {
                        tv_images_info.setText("");
                        tv_select_all.setTextColor(getResources().getColor(R.color.black90));
                    }

                    break;
                // 删除图片

                case 96:
                    // 96 deletes the selected photos and 97 the selected videos; both use the
                    // shared selection list.
                    delectForTheSelected(TYPE.PHOTO);
                    break;
                case 97:
                    delectForTheSelected(TYPE.VIDEO);
                    break;
                case 80:

                    // 80 only hides the loading bar.
                    image_progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Returning true tells the Handler the message is done, so it is not passed on to
            // Handler.handleMessage.
            return true;
        }
    });

    private BroadcastReceiver broadcastReceivers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_DELETE_PHOTO is acted on, and it just redraws the photo grid from the
            // current photoList.
            if (intent.getAction().equals(ACTION_DELETE_PHOTO)) {
                Log.e(TAG, "get receiver");
                mPhotosAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Called once the adapters are attached, to hide the loading bar.
     */
    private void setHendProc() {
        image_progressBar.setVisibility(View.GONE);
    }

    /**
     * 在子线程中读取图片和视频列表，完成后通知handler刷新界面
     */
    private void getPhotoVideoList(final File photopath, final File videopath) {

        // File listing runs off the main thread; the results reach the UI only through the SCAN_OK
        // message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                photoList.clear();
                // The static list is replaced, not filled, so anything holding the old list object
                // keeps the old contents.
                photoList = PathConfig.getImagesList(photopath);
                srocList(photoList);
                // The sort is ascending and the reverse makes it descending, so later path names
                // come first.
                Collections.reverse(photoList);

                videoList.clear();
                videoList = PathConfig.getVideosList(videopath);
                srocList(videoList);
                Collections.reverse(videoList);
                // Sent only after both lists are ready, so the handler can build both adapters at
                // once.
                handler.sendEmptyMessage(SCAN_OK);
            }
        }).start();

    }

    /**
     * 按路径对文件列表进行排序
     */
    private void srocList(List list) {

        // Orders paths by String.compareTo, for example "b.jpg","a.jpg","c.jpg" becomes a, b, c
        // before the caller reverses it.
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareTo(o2) > 0)
                    return 1;
                if (o1.compareTo(o2) > 0)
                    return 0;
                else
                    return -1;
            }
        });
    }


    ////////////////////////共享图片方法//////////////////
    private void shareImage(List<String> imagepaths, String extras) {
        // 要分享的文件URI集合
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        File file;
        Intent shareInt = new Intent();
        // With no paths nothing is shared and no chooser opens.
        if (imagepaths == null || imagepaths.size() == 0)
            return;
        Uri uri = null;
        // 得到路径
        for (int i = 0; i < imagepaths.size(); i++) {
            file = new File(imagepaths.get(i));
            if (file.exists()) {
                // On Android 10 and later the URI comes from FileProvider using this authority;
                // before that, ImageToUriUtil builds one from the path and the extras type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    file = new File(imagepaths.get(i));
                    uri = FileProvider.getUriForFile(LitePalApplication.getContext(), "com.tornelio.isee.fileprovider", file);
                } else {
                    uri = ImageToUriUtil.getImageContentUri(Configs.mContext, imagepaths.get(i), extras);
                }
            }
            // The list of URIs follows the order of imagepaths.
            imageUris.add(uri);

        }
        //分享多张图片
        if (extras.contains("video")) {
            shareInt.setAction(Intent.ACTION_SEND);
            shareInt.setType("video/mp4");
            shareInt.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
            if (imagepaths.size() > 1)
                RxActivityTool.toast(Configs.mContext, getResources().getString(R.string.product_share_tip));
        } else {
            // Images go out together with ACTION_SEND_MULTIPLE as an ArrayList of stream URIs.
            shareInt.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareInt.setType("image/jpeg");
            shareInt.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }
        startActivity(Intent.createChooser(shareInt, "多图文件分享"));
    }

    // 初始化PagerViewPager 切换图片
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();

        // The order is fixed: index 0 is photos and index 1 is videos, the same indexes currIndex,
        // setCurrentItem and onPageSelected use.
        listViews.add(mInflater.inflate(R.layout.layout_photos, null));
        listViews.add(mInflater.inflate(R.layout.layout_videos, null));

        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        //查找图片
        gd_Photos = (GridView) listViews.get(0).findViewById(R.id.gd_Photos);
        // Sets the initial empty or non-empty look from whatever photoList holds at this moment;
        // the SCAN_OK case sets it again after the scan.
        if (photoList.size() > 0) {
            tv_select_all.setTextColor(getResources().getColor(R.color.black90));
            tv_images_info.setText("");
        } else {
            tv_select_all.setTextColor(getResources().getColor(R.color.black20));
            tv_images_info.setText(R.string.no_data);
        }
        gd_Photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果点击选择图标的
                if (mPhotosAdapter.isSelectAll()) {
                    if (!isSelectedPhoto(position, photoList)) {
                        Configs.selectedPhotoList.add(photoList.get(position));
                        layout_delect_Bottom.setVisibility(View.VISIBLE);
                        back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                    }
                    mPhotosAdapter.updateSingleRow(position);
                } else {
                    // Only the grid position is passed; the viewer is expected to index the same
                    // static photoList.
                    Intent intent = new Intent(Configs.mContext, Activity_image_zoom.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }

        });
        // 长按时选择图片，弹出选择按钮
        gd_Photos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // 如果点击选择图标的
                if (!isSelectedPhoto(position, photoList)) {
                    Configs.selectedPhotoList.add(photoList.get(position));
                    layout_delect_Bottom.setVisibility(View.VISIBLE);
                    back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                    tv_select_cancel.setVisibility(View.VISIBLE);
                    tv_select_all.setText(getString(R.string.all_select));
                    layout_delect_Bottom.setVisibility(View.VISIBLE);
                    mPhotosAdapter.setSelectAll(true);
                }
                mPhotosAdapter.notifyDataSetChanged();
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }

        });

        //查找视频
        gd_Videos = (GridView) listViews.get(1).findViewById(R.id.gd_Videos);
        gd_Videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same toggle as the photo grid, but it uses videoList and refreshes the whole
                // video grid.
                if (mVideosAdapter.isSelectAll()) {
                    if (!isSelectedPhoto(position, videoList)) {
                        Configs.selectedPhotoList.add(videoList.get(position));
                        layout_delect_Bottom.setVisibility(View.VISIBLE);
                        back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                    }
                    mVideosAdapter.notifyDataSetChanged();
                } else {
                    // Opens the video viewer with the position in videoList.
                    Intent intent = new Intent(Configs.mContext, Activity_video_zoom.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
        gd_Videos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果点击选择视频
                if (!isSelectedPhoto(position, videoList)) {
                    Configs.selectedPhotoList.add(videoList.get(position));
                    back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                    layout_delect_Bottom.setVisibility(View.VISIBLE);
                    tv_select_cancel.setVisibility(View.VISIBLE);
                    tv_select_all.setText(getString(R.string.all_select));
                    layout_delect_Bottom.setVisibility(View.VISIBLE);
                    mVideosAdapter.setSelectAll(true);

                }
                mVideosAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    // 判断是否已被选择，已选择则取消选择
    // position：要操作的文件所处的位置，返回（true|false）
    private boolean isSelectedPhoto(int position, List list) {
        // Works as a test-and-remove. The first selected path equal to list[position] is removed
        // and true is returned, so callers add the path only when false comes back.
        for (int j = 0; j < Configs.selectedPhotoList.size(); j++) {
            if (Configs.selectedPhotoList.get(j).equals(list.get(position))) {
                Configs.selectedPhotoList.remove(j);
                // When the last selection is removed, the header icon goes back to the back arrow
                // and the bottom bar is hidden.
                if (Configs.selectedPhotoList.size() == 0) {
                    back_img.setImageDrawable(getResources().getDrawable(R.drawable.back_img));
                    layout_delect_Bottom.setVisibility(View.GONE);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Actionbar_Bottom_Delete:
                // With nothing selected, a toast is shown and no dialog opens.
                if (Configs.selectedPhotoList.size() == 0) {
                    RxActivityTool.toast(Configs.mContext, getResources().getString(R.string.no_data));
                    return;
                }
                // The dialog gets this handler, and the tag records whether the photo page or the
                // video page was showing.
                dialogimagesfragment = deImagesDialogFragment.newInstance(handler);
                if (currIndex == 0) {
                    dialogimagesfragment.show(getSupportFragmentManager(), TYPE.PHOTO.toString());
                } else {
                    dialogimagesfragment.show(getSupportFragmentManager(), TYPE.VIDEO.toString());
                }
                break;
            case R.id.back_img:
                // The back button first leaves selection mode if anything is selected; only with
                // an empty selection does it close the activity.
                if (Configs.selectedPhotoList.size() > 0) {
                    clearAllSelected();
                    mPhotosAdapter.setSelectAll(false);
                    mPhotosAdapter.updateSingleRow(0);
                    mVideosAdapter.setSelectAll(false);
                    mVideosAdapter.notifyDataSetChanged();
                } else {
                    finish();
                }


                break;
            case R.id.tv_select_cancel:// 取消
                clearAllSelected();
                mPhotosAdapter.setSelectAll(false);
                mPhotosAdapter.updateSingleRow(0);
                mVideosAdapter.setSelectAll(false);
                mVideosAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_select_all:
                // The visibility of the cancel button is the flag for selection mode. The first
                // press only enters the mode (and does nothing on an empty page); it selects
                // nothing yet.
                if (tv_select_cancel.getVisibility() == View.GONE) {
                    if (currIndex == 0 && photoList.size() == 0)
                        return;
                    if (currIndex == 1 && videoList.size() == 0)
                        return;
                    tv_select_cancel.setVisibility(View.VISIBLE);
                    tv_select_all.setText(getString(R.string.all_select));
                    layout_delect_Bottom.setVisibility(View.VISIBLE);
                    if (currIndex == 0) {
                        mPhotosAdapter.setSelectAll(true);
                        mPhotosAdapter.updateSingleRow(0);
                    } else if (currIndex == 1) {
                        mVideosAdapter.setSelectAll(true);
                        mVideosAdapter.notifyDataSetChanged();
                    }
                    return;
                }

                // In selection mode the button toggles. If fewer items are selected than exist,
                // for example 3 of 5, the list is refilled with all 5. If all 5 are selected,
                // everything is cleared and selection mode ends.
                if (currIndex == 0) {
                    if (Configs.selectedPhotoList.size() < photoList.size()) {
                        Configs.selectedPhotoList.clear();
                        tv_select_all.setTextColor(getResources().getColor(R.color.isee_blue));
                        for (int i = 0; i < photoList.size(); i++) {
                            Configs.selectedPhotoList.add(photoList.get(i));
                        }
                        back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                        tv_select_cancel.setTextColor(getResources().getColor(R.color.black));
                        layout_delect_Bottom.setVisibility(View.VISIBLE);
                    } else {
                        clearAllSelected();
                        mPhotosAdapter.setSelectAll(false);
                    }
                    mPhotosAdapter.updateSingleRow(0);

                } else {
                    // Same toggle for the video page against videoList.
                    if (Configs.selectedPhotoList.size() < videoList.size()) {
                        Configs.selectedPhotoList.clear();
                        tv_select_all.setTextColor(getResources().getColor(R.color.isee_blue));
                        for (int i = 0; i < videoList.size(); i++) {
                            Configs.selectedPhotoList.add(videoList.get(i));
                        }
                        back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                        tv_select_cancel.setTextColor(getResources().getColor(R.color.black));
                        layout_delect_Bottom.setVisibility(View.VISIBLE);
                    } else {
                        clearAllSelected();
                        mVideosAdapter.setSelectAll(false);
                    }
                    mVideosAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_share:// 分享
                // Sharing needs at least one selected path; the current page decides whether the
                // paths are sent as images or as video.
                if (Configs.selectedPhotoList.size() == 0) {
                    RxActivityTool.toast(Configs.mContext, getResources().getString(R.string.no_data));
                    return;
                }
                if (currIndex == 0) {
                    shareImage(Configs.selectedPhotoList, "image");
                } else {
                    shareImage(Configs.selectedPhotoList, "video");
                }
                break;
            case R.id.bu_pictures:// 图片切换
                // Changing the page fires onPageSelected, which moves the cursor and clears the
                // selection.
                mPager.setCurrentItem(0);
                break;
            case R.id.bu_videos:// 视频切换
                mPager.setCurrentItem(1);

                break;

        }
    }

    /**
     * Resets the selection and the header and bottom-bar views to normal mode. Callers must reset
     * the adapters' select-all flags themselves.
     */
    private void clearAllSelected() {

        tv_select_all.setTextColor(getResources().getColor(R.color.black));
        Configs.selectedPhotoList.clear();
        tv_select_cancel.setTextColor(getResources().getColor(R.color.black60));
        tv_select_cancel.setVisibility(View.GONE);
        tv_select_all.setText(getString(R.string.select_all));
        back_img.setImageDrawable(getResources().getDrawable(R.mipmap.actionbar_back2));
        layout_delect_Bottom.setVisibility(View.GONE);
    }

    /**
     * Deletes every selected file from disk, removes it from the matching in-memory list, then
     * empties the selection and refreshes that grid.
     */
    private void delectForTheSelected(TYPE type) {
        if (type == TYPE.PHOTO) {
            for (int i = 0; i < Configs.selectedPhotoList.size(); i++) {
                String photo_dir = Configs.selectedPhotoList.get(i);
                File file = new File(photo_dir);
                // The matching list entry is removed whether or not file.delete() succeeds.
                file.delete();
                // 刷新图片列表
                for (int j = 0; j < photoList.size(); j++) {
                    // Only the first equal entry is removed per selected path.
                    if (photo_dir.equals(photoList.get(j))) {
                        photoList.remove(j);
                        break;
                    }
                }
            }
            Configs.selectedPhotoList.clear();
            layout_delect_Bottom.setVisibility(View.GONE);

            mPhotosAdapter.updateSingleRow(1);
            RxActivityTool.toast(Configs.mContext, getString(R.string.buPictures) + getString(R.string.tip_delete_success));
            // 无数据无法操作
            if (photoList.size() == 0) {
                tv_images_info.setText(R.string.no_data);
                tv_select_cancel.setVisibility(View.GONE);
                tv_select_all.setText(getString(R.string.select_all));
                tv_select_all.setTextColor(getResources().getColor(R.color.black20));
            }

        } else if (type == TYPE.VIDEO) {
            for (int i = 0; i < Configs.selectedPhotoList.size(); i++) {
                String video_dir = Configs.selectedPhotoList.get(i);
                File file = new File(video_dir);
                file.delete();
                // Each video's companion file is found by replacing every "mp4" in the path with
                // "jpg", for example "/v/a.mp4" becomes "/v/a.jpg", and that file is deleted too.
                String image_dir = Configs.selectedPhotoList.get(i).replace("mp4", "jpg");
                File image_file = new File(image_dir);
                image_file.delete();

                // 刷新电影列表
                for (int j = 0; j < videoList.size(); j++) {
                    if (video_dir.equals(videoList.get(j))) {
                        videoList.remove(j);
                        break;
                    }
                }
            }

            Configs.selectedPhotoList.clear();
            layout_delect_Bottom.setVisibility(View.GONE);
            mVideosAdapter.notifyDataSetChanged();
            RxActivityTool.toast(Configs.mContext, getString(R.string.buVideo) + getString(R.string.tip_delete_success));
            // 无数据无法操作
            if (videoList.size() == 0) {
                tv_images_info.setText(R.string.no_data);
                tv_select_cancel.setVisibility(View.GONE);
                tv_select_all.setText(getString(R.string.select_all));
                tv_select_all.setTextColor(getResources().getColor(R.color.black20));
            }
        }
    }

    // 页卡适配器
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds the two inflated page views in page order; the adapter itself only reads this
         * list.
         */
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
            // Prints the container's id after each update pass.
            System.out.println(container.getId());

        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override

        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            // The page view itself is returned as the key, which is why isViewFromObject can
            // compare by identity.
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    /**
     * On each page change, updates the tab colours and the empty hint, slides the cursor and
     * leaves selection mode.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The cursor moves by half the screen width, for example 540 px on a 1080 px screen.
            int one = screenHelper.getScreenWidth() / 2; // 页卡1 -> 页卡2 偏移量
            // The default animation, used when neither case below replaces it.
            Animation animation = new TranslateAnimation(offset, one, 0, 0);
            switch (position) {
                case 0:// 图片浏览切换
                    // Only a change from the other page recolours the tabs and sets the slide from
                    // one back to 0.
                    if (currIndex == 1) {
                        bu_pictures.setTextColor(getResources().getColor(R.color.isee_blue));
                        bu_videos.setTextColor(getResources().getColor(R.color.black));
                        // Outside the light style, the tab that is not selected uses white text
                        // instead of black.
                        if (!Configs.isStyleLight)
                            bu_videos.setTextColor(getResources().getColor(R.color.white));
                        if (photoList.size() > 0) {
                            tv_images_info.setText("");
                            tv_select_all.setTextColor(getResources().getColor(R.color.black90));
                        } else {
                            tv_images_info.setText(R.string.no_data);
                            tv_select_all.setTextColor(getResources().getColor(R.color.black20));
                        }
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    }

                    break;
                case 1:
                    if (currIndex == 0)
                    {
                        bu_pictures.setTextColor(getResources().getColor(R.color.black));
                        if (!Configs.isStyleLight)
                            bu_pictures.setTextColor(getResources().getColor(R.color.white));
                        bu_videos.setTextColor(getResources().getColor(R.color.isee_blue));
                        if (videoList.size() > 0) {
                            tv_images_info.setText("");
                            tv_select_all.setTextColor(getResources().getColor(R.color.black90));
                        } else {
                            tv_images_info.setText(R.string.no_data);
                            tv_select_all.setTextColor(getResources().getColor(R.color.black20));
                        }
                        // Slides the cursor from the photo tab at 0 to the video tab at one.
                        animation = new TranslateAnimation(0, one, 0, 0);
                    }

                    break;
            }
            // Recorded before the reset so that onClick, share and delete act on the page now
            // shown.
            currIndex = position;
            //刷新状态
            tv_select_cancel.setVisibility(View.GONE);
            tv_select_all.setText(getString(R.string.select_all));
            // The selection list is shared by both pages, so it is cleared on every page change;
            // otherwise paths from one page could be shared or deleted as the other type.
            mPhotosAdapter.setSelectAll(false);
            mPhotosAdapter.updateSingleRow(0);
            mVideosAdapter.setSelectAll(false);
            mVideosAdapter.notifyDataSetChanged();
            Configs.selectedPhotoList.clear();
            layout_delect_Bottom.setVisibility(View.GONE);
            // Keeps the cursor at its end position for 290 ms after the slide, because the image
            // matrix itself is never moved.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(290);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

}
