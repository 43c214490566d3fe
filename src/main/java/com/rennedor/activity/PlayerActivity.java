/*
 * Plays one local video file whose path arrives in the "videoPath" intent extra, using NativeLibs
 * for names ending in ".avi" and VideoPlayer for every other file. One worker thread decodes
 * frames into bitmaps for the SurfaceView, and a second thread pulls audio bytes into AudioPlayer.
 * Both workers post messages to a main-thread Handler, which alone updates the seek bar, time
 * label and play icon. The threads, the click and seek listeners and the handler share the
 * isPlaying, isThreadStop and videoPlayNowTime fields. Setting isThreadStop ends both loops, which
 * then stop the audio player and close the native file.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.Audio.AudioPlayer;
import com.rennedor.images.SurfaceView;
import com.rennedor.nativelibs.NativeLibs;
import com.rennedor.nativelibs.VideoParams;
import com.rennedor.nativelibs.VideoPlayer;

import java.io.File;

public class PlayerActivity extends Activity {
    protected final String TAG = getClass().getSimpleName();

    // 顶部和底部操作栏当前是否显示
    private boolean isOptBarShow = true;
    private RelativeLayout layout_Top_Menubar;
    private RelativeLayout layout_Bottom_Menubar;
    private ImageView iv_Player_Play;
    private ImageView iv_player_top_back;
    private TextView tv_Player_Time;
    private TextView tv_Player_Title;
    private SeekBar seekBar_Player;
    private SurfaceView mySurfaceView;
    /**
     * Play state shared by the threads, listeners and handler; in AVI mode the decoding loop only
     * advances its clock while this is true.
     */
    private boolean isPlaying = false;
    /**
     * Set once by stopVideo; both worker loops test it on every pass and clean up after it turns
     * true.
     */
    private boolean isThreadStop = false;

    private String videoName;
    /**
     * Filled by the native VideoPlayer calls with duration, size, frame rate, stream type and
     * current positions; the non-AVI threads and the handler read it.
     */
    private VideoParams mVideoParams;
    /**
     * Written by the GET_VIDEO_PARAMS message with the total duration.
     */
    private int videotime1;
    private AudioPlayer mAudioPlayer;
    private Thread playThread;
    private Thread audioThread;

    /**
     * Compared with mVideoParams.streamType to tell which kind of packet VPDisplayImage just
     * decoded.
     */
    public static final int STREAM_AUDIO = 1;
    public static final int STREAM_VIDEO = 2;

    private String videoTimeString;

    /**
     * Message codes handled by the main-thread handler below.
     */
    private static final int GET_VIDEO_PARAMS = 0;
    private static final int UPDATE_FRAME = 1;
    private static final int PLAYER_PAUSE = 2;

    private boolean isPlayAVI = false;
    /**
     * AVI playback clock in seconds. The AVI video thread advances it, the AVI audio thread reads
     * it, and the handler and the seek listener reset it.
     */
    private double videoPlayNowTime = 0;

    /**
     * Total AVI duration in whole seconds; the handler treats any frame time at or past it as the
     * end of the video.
     */
    private int mLastTimestamp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_player);

        // The extension test is case-sensitive, so a name ending in ".AVI" takes the VideoPlayer
        // path.
        videoName = getIntent().getStringExtra("videoPath");
        if (videoName.endsWith(".avi")) {
            isPlayAVI = true;
        }
        Log.e(TAG, "isPlayAVI" + isPlayAVI);
        mAudioPlayer = new AudioPlayer();

        initWidget();
        initVideo();
    }

    // 初始化控件，并设置监听器
    private void initWidget() {
        mySurfaceView = (SurfaceView) this.findViewById(R.id.playSurfaceView);
        mySurfaceView.setOnClickListener(clickListener);
        layout_Top_Menubar = (RelativeLayout) this.findViewById(R.id.layout_player_top_menubar);
        layout_Bottom_Menubar = (RelativeLayout) this.findViewById(R.id.layout_player_bottom_menubar);
        iv_Player_Play = (ImageView) this.findViewById(R.id.iv_player_play);
        iv_Player_Play.setOnClickListener(clickListener);
        tv_Player_Time = (TextView) this.findViewById(R.id.tv_player_bottom_time);
        tv_Player_Title = (TextView) this.findViewById(R.id.tv_player_top_title);
        tv_Player_Title.setText(new File(videoName).getName());
        seekBar_Player = (SeekBar) this.findViewById(R.id.seekbar_player_play);

        iv_player_top_back = (ImageView) findViewById(R.id.iv_player_top_back);
        iv_player_top_back.setOnClickListener(clickListener);

        seekBar_Player.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    /**
     * Starts both worker threads, then marks playback as running; the AVI video loop only idles
     * until isPlaying becomes true here.
     */
    private void initVideo() {
        mVideoParams = new VideoParams();
        isThreadStop = false;
        if (videoName != null) {
            if (isPlayAVI) {
                playVideoAVI();
                playAudioAVI();
            } else {
                playVideo();
                playAudio();
            }
            isPlaying = true;
            iv_Player_Play.setImageResource(R.drawable.player_pause);
        }
    }

    /**
     * 播放音频线程
     */
    private void playAudio() {
        if (audioThread == null || audioThread.isAlive()) {
            audioThread = new Thread(new Runnable() {
                 @Override
                 public void run() {
                     @SuppressWarnings("unused")
                     long t3, t4;
                     t3 = System.currentTimeMillis();
                     mAudioPlayer.startPlayer();
                     // Each pass asks the native player for the next audio chunk; when it has none
                     // the loop sleeps 1 ms instead of spinning.
                     while (!isThreadStop) {
                         byte[] mData = null;
                         t4 = System.currentTimeMillis();
                         mData = VideoPlayer.VPDisplayAudio(mVideoParams);
                         if (mData != null && mData.length > 0) {
                             t4 = System.currentTimeMillis();
                             t3 = System.currentTimeMillis();
                             mAudioPlayer.setAudioData(mData, mData.length);
                             // Posts the audio position divided by 1000 so the handler can move
                             // the progress display.
                             sendHandleMsg(UPDATE_FRAME, mVideoParams.aCurrtime / 1000);
                         } else {
                             SystemClock.sleep(1);
                         }
                     }
                     mAudioPlayer.stopPlayer();
                 }
             });
            audioThread.start();
        }

    }

    /**
     * Turns a count of seconds into "mm:ss", or "hh:mm:ss" once it reaches an hour; for example
     * 3725 gives h=1, m=2, s=5, so "01:02:05", while 125 gives "02:05".
     */
    private String doFormatTimeString(int time) {
        int h = time / 3600;
        int m = (time % 3600) / 60;
        int s = time % 60;

        if (h > 0) {
            return String.format("%02d", h) + ":" + String.format("%02d", m) +
                ":" + String.format("%02d", s);
        } else {
            return String.format("%02d", m) + ":" + String.format("%02d", s);
        }
    }

    /**
     * 发送更新界面的消息
     * @param what, 消息类型
     * @param obj，消息携带的数据
     */
    private void sendHandleMsg(int what, Object obj) {
         // obtainMessage takes a pooled Message bound to the handler, so the update runs on the
         // main thread where the views may be touched.
         Message msg = handler.obtainMessage();
         msg.what = what;
         msg.obj = obj;
        handler.sendMessage(msg);

    }

    /**
     * 处理消息，更新界面上的信息
     */
    private Handler handler = new Handler(new Handler.Callback() {
         @Override
         public boolean handleMessage(Message msg) {
             switch (msg.what) {
                 case GET_VIDEO_PARAMS:
                     int timestamp = (Integer) msg.obj;
                     videotime1 = timestamp;
                     seekBar_Player.setProgress(0);
                     // The maximum is the total duration, in milliseconds for VideoPlayer files
                     // and in seconds for AVI files, so progress values use the same unit.
                     seekBar_Player.setMax(timestamp);
                     break;
                 case UPDATE_FRAME:
                     int timeNow = (Integer) msg.obj;
                     Log.e(TAG,"timestamp ===" + timeNow + ">=mVideoParams.time ===" + mVideoParams.time + "max" + seekBar_Player.getMax());

                     if (isPlayAVI) {
                         seekBar_Player.setProgress(timeNow);
                         tv_Player_Time.setText(doFormatTimeString(timeNow) + "/" + videoTimeString);

                         // End test for AVI: with a total of 95.6 s, mLastTimestamp is 95, so a
                         // frame at 95.2 s, posted as 95, counts as finished. The clock is then
                         // reset to 0 and playback stops.
                         if (timeNow >= mLastTimestamp) {
                             tv_Player_Time.setText(videoTimeString + "/"
                                     + videoTimeString);
                             seekBar_Player.setProgress(seekBar_Player.getMax());
                             Log.e(TAG, "videoPlayNowTime ===" + videoPlayNowTime + ">=mLastTimestamp ===" + mLastTimestamp);
                             isPlaying = false;
                             iv_Player_Play.setImageResource(R.drawable.player_play);
                             videoPlayNowTime = 0;
                         }

                     } else {
                         seekBar_Player.setProgress(timeNow);

                         // Progress here is in milliseconds, so it is divided by 1000 before
                         // formatting as seconds.
                         tv_Player_Time.setText(doFormatTimeString(timeNow / 1000)
                                 + "/" + videoTimeString);

                         // Allows a 200 ms margin at the end: with a total of 10000 ms, a frame at
                         // 9850 ms becomes 10050 and is treated as the last frame. The player is
                         // then rewound to 0 and paused.
                         timeNow += 200;
                         if (timeNow > mVideoParams.time) {
                             tv_Player_Time.setText(videoTimeString + "/"
                                     + videoTimeString);
                             seekBar_Player.setProgress(seekBar_Player.getMax());
                             isPlaying = false;
                             iv_Player_Play.setImageResource(R.drawable.player_play);
                             VideoPlayer.VPSeekTime(0);
                             VideoPlayer.VPPause();
                         }
                     }
                     break;
                 case PLAYER_PAUSE:
                     isPlaying = false;
                     iv_Player_Play.setImageResource(R.drawable.player_play);
                     break;
                 default:
                     break;
             }
             return true;
         }
     });

    /**
     * 播放视频线程
     */
    private void playVideo() {
        if (playThread == null || !playThread.isAlive()) {
            playThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    long t1, t2, delay = 0;

                    // On an open failure the thread posts PLAYER_PAUSE so the icon shows play, and
                    // it ends without entering the loop.
                    if (VideoPlayer.VPOpenFile(videoName, mVideoParams) <= 0) {
                        handler.sendEmptyMessage(PLAYER_PAUSE);
                        return;
                    }

                    Log.d(TAG, "time:" + mVideoParams.time +
                        " width:" + mVideoParams.width +
                        " height:" + mVideoParams.height +
                        " bitrate:" + mVideoParams.bitrate +
                        " frameRate:" + mVideoParams.frameRate);
                    // The duration is in milliseconds and is formatted as seconds for the
                    // "now/total" label.
                    videoTimeString = doFormatTimeString(mVideoParams.time / 1000);

                    // 发送总时间，初始化进度条，设置进度总条数
                    sendHandleMsg(GET_VIDEO_PARAMS, mVideoParams.time);

                    // Target time per frame in whole milliseconds by integer division, so 25 fps
                    // gives 40 ms and 30 fps gives 33 ms; frameRate must be non-zero.
                    int frame_delay = 1000 / mVideoParams.frameRate;
                    // The same bitmap is filled by every VPDisplayImage call and handed to the
                    // SurfaceView each time.
                    @SuppressWarnings("deprecation")
                    Bitmap mBitmap = Bitmap.createBitmap(mVideoParams.width,
                            mVideoParams.height, Bitmap.Config.ARGB_8888);

                    while (!isThreadStop) {
                        int mRet = 0;
                        t1 = System.currentTimeMillis();
                        /* 开始出图像 */
                        mRet = VideoPlayer.VPDisplayImage(mBitmap, mVideoParams);
                        // A result of zero or less means nothing was decoded, so the loop waits 20
                        // ms and tries again.
                        if (mRet <= 0) {
                            msleep(20);
                        } else {
                            if (mVideoParams.streamType == STREAM_AUDIO) {
                                // Audio packets skip the pacing sleep below, so the loop goes
                                // straight on to the next packet.
                                continue;
                            } else if (mVideoParams.streamType == STREAM_VIDEO) {
                                mySurfaceView.SetBitmap(mBitmap);

                                sendHandleMsg(UPDATE_FRAME, mVideoParams.currtime);
                            }
                        }

                        t2 = System.currentTimeMillis();

                        // Only the rest of the frame time is slept: if a 40 ms frame took 15 ms to
                        // decode and show, the loop sleeps 25 ms.
                        delay = t2 - t1;

                        if (delay < frame_delay) {
                            msleep((int) (frame_delay - delay));
                        }
                    }

                    // Reached only after isThreadStop turns true.
                    VideoPlayer.VPCloseFile();
                }
            });
            playThread.start();
        }
    }

    /**
     * 播放AVI视频线程
     */
    private void playVideoAVI() {
        if (playThread == null || !playThread.isAlive()) {
            playThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    double delay = 0;
                    double t1, t2;

                    if (!NativeLibs.nativeAVIOpen(videoName)) {
                        handler.sendEmptyMessage(PLAYER_PAUSE);
                        return;
                    }

                    double avitotal = NativeLibs.nativeAVIGetTotalTime();
                    // t2 holds wall-clock time in seconds as a double and is the reference for how
                    // far the clock advances on each pass.
                    t2 = System.currentTimeMillis() / 1000.0;

                    videoTimeString = doFormatTimeString((int)avitotal);

                    // 发送总时间，初始化进度条
                    sendHandleMsg(GET_VIDEO_PARAMS, (int)avitotal);

                    // The cast drops the fraction, so the end test in the handler fires within the
                    // last second of the file.
                    mLastTimestamp = (int)avitotal;
                    while (!isThreadStop) {
                        if (isPlaying) {
                            // When the clock is outside 0 to the total duration, the loop waits 2
                            // s before fetching again.
                            if (videoPlayNowTime >= avitotal || videoPlayNowTime < 0 ) {
                                msleep(2000);
                            }
                            byte[] frame = NativeLibs.nativeAVIGetFrameAtTime(videoPlayNowTime);

                            // The native call returns encoded image bytes, so BitmapFactory
                            // decodes them. A null bitmap skips the display and progress update
                            // for that pass.
                            Bitmap bmp = BitmapFactory.decodeByteArray(frame, 0, frame.length);
                            if (bmp != null) {
                                mySurfaceView.SetBitmap(bmp);
                                sendHandleMsg(UPDATE_FRAME, (int) videoPlayNowTime);
                            }
                            t1 = t2;
                            t2 = System.currentTimeMillis() / 1000.0;

                            delay = t2 - t1;

                            // The clock advances by real elapsed time since the previous pass,
                            // including the 25 ms sleep and decode time. Frames are chosen by wall
                            // time, not by counting frames.
                            videoPlayNowTime += delay;
                            msleep(25);
                        } else {
                            msleep(25);
                            // While paused, the reference time keeps moving, so the paused
                            // interval is not added to the clock when playback resumes.
                            t1 = t2;
                            t2 = System.currentTimeMillis() / 1000.0;
                        }
                    }
                    NativeLibs.nativeAVIClose();
                }
            });
            playThread.start();
        }
    }



    private void playAudioAVI() {
        if (audioThread == null || audioThread.isAlive()) {
            audioThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mAudioPlayer.startPlayer();
                    while (!isThreadStop) {
                        // Audio is fetched at the current AVI clock, so sound follows the video
                        // thread's position; with no data it waits 10 ms.
                        byte[] voice = NativeLibs.nativeAVIGetVoiceAtTime(videoPlayNowTime);
                        if (voice != null && voice.length > 0) {
                            mAudioPlayer.setAudioData(voice, voice.length);
                        } else {
                            SystemClock.sleep(10);
                        }
                    }
                    mAudioPlayer.stopPlayer();
                }
            });
            audioThread.start();
        }
    }


    /**
     * Only raises the flag; each worker thread notices it on its next pass, then stops the audio
     * player or closes the file itself.
     */
    private void stopVideo() {
        isThreadStop = true;
    }

    /**
     * 休眠的方法
     * @param time 休眠的毫秒数
     */
    private void msleep(int time) {
        // An interruption is only printed, so the caller carries on as if the sleep had finished.
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Player的点击响应事件
     */
    private View.OnClickListener clickListener
            = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_player_play:
                    // For AVI files flipping isPlaying is enough, because the decoding loop tests
                    // it. For other files the native player is paused or resumed as well.
                    if (isPlaying) {
                        isPlaying = false;
                        iv_Player_Play.setImageResource(R.drawable.player_play);
                        if (!isPlayAVI) {
                            VideoPlayer.VPPause();
                        }
                    } else {
                        isPlaying = true;
                        iv_Player_Play.setImageResource(R.drawable.player_pause);
                        if (!isPlayAVI) {
                            VideoPlayer.VPPlay();
                        }
                    }
                    break;
                // Tapping the picture shows or hides both menu bars together, and isOptBarShow
                // records which state is current.
                case R.id.playSurfaceView: /* 点击画面时切换操作栏的显示与隐藏 */
                    if (isOptBarShow) {
                        isOptBarShow = false;
                        layout_Top_Menubar.setVisibility(View.GONE);
                        layout_Bottom_Menubar.setVisibility(View.GONE);
                    } else {
                        isOptBarShow = true;
                        layout_Top_Menubar.setVisibility(View.VISIBLE);
                        layout_Bottom_Menubar.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.iv_player_top_back:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Dragging pauses playback so the picture does not move while the user seeks.
            if (isPlayAVI) {
                isPlaying = false;
            } else {
                VideoPlayer.VPPause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isPlayAVI) {
                // In AVI mode progress is in seconds, so it becomes the new clock value directly
                // and playback resumes.
                int progress = seekBar.getProgress();
                if (isPlayAVI) {
                    videoPlayNowTime = progress;
                    isPlaying = true;
                    iv_Player_Play.setImageResource(R.drawable.player_pause);
                } else {
                    VideoPlayer.VPSeekTime(progress);
                    VideoPlayer.VPPlay();
                }
            } else {
                // Progress is in milliseconds here, and the seek call takes whole seconds.
                int time= seekBar.getProgress()/1000;
                mLastTimestamp = 0;
                if (isPlayAVI) {
                    videoPlayNowTime = time;
                    isPlaying = true;
                    Log.d(TAG, "videoPlayNowTime:" + videoPlayNowTime + "mVideoParams.time" + mVideoParams.time);
                } else {
                    Log.e(TAG, "videoPlayNowTime:" + videoPlayNowTime + "mVideoParams.time" + mVideoParams.time);

                    isPlaying = true;
                    iv_Player_Play.setImageResource(R.drawable.player_pause);
                    // A seek that lands less than a second before the end rewinds and pauses
                    // instead. With a total of 9800 ms and a target of 9 s, 9800 - 9000 = 800 <
                    // 1000, so the player goes back to 0.
                    if (mVideoParams.time - time * 1000 < 1000)
                    {
                        iv_Player_Play.setImageResource(R.drawable.player_play);
                        VideoPlayer.VPSeekTime(0);
                        VideoPlayer.VPPause();

                        tv_Player_Time.setText(doFormatTimeString(time)
                                + "/" + videoTimeString);
                        isPlaying = false;
                    }
                    else
                    {
                        VideoPlayer.VPSeekTime(time);
                        VideoPlayer.VPPlay();
                    }
                }
            }
        }
    };

    /**
     * 播放器顶部返回键
     * @param v, 当前的顶部的View
     */
    public void onBackButtonClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and stopVideo then tells both worker threads
        // to exit their loops.
        super.onBackPressed();
        stopVideo();
        this.finish();
    }
}
