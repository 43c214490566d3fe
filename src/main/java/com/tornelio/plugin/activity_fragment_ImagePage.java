/*
 * Shows a two-page viewer of photo and video files found under Configs.sdcard_cache_path, with a
 * sliding cursor under the two tab labels. A background thread fills the static photoList and
 * videoList, sorts each in descending string order, and posts SCAN_OK; the handler then builds
 * both grid adapters on the UI thread and updates the empty-state text. Taps, long taps and the
 * select-all control add or remove paths in the shared Configs.selectedPhotoList; a page change,
 * cancel, back or clearAllSelected empties it. Delete opens a dialog that receives the handler,
 * whose messages 96 and 97 remove the selected files. Share turns the selected paths into content
 * URIs for a system chooser.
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
import android.view.ViewGroup;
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.MinoMex.RxActivityTool;
import com.MinoMex.works.ui.ImageToUriUtil;
import com.tornelio.dialogs.deImagesDialogFragment;
import com.tornelio.plugin.dataConfig.Configs;
import com.comm.screenHelper;
import com.config.PathConfig;
import com.sydevo.PhotosAdapter;
import com.sydevo.VideosAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 图片查看器
 */
public class activity_fragment_ImagePage extends Fragment implements View.OnClickListener {
    private static String TAG = activity_fragment_ImagePage.class.getSimpleName();


    /**
     * The what code the scan thread posts once both lists are rebuilt; the handler also reacts to
     * 80, 96 and 97.
     */
    private static final int SCAN_OK = 0;
    /**
     * Action string the broadcast receiver matches before it refreshes the photo grid.
     */
    public final static String ACTION_DELETE_PHOTO = "com.action.send.ACTION_DELETE_PHOTO";
    //页content
    private View mView;
    /**
     * Holds two pages: index 0 is the photo grid and index 1 is the video grid, the same numbering
     * currIndex uses.
     */
    private ViewPager mPager;
    /**
     * Filled by InitViewPager in the order photos, then videos; listViews.get(0) and get(1) rely
     * on that order.
     */
    private List<View> listViews;// Tab页面列表
    private ImageView cursor;// 动画图片
    private ProgressBar image_progressBar;
    //照片&录像
    TextView bu_pictures;
    TextView bu_videos;

    private activity_fragment_main activity;
    private ImageView back_img;
    private LinearLayout layout_delect_Bottom;
    private ImageView iv_Actionbar_Bottom_Delete;
    private LinearLayout tv_share;
    private LinearLayout lv_images_tab;
    TextView tv_select_all;
    TextView tv_select_cancel;
    TextView tv_images_info;
    private LinearLayout lv_selectAll;

    /**
     * Starting x translation of the cursor; with 0 the cursor begins under the first tab.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Index of the page shown, 0 or 1; select-all, delete and share read it to decide which list
     * they act on.
     */
    private int currIndex = 0;// 当前页卡编号

    /**
     * Static, so the current instance is shared beyond this fragment; a new adapter replaces it on
     * every SCAN_OK.
     */
    public static PhotosAdapter mPhotosAdapter;
    public static VideosAdapter mVideosAdapter;
    private GridView gd_Photos;
    private GridView gd_Videos;
    private ProgressDialog mProgressDialog;
    private deImagesDialogFragment dialogimagesfragment;
    /**
     * Tells delectForTheSelected which list to remove deleted paths from, and whether to also
     * delete a video thumbnail.
     */
    public enum TYPE{
        PHOTO,
        VIDEO
    }

    /**
     * Static lists shared across the class; each scan replaces the references with new lists from
     * PathConfig, so other code should read these fields again after a scan.
     */
    public static List<String> photoList = new ArrayList<>();
    public static List<String> videoList = new ArrayList<>();

    //SDcard目录，当前
    private int currSdcardItem = 0;


    /**
     * Created with no explicit Looper, so it runs on the thread that builds the fragment; the scan
     * thread posts here so that all view changes happen on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SCAN_OK:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Adapters are created only here, after the scan has replaced both lists. Only
                    // the photo adapter receives the handler.
                    mPhotosAdapter = new PhotosAdapter(getActivity(), photoList, gd_Photos, handler);
                    gd_Photos.setAdapter(mPhotosAdapter);

                    mVideosAdapter = new VideosAdapter(getActivity(), videoList, gd_Videos);
                    gd_Videos.setAdapter(mVideosAdapter);
                    setHendProc();

                    // The no-data text depends only on the photo list and the photo page; on the
                    // video page the text is cleared here whatever videoList holds.
                    if (photoList.size() == 0 && currIndex == 0) {//无数据
                        tv_images_info.setText(getString(R.string.no_data));
                    } else {
                        tv_images_info.setText("");
                        tv_select_all.setTextColor(getResources().getColor(R.color.black90));
                    }
                    break;

                // Hides the loading bar, the same work setHendProc does.
                case 80:
                    image_progressBar.setVisibility(View.GONE);
                    break;

                // 96 deletes the selection as photos and 97 as videos; the delete dialog receives
                // this handler when onClick creates it.
                case 96:
                    delectForTheSelected(TYPE.PHOTO);
                    break;

                case 97:
                    delectForTheSelected(TYPE.VIDEO);
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    //更新数据
    public void refreshData() {
        // Runs the same background scan as loadImage, on the same two folders, but without a
        // progress dialog; SCAN_OK checks isShowing before it dismisses one.
        getPhotoVideoList(new File(Configs.sdcard_cache_path + "/MoView/Photos"), new File(Configs.sdcard_cache_path + "/MoView/Videos"));
        System.out.println("刷新了数据");

    }

    /**
     * Refreshes only the existing photo adapter; it does not rescan the folder.
     */
    private BroadcastReceiver broadcastReceivers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_DELETE_PHOTO)) {
                Log.e(TAG, "get receiver");
                mPhotosAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Order matters here: Configs.mContext must be set before initImageView, which calls loadImage
     * and shows a dialog on that context. tv_select_all and tv_images_info must exist before
     * InitViewPager writes to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the fragment manager attaches the returned view.
        mView = inflater.inflate(R.layout.fragment_activity_image_page, null);
        bu_pictures = (TextView) mView.findViewById(R.id.bu_pictures);
        bu_videos = (TextView) mView.findViewById(R.id.bu_videos);

        layout_delect_Bottom = (LinearLayout) mView.findViewById(R.id.layout_delect_Bottom);

        cursor = (ImageView) mView.findViewById(R.id.cursor);
        back_img = (ImageView) mView.findViewById(R.id.back_img);
        lv_selectAll = (LinearLayout) mView.findViewById(R.id.lv_selectAll);

        bu_videos.setOnClickListener(this::onClick);
        iv_Actionbar_Bottom_Delete = (ImageView) mView.findViewById(R.id.iv_Actionbar_Bottom_Delete);
        iv_Actionbar_Bottom_Delete.setOnClickListener(this::onClick);
        bu_pictures.setOnClickListener(this::onClick);

        lv_images_tab = (LinearLayout) mView.findViewById(R.id.lv_images_tab);

        tv_select_all = (TextView) mView.findViewById(R.id.tv_select_all);
        tv_select_cancel = (TextView) mView.findViewById(R.id.tv_select_cancel);
        tv_select_all.setOnClickListener(this::onClick);
        tv_select_cancel.setOnClickListener(this::onClick);

        tv_share = (LinearLayout) mView.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this::onClick);

        back_img.setOnClickListener(this::onClick);
        tv_images_info = (TextView) mView.findViewById(R.id.tv_images_info);

        image_progressBar = (ProgressBar) mView.findViewById(R.id.image_progressBar);//加载进度条

        listViews = new ArrayList<>();
        Configs.mContext = mView.getContext();
        // Each new view starts with a fresh, empty selection list shared through Configs.
        Configs.selectedPhotoList = new ArrayList<String>();

        screenHelper.getScreenHeight(getActivity());
        // The cursor gets half the screen width, one half per tab; on a 1080 px screen it is 540
        // px wide, and onPageSelected slides it between x 0 and 540.
        int mScreenWidth = screenHelper.getScreenWidth();

        //-图片初始化
        screenHelper.setViewWidth(cursor, mScreenWidth / 2);//设置底端滚动条的宽度为屏幕的一半
        // Also starts the background load, through loadImage.
        initImageView();
        //-ViewPager载入
        InitViewPager(mView);
        // Only prints the measured label widths; nothing uses the values.
        System.out.println(getTextviewSize(bu_pictures));

        System.out.println(getTextviewSize(bu_videos));
        // The host must be activity_fragment_main, since selection code toggles its lv_home_boom
        // view. The listeners use this field only on later clicks, after it is set.
        activity = (activity_fragment_main) getActivity();
        // When the flag is off, the back control is hidden but still takes up its space.
        if (!Configs.swch) {
            back_img.setVisibility(View.INVISIBLE);
        }

        return mView;

    }

    /**
     * 初始化头标，示意线：
     */
    private void initImageView() {
        // With offset at 0 the translation is zero, which puts the cursor under the photo tab.
        Matrix matrix = new Matrix();//移动矩阵
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);//-设置动画初始位置

        loadImage();

    }

    /**
     * 返回文字显示宽度
     */

    private float getTextviewSize(TextView tv) {
        // Measures with the label's text size only, so the returned pixel width ignores the
        // typeface.
        Paint paint = new Paint();//获取字符串长度
        paint.setTextSize(tv.getTextSize());
        float widht = paint.measureText(tv.getText().toString());// 得到总体长度
        return widht;
    }

    /**
     * 加载异步加载图片
     */
    private void loadImage() {
        // Shown before the scan starts and dismissed by the SCAN_OK handler.
        mProgressDialog = ProgressDialog.show(Configs.mContext, null, "Loading...");
        // If external storage is chosen but no cache path is known, a toast is shown and the
        // choice falls back to built-in. currSdcardItem becomes 1 for external and 0 for built-in.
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

        //获取图片&录像路径源
        getPhotoVideoList(new File(Configs.sdcard_cache_path + "/MoView/Photos"), new File(Configs.sdcard_cache_path + "/MoView/Videos"));

    }

    /**
     * 隐藏加载进度条
     */
    private void setHendProc() {
        // Same effect as handler message 80.
        image_progressBar.setVisibility(View.GONE);

    }



    /**
     * 后台读取照片和录像列表
     */
    private void getPhotoVideoList(File photoPath, File videoPath) {
        // Reading the folders runs on a plain thread. The lists are swapped here, but the adapters
        // are rebuilt only when SCAN_OK reaches the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                photoList.clear();
                // The field now points to the list PathConfig returns; adapters made earlier still
                // hold the previous list object.
                photoList = PathConfig.getImagesList(photoPath);

                // Sorting ascending and then reversing gives descending string order; for example
                // "a_01.jpg" and "a_02.jpg" end up as a_02 first.
                srocList(photoList);
                Collections.reverse(photoList);
                videoList.clear();
                videoList = PathConfig.getVideosList(videoPath);
                srocList(videoList);
                Collections.reverse(videoList);

                // SCAN_OK tells the handler that both lists are ready.
                Message msg = new Message();
                msg.what = SCAN_OK;//通知其他线程加载完成
                handler.sendMessage(msg);


            }
        }).start();
    }


    /**
     * 对比排序
     *
     * @param mList
     */
    private void srocList(List mList) {
        // Sorts the list in place using String.compareTo, from smallest to largest; the callers
        // reverse it afterwards.
        Collections.sort(mList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareTo(o2) > 0) {
                    return 1;
                } else {
                    if (o1.compareTo(o2) > 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            }
        });
    }


    //共享图片与视频的方法
    private void shareImage(List<String> imgList, String type) {
        // uri is declared outside the loop and is added once for every input path.
        Uri uri = null;
        List<Uri> imageUris = new ArrayList<>();


        Intent shareIntent = new Intent();
        // A null or empty list returns before any intent is started.
        if (imgList==null || imgList.size()==0){
            return;
        }
        //多图文件添加到forward

        for (int i = 0; i < imgList.size(); i++) {
            File f = new File((String) imgList.get(i));

            if (f.exists()) {
                // On API 30 and above the URI comes from the app's FileProvider; below that
                // ImageToUriUtil builds a content URI from the path and type string.
                if (Build.VERSION.SDK_INT >= 30) {
                    File FileMedia  = new File((String) imgList.get(i));
                     uri = FileProvider.getUriForFile(getContext(), "com.tornelio.isee.fileprovider", FileMedia);

                } else {
                    uri = ImageToUriUtil.getImageContentUri(Configs.mContext, (String) imgList.get(i), type);
                }
            }

            imageUris.add(uri);

        }

        // A type containing "video" shares only the first URI through ACTION_SEND; with 3 selected
        // videos the first is sent and a toast reports the limit.
        if (type.contains("video")) {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
            if (imgList.size() > 1) {//视频只发送第一个
                RxActivityTool.toast(Configs.mContext, getResources().getString(R.string.product_share_tip));//提示添加多个暂时只发送一张

            }
        } else {
            // Images share every URI at once; the cast holds because imageUris was created as an
            // ArrayList.
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/jpeg");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) imageUris);
        }

        startActivity(Intent.createChooser(shareIntent, "多图文件分享"));
    }

    /**
     * 初始化viewpager
     */
    private void InitViewPager(View mContenView) {
        // Builds the pages in the order photos, then videos, matching currIndex 0 and 1.
        mPager = (ViewPager) mContenView.findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        listViews.add(mInflater.inflate(R.layout.layout_photos, null));

        listViews.add(mInflater.inflate(R.layout.layout_videos, null));
        MyPagerAdapter mPagerViewAdapter = new MyPagerAdapter(listViews);
        mPager.setAdapter(mPagerViewAdapter);
        mPager.setCurrentItem(0);// 获取第一个页面
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        //照片上的图片
        gd_Photos = (GridView) listViews.get(0).findViewById(R.id.gd_Photos);
        // Runs while the scan thread may still be working, so it reflects whatever photoList holds
        // now; SCAN_OK sets these views again when the scan finishes.
        if (photoList.size() > 0) {//没图片不可删除，全选
            tv_select_all.setTextColor(getResources().getColor(R.color.black90));
            tv_images_info.setText("");
        } else {
            tv_select_all.setTextColor(getResources().getColor(R.color.black20));
            tv_images_info.setText(R.string.no_data);
        }


        // In selection mode a tap toggles the item: isSelectedPhoto removes it if present,
        // otherwise it is added and the delete bar shown. Outside selection mode the tap opens the
        // zoom screen at that position.
        gd_Photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (mPhotosAdapter.isSelectAll()) {
                    if (!isSelectedPhoto(position, photoList)) {
                        Configs.selectedPhotoList.add(photoList.get(position));
                        layout_delect_Bottom.setVisibility(View.VISIBLE);
                        back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                        activity.lv_home_boom.setVisibility(View.GONE);
                    }
                    mPhotosAdapter.updateSingleRow(position);

                } else {
                    Intent intent = new Intent(Configs.mContext, Activity_image_zoom.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }


            }
        });

        // A long tap starts selection mode with the item selected. If the item was already
        // selected, it is deselected instead and the mode flags stay unchanged.
        gd_Photos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (!isSelectedPhoto(position, photoList)) {
                    Configs.selectedPhotoList.add(photoList.get(position));

                    layout_delect_Bottom.setVisibility(View.VISIBLE);
                    back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                    tv_select_cancel.setVisibility(View.VISIBLE);
                    tv_select_all.setText(getString(R.string.all_select));

                    layout_delect_Bottom.setVisibility(View.VISIBLE);
                    activity.lv_home_boom.setVisibility(View.GONE);

                    mPhotosAdapter.setSelectAll(true);

                }
                mPhotosAdapter.notifyDataSetChanged();//刷新全选
                return true;

            }

        });

        // The video grid comes from the second page view.
        gd_Videos = (GridView) listViews.get(1).findViewById(R.id.gd_Videos);


        // Same toggle-or-open logic as the photo grid, but paths come from videoList and the tap
        // opens the video zoom screen.
        gd_Videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (mVideosAdapter.isSelectAll()) {
                    if (!isSelectedPhoto(position, videoList)) {
                        Configs.selectedPhotoList.add(videoList.get(position));
                        layout_delect_Bottom.setVisibility(View.VISIBLE);
                        back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                        activity.lv_home_boom.setVisibility(View.GONE);
                    }
                    mVideosAdapter.notifyDataSetChanged();


                } else {

                    Intent intent = new Intent(Configs.mContext, Activity_video_zoom.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }

            }
        });

        // Same as the photo long tap, using videoList and the video adapter.
        gd_Videos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (!isSelectedPhoto(position, videoList)) {
                    Configs.selectedPhotoList.add(videoList.get(position));
                    back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                    layout_delect_Bottom.setVisibility(View.VISIBLE);
                    activity.lv_home_boom.setVisibility(View.GONE);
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


    /**
     * 是否已选中，已选中则取消选择
     *
     * @param position
     * @return
     */
    private boolean isSelectedPhoto(int position, List mList) {
        // Despite its name, this toggles the item off: the first entry equal to the path at
        // position is removed and true is returned; false leaves the list unchanged. When the last
        // entry is removed, it restores the back icon, hides the delete bar and shows
        // lv_home_boom.
        for (int i = 0; i < Configs.selectedPhotoList.size(); i++) {
            if (Configs.selectedPhotoList.get(i).equals(mList.get(position))) {
                Configs.selectedPhotoList.remove(i);
                if (Configs.selectedPhotoList.size() == 0) {//当数为0
                    back_img.setImageDrawable(getResources().getDrawable(R.drawable.back_img));
                    layout_delect_Bottom.setVisibility(View.GONE);
                    activity.lv_home_boom.setVisibility(View.VISIBLE);


                }
                return true;
            }
        }
        return false;
    }

    /**
     * 图片与录像切换
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * one is half the screen width; for a width of 1080 the cursor slides from 0 to 540 for
         * page 1 and back for page 0. Any page change leaves selection mode and clears the shared
         * selection.
         */
        @Override
        public void onPageSelected(int index) {

            int one = screenHelper.getScreenWidth() / 2;// 页卡1 -> 页卡2 偏移量
            // This default stays only if neither branch below replaces it, as when index equals
            // currIndex.
            Animation animation = new TranslateAnimation(offset, one, 0, 0);

            switch (index) {
                case 0:
                    // The branches test the old currIndex, so the assignment to it has to come
                    // after the switch.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                        bu_pictures.setTextColor(getResources().getColor(R.color.isee_blue));
                        bu_videos.setTextColor(getResources().getColor(R.color.black));
                        // In the dark style, the inactive label is white instead of black.
                        if (!Configs.isStyleLight) {
                            bu_videos.setTextColor(getResources().getColor(R.color.white));
                        }

                        if (photoList.size() > 0) {
                            tv_images_info.setText("");
                            tv_select_all.setTextColor(getResources().getColor(R.color.black90));
                        } else {
                            tv_images_info.setText(getString(R.string.no_data));
                            tv_select_all.setTextColor(getResources().getColor(R.color.black20));
                        }
                    }

                    break;
                case 1:

                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                        bu_pictures.setTextColor(getResources().getColor(R.color.black));
                        bu_videos.setTextColor(getResources().getColor(R.color.isee_blue));
                        if (!Configs.isStyleLight) {
                            bu_pictures.setTextColor(getResources().getColor(R.color.white));
                        }
                        if (videoList.size() > 0) {//没图片不可删除，全选
                            tv_images_info.setText("");
                            tv_select_all.setTextColor(getResources().getColor(R.color.black90));
                        } else {
                            tv_images_info.setText(getString(R.string.no_data));
                            tv_select_all.setTextColor(getResources().getColor(R.color.black20));
                        }
                    }

                    break;

            }
            // Both adapters are reset, not just the one for the page being left, because the
            // selection list is shared.
            currIndex = index;
            tv_select_cancel.setVisibility(View.GONE);
            tv_select_all.setText(getString(R.string.select_all));
            mPhotosAdapter.setSelectAll(false);
            mPhotosAdapter.updateSingleRow(0L);
            mVideosAdapter.setSelectAll(false);
            mVideosAdapter.notifyDataSetChanged();
            Configs.selectedPhotoList.clear();
            layout_delect_Bottom.setVisibility(View.GONE);


            // fillAfter keeps the cursor at its end position; the duration works out to 290 ms.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(500 - 210);// 设置动画持续时间
            cursor.startAnimation(animation);
            activity.lv_home_boom.setVisibility(View.VISIBLE);


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

    }

    /**
     * 定义适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Serves the two fixed page views. Each view is its own key, so isViewFromObject is an
         * identity check.
         */
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Removes the view at the given position from the pager; the view stays in mListViews for
         * reuse.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
            // Only logs the container's id.
            System.out.println(arg0.getId());
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Inserts the page view at child index 0 and returns the view as the key for
         * isViewFromObject.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returns null, so the adapter saves no state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }


    /**
     * Clicks are dispatched by view id; the tab labels just move the pager, and onPageSelected
     * does the rest.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bu_pictures:
                mPager.setCurrentItem(0);
                break;

            case R.id.bu_videos:
                mPager.setCurrentItem(1);
                break;

            // Needs at least one selected path. The dialog tag is PHOTO or VIDEO according to
            // currIndex, and the dialog receives the handler that runs the deletion.
            case R.id.iv_Actionbar_Bottom_Delete: //选中要删除的图片或录像
                if (Configs.selectedPhotoList.size() == 0) {//没有选中
                    RxActivityTool.toast(Configs.mContext,getResources().getString(R.string.no_data));//提示没有图片
                    return;
                }


                dialogimagesfragment = deImagesDialogFragment.newInstance(handler);

                if (currIndex == 0) {//当图片时弹出Dialog
                    dialogimagesfragment.show(getActivity().getSupportFragmentManager(), "PHOTO");
                } else {//当录像时
                    dialogimagesfragment.show(getActivity().getSupportFragmentManager(), "VIDEO");
                }
                break;

            // The first tap, while cancel is hidden, only enters selection mode, and does nothing
            // if the current list is empty. Later taps select all or deselect all.
            case R.id.tv_select_all:

                if (tv_select_cancel.getVisibility() == View.GONE) {//没有就使选中
                    if (currIndex == 0 && photoList.size() == 0) {
                        return;
                    } else if (currIndex == 1 && videoList.size() == 0) {
                        return;
                    }
                    tv_select_cancel.setVisibility(View.VISIBLE);
                    tv_select_all.setText(getString(R.string.all_select));

                    layout_delect_Bottom.setVisibility(View.VISIBLE);
                    activity.lv_home_boom.setVisibility(View.GONE);
                    //进入选择模式
                    if (currIndex == 0) {
                        mPhotosAdapter.setSelectAll(true);
                        mPhotosAdapter.updateSingleRow(0L);
                    } else if (currIndex == 1) {
                        mVideosAdapter.setSelectAll(true);
                        mVideosAdapter.notifyDataSetChanged();

                    }

                } else {//已在选择模式：全选或取消全选

                    if (currIndex == 0) {
                        // With 5 photos and 2 selected, the list is cleared and all 5 are added,
                        // which avoids duplicates; with 5 of 5 selected, everything is deselected
                        // and selection mode ends.
                        if (Configs.selectedPhotoList.size() < photoList.size()) {//全选
                            Configs.selectedPhotoList.clear();
                            tv_select_all.setTextColor(getResources().getColor(R.color.isee_blue));
                            for (int i = 0; i < photoList.size(); i++) {
                                Configs.selectedPhotoList.add(photoList.get(i));
                            }
                            back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                            tv_select_cancel.setTextColor(getResources().getColor(R.color.black));
                            layout_delect_Bottom.setVisibility(View.VISIBLE);
                            activity.lv_home_boom.setVisibility(View.GONE);

                        } else {//取消全选
                            clearAllSelected();
                            mPhotosAdapter.setSelectAll(false);
                        }
                        mPhotosAdapter.updateSingleRow(0L);
                    } else {
                        if (Configs.selectedPhotoList.size() < videoList.size()) {//全选
                            Configs.selectedPhotoList.clear();
                            tv_select_all.setTextColor(getResources().getColor(R.color.dodgerblue));
                            for (int i = 0; i < videoList.size(); i++) {
                                Configs.selectedPhotoList.add(videoList.get(i));
                            }
                            back_img.setImageDrawable(getResources().getDrawable(R.drawable.cancel_light_24_24));
                            tv_select_cancel.setTextColor(getResources().getColor(R.color.black));
                            layout_delect_Bottom.setVisibility(View.VISIBLE);

                        } else {//取消全选
                            clearAllSelected();
                            mVideosAdapter.setSelectAll(false);
                        }
                        mVideosAdapter.notifyDataSetChanged();
                    }

                }

                break;
            // Clears the shared selection and leaves selection mode in both grids.
            case R.id.tv_select_cancel:
                clearAllSelected();
                mPhotosAdapter.setSelectAll(false);
                mPhotosAdapter.updateSingleRow(0L);
                mVideosAdapter.setSelectAll(false);
                mVideosAdapter.notifyDataSetChanged();
                break;

            // Shares the shared selection, typed as image or video by the current page.
            case R.id.tv_share://分享
                if (Configs.selectedPhotoList.size() == 0) {//没有选中
                    RxActivityTool.toast(Configs.mContext,getResources().getString(R.string.no_data));//提示没有图片
                    return;
                }
                //多选分享图片
                if (currIndex == 0) {
                    shareImage(Configs.selectedPhotoList, "image");
                } else {
                    shareImage(Configs.selectedPhotoList, "video");

                }

                break;
            // With a selection, back clears it. Without one, back finishes the host activity only
            // when Configs.swch is set, and resets that flag first.
            case R.id.back_img:
                if (Configs.selectedPhotoList.size() > 0) {
                    clearAllSelected();
                    mPhotosAdapter.setSelectAll(false);
                    mPhotosAdapter.updateSingleRow(0L);
                    mVideosAdapter.setSelectAll(false);
                    mVideosAdapter.notifyDataSetChanged();
                } else {
                    if (Configs.swch) {
                        Configs.swch = false;
                        activity.finish();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Resets the shared selection and the toolbar views, but not the adapters; each caller clears
     * selectAll and refreshes the grid it needs.
     */
    private void clearAllSelected() {
        tv_select_all.setTextColor(getResources().getColor(R.color.black));
        Configs.selectedPhotoList.clear();
        tv_select_cancel.setTextColor(getResources().getColor(R.color.black60));
        tv_select_cancel.setVisibility(View.GONE);
        tv_select_all.setText(getString(R.string.select_all));
        back_img.setImageDrawable(getResources().getDrawable(R.mipmap.actionbar_back2));
        layout_delect_Bottom.setVisibility(View.GONE);
        activity.lv_home_boom.setVisibility(View.VISIBLE);
    }

    /**
     * 删除选中的文件
     */

    private void delectForTheSelected(TYPE type) {
        // Deletes each selected file and removes the first matching path from the list for that
        // type, then clears the selection.
        if (type == TYPE.PHOTO) {
            for (int i = 0; i < Configs.selectedPhotoList.size(); i++) {
                String map = Configs.selectedPhotoList.get(i);
                File img = new File(map);
                img.delete();
                for (int j = 0; j < photoList.size(); j++) {
                    if (map.equals(photoList.get(j))) {
                        photoList.remove(j);
                        break;
                    }
                }
            }
            Configs.selectedPhotoList.clear();
            layout_delect_Bottom.setVisibility(View.GONE);
            mPhotosAdapter.updateSingleRow(1L);
            RxActivityTool.toast(Configs.mContext,getString(R.string.buPictures) + getString(R.string.tip_delete_success));

            // Once the list is empty, the no-data text is shown and selection mode is reset.
            if (photoList.size() == 0) {//没图片不可删除
                tv_images_info.setText(R.string.no_data);
                tv_select_cancel.setVisibility(View.GONE);
                tv_select_all.setText(getString(R.string.select_all));
                tv_select_all.setTextColor(getResources().getColor(R.color.black20));
            }
        } else if (type == TYPE.VIDEO) {//如果是录像删除
            for (int i = 0; i < Configs.selectedPhotoList.size(); i++) {
                String map = Configs.selectedPhotoList.get(i);
                File img = new File(map);
                img.delete();
                //删除录像缩略图
                String thumbPath = Configs.selectedPhotoList.get(i).replace("mp4", "jpg");
                // The thumbnail path comes from replacing "mp4" with "jpg" in the video path, so
                // "/x/V1.mp4" becomes "/x/V1.jpg".
                File ii = new File(thumbPath);
                ii.delete();

                for (int j = 0; j < videoList.size(); j++) {
                    if (map.equals(videoList.get(j))) {
                        videoList.remove(j);
                        break;
                    }
                }
            }
            Configs.selectedPhotoList.clear();
            layout_delect_Bottom.setVisibility(View.GONE);
            mVideosAdapter.notifyDataSetChanged();
            RxActivityTool.toast(Configs.mContext,getString(R.string.buVideo) + getString(R.string.tip_delete_success));

            if (videoList.size() == 0) {//没图片不可删除
                tv_images_info.setText(R.string.no_data);
                tv_select_cancel.setVisibility(View.GONE);
                tv_select_all.setText(getString(R.string.select_all));
                tv_select_all.setTextColor(getResources().getColor(R.color.black20));
            }

        }


        // lv_home_boom is shown again after either type of delete.
        activity.lv_home_boom.setVisibility(View.VISIBLE);

    }
}
