/*
 * Plays one local video, whose path arrives in the videoPath extra, on a square SurfaceView with a
 * seek bar, a play/pause toggle, a share button and a delete action. onCreate reads the path and
 * calls initialize, which wires the views and schedules message 1 on a one-thread executor after
 * 200 ms. MyHandler receives that message on the main thread and calls initMedia, which creates,
 * prepares and starts a muted MediaPlayer and a 50 ms Timer that copies the playback position into
 * the seek bar. Message 97 on the same handler, which is also passed to defultDialog, runs
 * deleteFileOper, which removes the file from disk and from activity_fragment_ImagePage.videoList,
 * refreshes both adapters and closes the screen.
 */
package com.tornelio.plugin;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.MinoMex.RxActivityTool;
import com.MinoMex.works.ui.ImageToUriUtil;
import com.tornelio.dialogs.defultDialog;
import com.tornelio.plugin.dataConfig.Configs;
import com.comm.ColorTheme;
import com.comm.screenHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Activity_VideoPlayer extends FragmentActivity implements View.OnClickListener {

    private ColorTheme      newTheme = new ColorTheme(this);
    private ScheduledExecutorService executorService;//单线程线程池
    private String               filePath="";
    private MediaPlayer          mediaPlayer;
    private SurfaceView          sv_main_surface;
    private LinearLayout lv_surface;
    private ImageView            iv_player_play;
    private LinearLayout  tv_share;
    private TextView             tv_file_path;
    private TextView             tv_start;
    private TextView             tv_end;
    private SurfaceHolder        surfaceHolder;
    private defultDialog          delDialog;
    /**
     * Set while the user drags the seek bar so the timer task does not move the thumb under their
     * finger; it is read from the Timer thread.
     */
    boolean isSeekbarChaning;//互斥变量，防止进度条和定时器冲突。
    private SeekBar    seekbar;
    private MyHandler           myHandler;
    private View   iv_player_top_back;
    Timer timer;
    private int                     currItem = 1;
    /**
     * Holds the activity only weakly so pending messages, such as the delayed message 1, don't
     * keep a finished activity reachable; messages that arrive after it has been collected are
     * dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity_VideoPlayer> mActivity;
        public MyHandler(Activity_VideoPlayer activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            final Activity_VideoPlayer activity = mActivity.get();
            if (activity == null) {// 弱引用已被回收
                return;
            }
            // 1 starts playback through initMedia and 97 deletes the current file; any other code
            // is ignored.
            switch (msg.what) {
                case 1:
                    activity.initMedia();
                    break;
                case 97:
                    
                    activity.deleteFileOper();
                    break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        myHandler = new MyHandler(Activity_VideoPlayer.this);
        // This path feeds initMedia, the file name label, sharing and deletion.
        filePath   = getIntent().getStringExtra("videoPath");
        initialize();
    }

    /**
     * 初始化。
     */
    private void initialize() {
        sv_main_surface = (SurfaceView) findViewById(R.id.sv_main_surface);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_file_path = (TextView) findViewById(R.id.tv_file_path);
        iv_player_play = findViewById(R.id.iv_player_play);
        // Taps on the play icon go to isPlayOrPause, which toggles through playVidoe.
        iv_player_play.setOnClickListener(this::isPlayOrPause);
        iv_player_top_back =  findViewById(R.id.iv_player_top_back);
        lv_surface = findViewById(R.id.lv_surface);
        tv_share =  findViewById(R.id.tv_share);
        ImageView iv_Actionbar_Bottom_Delete = findViewById(R.id.iv_Actionbar_Bottom_Delete);
        iv_Actionbar_Bottom_Delete.setOnClickListener(this::onClick);

        tv_share.setOnClickListener(this::onClick);
        iv_player_top_back.setOnClickListener((view -> {
            isClose(view);
        }));

        findViewById(R.id.back_img).setBackground(getResources().getDrawable(R.mipmap.caier_ic_06));

        seekbar = (SeekBar) findViewById(R.id.seekbar);
        setLv_childHeight(lv_surface);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The labels come from the player's own position rather than from progress, so
                // they update on timer ticks and during drags alike; dividing by 1000 turns
                // milliseconds into whole seconds, e.g. 75400 ms gives calculateTime(75) = "1:15".
                final int duration = mediaPlayer.getDuration();
                final int currentPosition = mediaPlayer.getCurrentPosition();
                tv_start.setText(calculateTime(currentPosition / 1000));
                tv_end.setText(calculateTime(duration / 1000));
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = false;
                // The seek happens only when the drag ends; progress is in milliseconds because
                // initMedia sets the bar's max to the duration.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });

        // The one-thread scheduler only delays the first initMedia call by 200 ms; the Runnable
        // just posts to myHandler, so player setup still happens on the main thread.
        executorService = Executors.newScheduledThreadPool(1);
        surfaceHolder = sv_main_surface.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


        executorService.schedule(new Runnable() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(1);
            }
        }, 200, TimeUnit.MILLISECONDS);

        // The dialog receives myHandler and the tag "VideoOne"; the deletion itself runs when
        // message 97 reaches the handler.
        delDialog = new defultDialog(this,"VideoOne",myHandler);
    }

    private void setLv_childHeight(LinearLayout thisLayout) {

        // The cast requires lv_surface to sit inside a LinearLayout; setting the height to the
        // screen width makes the video area square.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) thisLayout.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = screenHelper.getScreenWidth();// 已知当前手机的宽度
        thisLayout.setLayoutParams(linearParams);
    }

    private void isClose(View view) {

        // Stops the player before finishing; onDestroy later releases it.
        mediaPlayer.stop();
        finish();
    }

    /**
     * 初始化播放器
     */
    private void initMedia() {
        // With no player yet, one is built and started; otherwise this call toggles play and
        // pause, just as playVidoe does.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The display is bound to the holder before prepare, so frames go to the surface from
            // the start.
            mediaPlayer.setDisplay(surfaceHolder);
            boolean prepared = false;
            try {
                mediaPlayer.setDataSource(filePath);
                // Shows only the text after the last slash, e.g. /a/b/clip.mp4 shows clip.mp4; a
                // path without a slash gives lastIndexOf -1, so the whole path is shown.
                tv_file_path.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
                // On failure the exceptions are printed and the activity closes without starting.
                mediaPlayer.prepare();
                prepared = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After any of the caught failures, the unprepared player is released and nulled so
            // that onDestroy doesn't stop or release it again.
            if (!prepared) {
                mediaPlayer.release();
                mediaPlayer = null;
                finish();
                return;
            }
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.start();
            // Volume 0 on both channels starts playback silent; nothing here turns the sound back
            // up.
            mediaPlayer.setVolume(0, 0);
            iv_player_play.setImageResource(R.drawable.player_puase);
            int duration = mediaPlayer.getDuration();
            // Seek bar units are milliseconds, so a 90000 ms clip gives a max of 90000.
            seekbar.setMax(duration);
            timer = new Timer();

            // The task runs on the Timer's own thread every 50 ms from time 0 and skips updates
            // while the user drags; onDestroy cancels it.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (!isSeekbarChaning) {
                        seekbar.setProgress(mediaPlayer.getCurrentPosition());
                    }

                }
            }, 0, 50);
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                iv_player_play.setImageResource(R.drawable.player_play);
            } else {
                mediaPlayer.start();
                iv_player_play.setImageResource(R.drawable.player_puase);
            }
        }
    }

    /**
     * Reaching the end of the video closes the activity instead of rewinding.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            finish();
        }
    };

    /**
     * 播放暂停点击事件
     */
    public void isPlayOrPause(View view) {
        playVidoe();
    }

    /**
     * 用来播放视频，设置播放和暂停
     */
    private void playVidoe() {
        // Reached only when no player exists, i.e. before initMedia has run or after a failed
        // prepare; this path sets a Uri data source, binds the display after prepare, catches only
        // IOException, and sets up no completion listener, timer, seek bar max or muting.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(this, Uri.parse(filePath));
                tv_file_path.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
                mediaPlayer.prepare();
                mediaPlayer.setDisplay(sv_main_surface.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                finish();
                return;
            }
            mediaPlayer.start();
            iv_player_play.setImageResource(R.drawable.player_puase);
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                iv_player_play.setImageResource(R.drawable.player_play);
            } else {
                mediaPlayer.start();
                iv_player_play.setImageResource(R.drawable.player_puase);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The timer is cancelled first so its task stops reading the player before the player is
        // released.
        if (timer != null) {
            timer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Actionbar_Bottom_Delete:


                // The dialog is shown only while activity_fragment_ImagePage.videoList holds at
                // least one entry.
                if(activity_fragment_ImagePage.videoList.size()>0){
                    delDialog.show();
                }

                break;
            case R.id.tv_share:

                // Shares only the current file, as a one-element list.
                shareImage(java.util.Collections.singletonList(filePath));
                break;

            default:

                break;
        }
    }

    private  void  shareImage(List<String> shareImages   ) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        Intent imageIntent = new Intent();
        if (shareImages == null || shareImages.size() == 0) {
            return;
        }
        // 文件不存在时沿用上一个uri
        Uri imageUri = null;
        // A path that doesn't exist adds the previous Uri again, or null if it is the first entry.
        for (int i = 0; i < shareImages.size(); i++) {
            // 由文件得到uri
            if (new File(shareImages.get(i)).exists()) {
                // From API 29 a FileProvider content Uri is built; older versions ask
                // ImageToUriUtil for a content Uri of type "video".
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    File file = new File(shareImages.get(i));
                    imageUri = FileProvider.getUriForFile(Configs.mContext, "com.tornelio.isee.fileprovider", file);
                } else {
                    imageUri = ImageToUriUtil.getImageContentUri(Configs.mContext, shareImages.get(i),"video");
                }
            }
            imageUris.add(imageUri);

        }
        imageIntent.setAction(Intent.ACTION_SEND);
        imageIntent.setType("video/mp4");
        // Only the first Uri is attached, since ACTION_SEND carries a single stream; with more
        // than one path the user also sees the product_share_tip toast.
        imageIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
        if (shareImages.size() > 1) {
            String strMsg = getResources().getString(R.string.product_share_tip);
            RxActivityTool.toast(Configs.mContext, strMsg);
        }
        startActivity(Intent.createChooser(imageIntent, "文件分享"));


    }


    private void deleteFileOper(){
        // 指定需要删除的文件
        File file = new File(filePath);
        // If the file no longer exists, nothing happens and the activity stays open.
        if (file.exists()) {
            file.delete();
            //遍历Array列表
            for(int i=0;i<activity_fragment_ImagePage.videoList.size();i++){
                //当某一项等于要删除的项时
                if(filePath .equals(activity_fragment_ImagePage.videoList.get(i))) {
                    //从列表当中移除，则列表数量相当于减一
                    activity_fragment_ImagePage.videoList.remove(i);
                    // Stops after the first match, so further entries with the same path stay in
                    // the list.
                    break;
                }
            }

            RxActivityTool.toast(Configs.mContext,getString(R.string.buVideo) + getString(R.string.tip_delete_success));

            // Each static adapter is notified only if it is non-null.
            if(activity_no_fragment_ImagePage.mVideosAdapter!=null){
                activity_no_fragment_ImagePage.mVideosAdapter.notifyDataSetChanged();
            }
            if(activity_fragment_ImagePage.mVideosAdapter!=null){
                activity_fragment_ImagePage.mVideosAdapter.notifyDataSetChanged();
            }
            finish();
        }
    }

    //视频时间换算
    public  String calculateTime(int time) {
        int minute;
        int second;
        // Seconds are not zero-padded: 65 gives "1:5" and 9 gives "0:9"; minutes are unbounded, so
        // 3700 gives "61:40", and negative input takes the second branch.
        if(time >= 60)
        {
            minute = time / 60;
            second = time % 60;
            return minute + ":" + second;
        }
        else if(time < 60)
        {
            second = time;
            return "0:" + second;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; the player is stopped after that
        // call.
        mediaPlayer.stop();
        finish();
    }

    //隐藏虚拟按键
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs whenever the window regains focus, hiding the status and navigation bars and laying
        // content out behind them; IMMERSIVE_STICKY needs API 19.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
