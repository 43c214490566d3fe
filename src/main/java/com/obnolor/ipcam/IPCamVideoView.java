/*
 * Displays a camera feed from several kinds of source: JPEG frames (drawn as-is or as a
 * tilt-corrected circular crop), raw ARGB pixel arrays, and thermal temperature grids turned into
 * false colour are drawn in software onto one SurfaceView, while H.264/H.265 frames go to a
 * MediaCodec decoder that renders onto a second SurfaceView. Only one of the two surfaces is
 * visible at a time; m_hard_decode records which, and a software frame arriving while hardware is
 * active stops and releases the decoder first. calc_rect turns surface size, image size, zoom and
 * the aspect flag into m_dest_rect, which positions the software drawing in show_image and sizes
 * the hardware surface through layout margins. Touch input pans and pinch-zooms that rectangle and
 * reports taps and swipes to a listener, and a status image shows a pause logo or a looping
 * buffering animation.
 */
package com.obnolor.ipcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.RCIPCam;
import com.obnolor.rcipcam.VIDEO_FRAME;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Registers itself as its own touch listener, so every gesture on the layout reaches onTouch
 * regardless of which child surface is visible.
 */
public class IPCamVideoView extends LinearLayout implements View.OnTouchListener
{
    /**
     * Gesture modes held in m_action: DRAG starts on the first finger (except in circular mode),
     * ZOOM once a second finger lands more than 10 px away, NONE when any finger lifts.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Zoom 1 means the image just fits the surface; at this value one-finger drags do not pan and
     * swipe gestures are reported instead.
     */
    private static final float MIN_ZOOM = 1f;
    /**
     * Upper zoom limit used by set_zoom and pinch clamping; despite the constant-style name it
     * changes through set_max_zoom.
     */
    private float                             MAX_ZOOM = 4f;
    /**
     * Software surface, drawn with lockCanvas by show_image for JPEG, pixel and thermal frames.
     */
    private SurfaceView                       m_surfaceview_video;
    private SurfaceHolder                     m_surface_holder = null;
    /**
     * Surface handed to MediaCodec as its output for H.264/H.265 frames; it is resized and offset
     * through layout params rather than drawn directly.
     */
    private SurfaceView                       m_surfaceview_video_hard;
    private SurfaceHolder                     m_surface_holder_hard = null;
    private ImageView                         m_imageview_status;
    /**
     * True while the hardware surface is the visible one; show_image is skipped in that case
     * because the software surface is hidden.
     */
    private boolean                           m_hard_decode = false;
    private boolean                           m_mirror = false;
    /**
     * Last tilt angle actually applied in circular mode; new readings within 2 degrees of it are
     * replaced by it to stop the picture from jittering.
     */
    private double                            m_last_angle  = 0;
    /**
     * Resolution the current decoder was configured for; both are zeroed whenever the decoder is
     * dropped, so the next compressed frame always triggers a fresh setup.
     */
    private int                               m_codec_width  = 0;
    private int                               m_codec_height = 0;
    private MediaCodec                        m_decoder       = null;
    /**
     * Compressed frames waiting for a free decoder input buffer, oldest first.
     */
    private ArrayList<VIDEO_FRAME>    m_vf_list       = new ArrayList<VIDEO_FRAME>();
    /**
     * Input buffer indices the asynchronous decoder offered while m_vf_list was empty, kept so
     * set_image can fill them as soon as a frame arrives.
     */
    private ArrayList<Integer>        m_in_buffer_index_list= new ArrayList<Integer>();
    /**
     * Most recent key frame, kept so get_bitmap can decode a still image when no software bitmap
     * exists.
     */
    private VIDEO_FRAME               m_key_vf        = null;
    /**
     * Wall-clock milliseconds at decoder start; each queued frame's timestamp is the milliseconds
     * elapsed since this tick.
     */
    private long                              m_start_tick;
    /**
     * Fixed temperature range used by set_ir_frame in display mode 0; set_min_temp and
     * set_max_temp keep min below max.
     */
    float                                     m_min_temp = 0;
    float                                     m_max_temp = 60;
    int                                       m_ir_disp_mode = 0;
    private Bitmap                            m_pausing_logo  = null;
    private Bitmap[]                          m_buffing_logo  = null;
    public enum STATE
    {
        PLAYING,
        PAUSING,
        BUFFING
    }
    private STATE                             m_state = STATE.PLAYING;
    private int                               m_buffing_logo_offset = 0;
    /**
     * Buffering animation step, run once a second: it shows the next of the logo frames (0, 1, 2,
     * 0, …) and reschedules itself, and simply stops once the state is no longer BUFFING.
     */
    private Runnable                          m_buffing_run = new Runnable()
    {
        @Override
        public void run()
        {
            if(IPCamVideoView.this.m_state == STATE.BUFFING)
            {
                IPCamVideoView.this.m_buffing_logo_offset += 1;
                if(IPCamVideoView.this.m_buffing_logo_offset >= IPCamVideoView.this.m_buffing_logo.length)
                    IPCamVideoView.this.m_buffing_logo_offset = 0;
                IPCamVideoView.this.m_imageview_status.setImageBitmap(IPCamVideoView.this.m_buffing_logo[IPCamVideoView.this.m_buffing_logo_offset]);
                IPCamVideoView.this.m_imageview_status.setVisibility(VISIBLE);
                new Handler().postAtTime(IPCamVideoView.this.m_buffing_run, SystemClock.uptimeMillis()+1000);
            }
        }
    };
    /**
     * Extra rotation in degrees for JPEG, pixel and thermal frames, and an offset added to the
     * tilt angle in circular mode; hardware-decoded video does not use it.
     */
    private float                             m_degree        = 0;
    /**
     * When true the image keeps its aspect ratio inside the surface; when false it is stretched to
     * the surface size times zoom.
     */
    private boolean                           m_keep_image_radio = true;
    /**
     * Colour that fills the software surface behind the image on every redraw.
     */
    public  int                               BackgroudColor  = Color.GRAY;
    /**
     * Current software frame drawn by show_image; it is recycled and replaced by each new frame
     * and dropped on each key frame so get_bitmap decodes that key frame instead.
     */
    private Bitmap                            m_bitmap        = null;
    /**
     * Circle paths and stroke paint for circular mode, built together with a square m_bitmap and
     * rebuilt only when that square's size changes.
     */
    private Path                              m_path          = null;
    private Path                              m_border_path   = null;
    private Paint                             m_border_paint  = null;
    private IPCamVideoView_Listener            m_listener         = null;
    /**
     * Surface size in pixels as recorded by onLayout; zero means not laid out, which makes
     * calc_rect and show_image do nothing.
     */
    private int                               m_surface_width    = 0;
    private int                               m_surface_height   = 0;
    /**
     * Size of the image currently being shown (after rotation), the other input to calc_rect.
     */
    private int                               m_image_width      = 0;
    private int                               m_image_height     = 0;
    /**
     * Where the image sits in surface pixels, with inclusive right and bottom edges; calc_rect
     * also reads the old value to keep the centred point in place while zooming in.
     */
    private Rect                              m_dest_rect        = new Rect();
    private float                             m_zoom             = MIN_ZOOM;
    /**
     * Scale multiplier applied only in circular mode; it has a lower bound of 1 and no upper
     * bound.
     */
    private float                             m_rotated_cycle_zoom = MIN_ZOOM;
    public static final int                         TYPE_NORMAL        = 0;
    public static final int                         TYPE_ROTATED_CYCLE = 1;
    private int                               m_type             = TYPE_NORMAL;
    /**
     * Touch bookkeeping: the finger-down point for tap and swipe detection, the previous point for
     * incremental panning, and the finger spacing at the last pinch step.
     */
    private PointF                            m_start_point      = new PointF();
    private PointF                            m_last_point       = new PointF();
    private float                             m_start_distance   = 0;
    private int                               m_action           = NONE;

    /**
     * Looks up every resource by name at runtime, so the hosting app must supply a layout named
     * ipcamvideoview containing SurfaceViews video and video_hard and an ImageView status, plus
     * drawables start_play and loading_step1 to loading_step3.
     */
    public IPCamVideoView(Context context, AttributeSet attr)
    {
        super(context, attr);
        LayoutInflater  inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String package_name = context.getPackageName();
        int             res_id     = getResources().getIdentifier("ipcamvideoview", "layout", package_name);

        inflater.inflate(res_id, this);
        res_id = getResources().getIdentifier("video", "id", package_name);
        m_surfaceview_video = (SurfaceView) findViewById(res_id);
        m_surface_holder = m_surfaceview_video.getHolder();
        // Both holders get a 32-bit RGBA format so software drawing and decoder output keep full
        // colour.
        m_surface_holder.setFormat(PixelFormat.RGBA_8888);

        res_id = getResources().getIdentifier("video_hard", "id", package_name);
        m_surfaceview_video_hard = (SurfaceView) findViewById(res_id);
        m_surface_holder_hard = m_surfaceview_video_hard.getHolder();
        m_surface_holder_hard.setFormat(PixelFormat.RGBA_8888);

        this.setOnTouchListener(this);

        res_id = getResources().getIdentifier("status", "id", package_name);
        m_imageview_status = (ImageView)findViewById(res_id);
        // The status overlay stays hidden until set_state switches to PAUSING or BUFFING.
        m_imageview_status.setVisibility(INVISIBLE);

        res_id = getResources().getIdentifier("start_play", "drawable", package_name);
        m_pausing_logo = BitmapFactory.decodeResource(getResources(), res_id);

        // Three animation frames, cycled by m_buffing_run while buffering.
        m_buffing_logo = new Bitmap[3];
        res_id = getResources().getIdentifier("loading_step1", "drawable", package_name);
        m_buffing_logo[0] = BitmapFactory.decodeResource(getResources(), res_id);
        res_id = getResources().getIdentifier("loading_step2", "drawable", package_name);
        m_buffing_logo[1] = BitmapFactory.decodeResource(getResources(), res_id);
        res_id = getResources().getIdentifier("loading_step3", "drawable", package_name);
        m_buffing_logo[2] = BitmapFactory.decodeResource(getResources(), res_id);
    }

    /**
     * Ignored in circular mode and for values below 1. Lowering the limit below the current zoom
     * clamps the zoom down and recomputes the rectangle; raising it leaves the current zoom alone.
     * The redraw is only needed for the software surface, since calc_rect already resizes the
     * hardware one.
     */
    public void set_max_zoom(float max_zoom)
    {
        if(m_type == TYPE_ROTATED_CYCLE)
            return;
        if(max_zoom < MIN_ZOOM)
            return;
        MAX_ZOOM = max_zoom;
        if(m_zoom > max_zoom)
        {
            m_zoom = max_zoom;
            calc_rect();
            if(!m_hard_decode)
                show_image();
        }
    }

    /**
     * Values outside 1 to MAX_ZOOM are rejected rather than clamped, so set_zoom(5) with a limit
     * of 4 changes nothing; an unchanged value skips the recompute and redraw.
     */
    public void set_zoom(float zoom)
    {
        if(m_type == TYPE_ROTATED_CYCLE)
            return;
        if(zoom < MIN_ZOOM)
            return;
        if(zoom > MAX_ZOOM)
            return;
        if(zoom == m_zoom)
            return;
        m_zoom = zoom;
        calc_rect();
        if(!m_hard_decode)
            show_image();
    }

    /**
     * Only checked against the lower bound and not redrawn here; the new scale appears with the
     * next circular-mode frame.
     */
    public void set_rotated_cycle_zoom(float zoom)
    {
        if(zoom < MIN_ZOOM)
            return;
        if(zoom == m_rotated_cycle_zoom)
            return;
        m_rotated_cycle_zoom = zoom;
    }

    /**
     * Read only by set_rotated_cycle_jpeg, so mirroring affects circular mode only and shows from
     * the next frame.
     */
    public void set_mirror(boolean mirror)
    {
        m_mirror = mirror;
    }

    /**
     * Turns a JPEG and an accelerometer reading into a square, circle-masked picture whose
     * rotation follows the device tilt. The image is scaled to cover a square of side min(surface
     * width, height), rotated, optionally mirrored, centred on the square bitmap, and everything
     * outside the inscribed circle is painted black before the result is shown.
     */
    private void set_rotated_cycle_jpeg(byte[] jpeg, int x, int y, int z)
    {
        if(jpeg == null)
            return;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if(bitmap == null)
            return;
        double xx = Double.valueOf(x);
        double yy = Double.valueOf(y);
        double zz = Double.valueOf(z);
        // zz holds z squared from here on, which is why the next two lines add it without
        // squaring.
        zz *= zz;
        // Tilt angles in degrees. Example x=0, y=5, z=5: pitch = atan(5/5) = 45, roll =
        // atan(0/7.07) = 0, so angle = 45/1 = 45, which z>0 leaves as is and negation turns into
        // -45.
        double pitch  = Math.atan(yy / Math.sqrt(xx*xx+zz))*180 / Math.PI; //-90~90
        double roll   = Math.atan(xx / Math.sqrt(yy*yy+zz))*180 / Math.PI;
        if(roll < 0) roll = -roll;
        // Dividing by (90-roll)/90 stretches pitch as sideways roll grows: with x=5, y=5, z=0,
        // pitch and roll are both 45, so angle = 45/0.5 = 90.
        double angle = pitch / ((90.0-roll)/90.0);
        // A negative z means the device faces the other way, so the angle is reflected into the 90
        // to 270 range.
        if(z < 0)
            angle = 180-angle;
        angle = -angle;
        // Hysteresis: with a last angle of 10, a reading of 11.5 is replaced by 10, while 12.5 is
        // adopted and becomes the new reference.
        if((angle-m_last_angle > 2) || (angle-m_last_angle < -2))
            m_last_angle = angle;
        else
            angle = m_last_angle;

        int size = Math.min(m_surface_width, m_surface_height);
        // The larger of the two ratios makes the shorter side fill the square. Example: surface
        // 1080x720 gives size 720; a 640x480 image gives max(1.125, 1.5) = 1.5, so it becomes
        // 960x720 before rotation and overflows the square horizontally.
        float scale = Math.max(size/(float)bitmap.getWidth(), size/(float)bitmap.getHeight())*m_rotated_cycle_zoom;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Rotation comes after scaling, so createBitmap returns a bitmap enlarged to hold the
        // rotated image; centring it on the square with negative offsets crops the overflow.
        matrix.postRotate((float)angle+m_degree);
        // The horizontal flip comes last, so it mirrors the already rotated image.
        if(m_mirror)
            matrix.postScale(-1, 1);
        Bitmap src_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // The square target bitmap is reused while its side matches; a different side, or a bitmap
        // left over from another source with a different size, is recycled and rebuilt together
        // with the mask paths.
        if((m_bitmap != null) && ((size != m_bitmap.getWidth()) || (size != m_bitmap.getHeight())))
        {
            m_bitmap.recycle();
            m_bitmap = null;
            System.gc();
        }
        if(m_bitmap == null)
        {
            m_bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            m_path = new Path();
            m_path.addCircle(size/2, size/2, size/2, Path.Direction.CCW);
            m_border_path = new Path();
            m_border_path.addCircle(size/2, size/2, size/2, Path.Direction.CCW);
            m_border_paint = new Paint();
            m_border_paint.setColor(Color.BLACK);
            m_border_paint.setStyle(Paint.Style.STROKE);
            m_border_paint.setStrokeWidth(1);
            m_border_paint.setAntiAlias(true);
            m_border_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        // Draw order matters: the image first, then the clip that excludes the circle interior so
        // the fill blackens only the corners, then the border stroke while that clip is still
        // active.
        Canvas canvas = new Canvas(m_bitmap);
        canvas.drawBitmap(src_bitmap, (size-src_bitmap.getWidth())/2, (size-src_bitmap.getHeight())/2, null);
        canvas.clipPath(m_path, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.BLACK);
        canvas.drawPath(m_border_path, m_border_paint);

        // Switching to a software source: the decoder is stopped and released, pending compressed
        // frames are discarded, and the software surface is brought to the front; the zeroed codec
        // size makes the next compressed frame set up a new decoder.
        if(m_hard_decode)   //close hard decode
        {
            if(m_decoder != null)
            {
                m_decoder.stop();
                m_decoder.release();
                m_decoder = null;
                m_codec_width = 0;
                m_codec_height = 0;
            }
            m_vf_list.clear();
            m_hard_decode = false;
            m_surfaceview_video_hard.setVisibility(INVISIBLE);
            m_surfaceview_video.setVisibility(VISIBLE);
        }
        // The rectangle depends on image size, so it is recomputed only when the square's side
        // changes; surface and zoom changes recompute it elsewhere.
        if((m_image_width != size) || (m_image_height != size))
        {
            m_image_width = size;
            m_image_height = size;
            calc_rect();
        }
        show_image();
    }

    /**
     * Replaces the software frame with a decoded JPEG. The old bitmap is recycled before decoding,
     * so a JPEG that fails to decode leaves m_bitmap null and returns without redrawing, and the
     * hardware surface stays visible in that case.
     */
    public void set_jpeg(byte[] jpeg)
    {
        if(jpeg == null)
            return;
        if(m_bitmap != null)
        {
            m_bitmap.recycle();
            m_bitmap = null;
            System.gc();
        }
        m_bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if(m_bitmap == null)
            return;
        // Rotation yields a new bitmap whose bounds fit the turned image, so a 640x480 frame
        // rotated by 90 degrees is recorded below as 480x640.
        if(m_degree != 0)
        {
            Matrix matrix = new Matrix();
            matrix.postRotate(m_degree);
            m_bitmap = Bitmap.createBitmap(m_bitmap, 0, 0, m_bitmap.getWidth(), m_bitmap.getHeight(), matrix, false);
        }
        if(m_hard_decode)   //close hard decode
        {
            if(m_decoder != null)
            {
                m_decoder.stop();
                m_decoder.release();
                m_decoder = null;
                m_codec_width = 0;
                m_codec_height = 0;
            }
            m_vf_list.clear();
            m_hard_decode = false;
            m_surfaceview_video_hard.setVisibility(INVISIBLE);
            m_surfaceview_video.setVisibility(VISIBLE);
        }
        // calc_rect runs only when the frame size changes, so consecutive frames of the same size
        // keep the current zoom and pan position.
        int w = m_bitmap.getWidth();
        int h = m_bitmap.getHeight();
        if((m_image_width != w) || (m_image_height != h))
        {
            m_image_width = w;
            m_image_height = h;
            calc_rect();
        }
        show_image();
    }

    /**
     * Wraps a packed ARGB pixel array of width*height entries in a bitmap and shows it like
     * set_jpeg does; a null array or a zero dimension is ignored before the current bitmap is
     * touched.
     */
    public void set_image(int[] image, int width, int height)
    {
        if(image == null)
            return;
        if((width == 0) || (height == 0))
            return;
        if(m_bitmap != null)
        {
            m_bitmap.recycle();
            m_bitmap = null;
            System.gc();
        }
        m_bitmap = Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888);
        if(m_degree != 0)
        {
            Matrix matrix = new Matrix();
            matrix.postRotate(m_degree);
            m_bitmap = Bitmap.createBitmap(m_bitmap, 0, 0, m_bitmap.getWidth(), m_bitmap.getHeight(), matrix, false);
        }
        if(m_bitmap == null)
            return;
        // Same hand-over from hardware to software display as in set_jpeg: decoder released, queue
        // emptied, software surface made visible.
        if(m_hard_decode)   //close hard decode
        {
            if(m_decoder != null)
            {
                m_decoder.stop();
                m_decoder.release();
                m_decoder = null;
                m_codec_width = 0;
                m_codec_height = 0;
            }
            m_vf_list.clear();
            m_hard_decode = false;
            m_surfaceview_video_hard.setVisibility(INVISIBLE);
            m_surfaceview_video.setVisibility(VISIBLE);
        }
        // The size compared here is that of the bitmap as shown, after any rotation.
        int w = m_bitmap.getWidth();
        int h = m_bitmap.getHeight();
        if((m_image_width != w) || (m_image_height != h))
        {
            m_image_width = w;
            m_image_height = h;
            calc_rect();
        }
        show_image();
    }

    /**
     * Routes a frame by codec number: 0 is JPEG, sent to the plain or circular path according to
     * m_type; 2 (video/avc) and 3 (video/hevc) go to the hardware decoder; any other codec is
     * ignored.
     */
    public void set_image(VIDEO_FRAME vf)
    {
        if(vf.codec == 0)   //jpeg
        {
            if(m_type == TYPE_NORMAL)
                set_jpeg(vf.data);
            else
                set_rotated_cycle_jpeg(vf.data, vf.accel_x, vf.accel_y, vf.accel_z);
            return;
        }
        else if((vf.codec != 2) && (vf.codec != 3)) //没适用的分量
        {
            return;
        }

        //h264 or h265
        if(vf.key)  //关键帧
        {
            // A key frame invalidates the software bitmap and is kept in m_key_vf, so get_bitmap
            // afterwards decodes a still from this frame.
            if(m_bitmap != null)
            {
                m_bitmap.recycle();
                m_bitmap = null;
            }
            m_key_vf = vf;
        }
        // Resolution codes that map to a zero dimension return after the key frame is stored but
        // before any decoder work.
        int width  = VIDEO_FRAME.get_resolution_width(vf.resolution);
        int height = VIDEO_FRAME.get_resolution_height(vf.resolution);
        if((width == 0) || (height == 0))
            return;
        // A decoder is set up when the frame size differs from the configured one, which includes
        // the zeroed size left after any failure or clear.
        if((m_codec_height != height) || (m_codec_width != width))   //需要初始化硬解码
        {
            // Bringing the hardware surface to the front before configuring means the decoder
            // renders to a visible surface.
            if(m_hard_decode == false)
            {
                m_hard_decode = true;
                m_surfaceview_video.setVisibility(INVISIBLE);
                m_surfaceview_video_hard.setVisibility(VISIBLE);
            }
            if(m_decoder != null)
            {
                m_decoder.stop();
                m_decoder.release();
                m_decoder = null;
            }
            // If no decoder of that type can be created the codec size stays zero, so the same
            // setup is retried with the next frame.
            try
            {
                if(vf.codec == 2)
                    m_decoder = MediaCodec.createDecoderByType("video/avc");
                else
                    m_decoder = MediaCodec.createDecoderByType("video/hevc");
            }
            catch(Exception e)
            {
                e.printStackTrace();
                m_decoder = null;
                m_codec_width = 0;
                m_codec_height = 0;
                return;
            }
            // From API 21 the decoder runs asynchronously; the callback has to be installed before
            // configure, which is why it comes first.
            if(Build.VERSION.SDK_INT >= 21)
            {
                MediaCodec.Callback mediacodec_callback = new MediaCodec.Callback()
                {
                    @Override
                    public void onInputBufferAvailable(MediaCodec mediaCodec, int i)
                    {
                        // When no frame is waiting, the buffer index is parked for set_image to
                        // fill later; otherwise the oldest queued frame is copied in and submitted
                        // at once.
                        if(m_vf_list.isEmpty())
                        {
                            m_in_buffer_index_list.add(i);
                        }
                        else
                        {
                            ByteBuffer bb = m_decoder.getInputBuffer(i);
                            bb.clear();
                            VIDEO_FRAME temp = m_vf_list.remove(0);
                            bb.put(temp.data, 0, temp.data.length);
                            long time_us = System.currentTimeMillis();
                            time_us -= m_start_tick;
                            // A failed submit is swallowed, so that frame is lost but decoding
                            // continues with later frames.
                            try
                            {
                                m_decoder.queueInputBuffer(i, 0, temp.data.length, time_us, 0);
                            }
                            catch(Exception e)
                            {
                            }
                        }
                    }

                    @Override
                    public void onOutputBufferAvailable(MediaCodec mediaCodec, int i, MediaCodec.BufferInfo bufferInfo)
                    {
                        // Every decoded buffer is rendered to the surface immediately, with no
                        // pacing by timestamp.
                        m_decoder.releaseOutputBuffer(i, true);
                    }

                    @Override
                    public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e)
                    {
                        // After a codec error the decoder is dropped and the size zeroed so the
                        // next incoming frame rebuilds it.
                        m_decoder.reset();
                        m_decoder.release();
                        m_decoder = null;
                        m_codec_width = 0;
                        m_codec_height = 0;
                    }

                    @Override
                    public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat)
                    {
                    }
                };
                m_decoder.setCallback(mediacodec_callback);
            }
            try
            {
                MediaFormat media_format;
                if(vf.codec == 2)
                    media_format = MediaFormat.createVideoFormat("video/avc", width, height);
                else
                    media_format = MediaFormat.createVideoFormat("video/hevc", width, height);
                // Surface colour format because output goes straight to the hardware SurfaceView
                // rather than into readable buffers.
                media_format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                m_decoder.configure(media_format, m_surface_holder_hard.getSurface(), null, 0);
                m_decoder.start();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                m_decoder.reset();
                m_decoder.release();
                m_decoder = null;
                m_codec_width = 0;
                m_codec_height = 0;
                return;
            }
            // The image size is set to the video size so calc_rect lays out the hardware surface
            // for it; the queues are emptied because their frames and buffer indices belonged to
            // the previous decoder.
            m_codec_width = width;
            m_codec_height = height;
            m_start_tick = System.currentTimeMillis();
            m_image_width = width;
            m_image_height = height;
            calc_rect();
            m_vf_list.clear();
            m_in_buffer_index_list.clear();
        }

        // Backlog cap: when a key frame arrives with 15 or more frames still pending, those frames
        // are discarded so decoding restarts from this key frame; with 20 pending, the queue holds
        // only the key frame afterwards.
        if(vf.key && (m_vf_list.size() >= 15))
        {
            m_vf_list.clear();
            Log.e("obnolor lib", "ignore video 2 !!!");
        }

        m_vf_list.add(vf);
        // Before API 21 the decoder is driven synchronously on each call: frames are fed while
        // input buffers are free, then decoded output is rendered, both with a zero timeout so the
        // call never blocks.
        if(Build.VERSION.SDK_INT < 21)
        {
            try
            {
                for(;;) //queue into decoder
                {
                    if(m_vf_list.isEmpty())
                        break;
                    int buffer_index = m_decoder.dequeueInputBuffer(0);
                    if(buffer_index < 0)
                        break;
                    ByteBuffer[] bb = m_decoder.getInputBuffers();
                    bb[buffer_index].clear();
                    VIDEO_FRAME temp = m_vf_list.remove(0);

                    bb[buffer_index].put(temp.data, 0, temp.data.length);
                    long time_us = System.currentTimeMillis();
                    time_us -= m_start_tick;
                    m_decoder.queueInputBuffer(buffer_index, 0, temp.data.length, time_us, 0);
                }
                MediaCodec.BufferInfo buffer_info = new MediaCodec.BufferInfo();
                for(;;) //get data and release output buffer
                {
                    // Any negative result, including the informational codes, ends the drain for
                    // this call; remaining output is picked up on the next frame.
                    int result = m_decoder.dequeueOutputBuffer(buffer_info, 0);
                    if(result < 0)
                        break;
                    m_decoder.releaseOutputBuffer(result, true);
                }
            }
            catch(Exception e)
            {
                m_decoder.stop();
                m_decoder.release();
                m_decoder = null;
                m_codec_height = 0;
                m_codec_width = 0;
            }
        }
        else
        {
            // On API 21 and later, parked buffer indices are paired with queued frames oldest
            // first; frames left over wait for onInputBufferAvailable.
            while(!m_in_buffer_index_list.isEmpty() && !m_vf_list.isEmpty())
            {
                int index = m_in_buffer_index_list.remove(0);
                VIDEO_FRAME temp = m_vf_list.remove(0);
                ByteBuffer byte_buffer = m_decoder.getInputBuffer(index);
                byte_buffer.clear();
                byte_buffer.put(temp.data, 0, temp.data.length);
                long time_us = System.currentTimeMillis();
                time_us -= m_start_tick;
                try
                {
                    m_decoder.queueInputBuffer(index, 0, temp.data.length, time_us, 0);
                }
                catch(Exception e)
                {
                }
            }
        }
    }

    /**
     * Accepted only if it stays below the current maximum, so moving the range from 0–60 to 70–90
     * requires set_max_temp(90) before set_min_temp(70).
     */
    public void set_min_temp(float min_temp)
    {
        if(min_temp < m_max_temp)
            m_min_temp = min_temp;
    }

    public void set_max_temp(float max_temp)
    {
        if(max_temp > m_min_temp)
            m_max_temp = max_temp;
    }

    public void set_ir_disp_mode(int disp_mode)  //0 : manual, 1 : auto min/max, 2 : auto min, ta + 8 max, 3 : ta + 8 min, auto max
    {
        // Values outside 0 to 3 are ignored and the previous mode stays.
        if((disp_mode < 0) || (disp_mode > 3))
            return;
        m_ir_disp_mode = disp_mode;
    }

    /**
     * Converts a hue in degrees to an opaque colour at full saturation and value: the hue is split
     * into a 60-degree sector i and fraction f, and p is always 0. Example: 0 gives 0xFFFF0000,
     * 120 gives i=2, f=0 so 0xFF00FF00, and 240 gives i=4, f=0 so 0xFF0000FF; sectors of 5 or more
     * fall to the default branch.
     */
    private static int h2argb(float h)
    {
        h /= 60;
        float s = 1;
        float v = 255;
        int i = (int) Math.floor(h);
        float f = h-i;
        float p = v*(1-s);
        float q = v*(1-(f*s));
        float t = v*(1-(1-f)*s);
        float b, r, g;
        switch(i)
        {
            case 0:
                r = Math.round(v);
                g = Math.round(t);
                b = Math.round(p);
                break;
            case 1:
                r = Math.round(q);
                g = Math.round(v);
                b = Math.round(p);
                break;
            case 2:
                r = Math.round(p);
                g = Math.round(v);
                b = Math.round(t);
                break;
            case 3:
                r = Math.round(p);
                g = Math.round(q);
                b = Math.round(v);
                break;
            case 4:
                r = Math.round(t);
                g = Math.round(p);
                b = Math.round(v);
                break;
            default: // case 5:
                r = Math.round(v);
                g = Math.round(p);
                b = Math.round(q);
                break;
        }
        return (0xff<<24)|((int)r<<16)|((int)g<<8)|((int)b);
    }

    /**
     * Same sector arithmetic as the single-argument version, but takes the sector index and
     * fraction already split instead of a hue in degrees.
     */
    private static int h2argb(int i, float f)
    {
        float s = 1;
        float v = 255;
        float p = v*(1-s);
        float q = v*(1-(f*s));
        float t = v*(1-(1-f)*s);
        float b, r, g;
        switch(i)
        {
            case 0:
                r = Math.round(v);
                g = Math.round(t);
                b = Math.round(p);
                break;
            case 1:
                r = Math.round(q);
                g = Math.round(v);
                b = Math.round(p);
                break;
            case 2:
                r = Math.round(p);
                g = Math.round(v);
                b = Math.round(t);
                break;
            case 3:
                r = Math.round(p);
                g = Math.round(q);
                b = Math.round(v);
                break;
            case 4:
                r = Math.round(t);
                g = Math.round(p);
                b = Math.round(v);
                break;
            default: // case 5:
                r = Math.round(v);
                g = Math.round(p);
                b = Math.round(q);
                break;
        }
        return (0xff<<24)|((int)r<<16)|((int)g<<8)|((int)b);
    }

    /**
     * Renders a thermal frame: the temperatures in frame.to (row-major, width*height entries) are
     * clamped to a display range, mapped to hues from red (hot) to blue (cold), scaled by the
     * native ScaleBGRA to fit the surface, and shown through set_image.
     */
    public void set_ir_frame(IR_FRAME frame)
    {
        if(frame == null)
            return;
        int[] ir_bgra = new int[frame.width*frame.height];
        float max_k, min_k;
        if(m_ir_disp_mode == 0)
        {
            max_k = m_max_temp;
            min_k = m_min_temp;
        }
        else
        {
            // The temperatures are sorted on a copy so frame.to keeps its pixel order for the
            // colour loop below.
            float[] t2 = frame.to.clone();
            Arrays.sort(t2);
            if(m_ir_disp_mode == 1)
            {
                max_k = t2[t2.length-1];
                min_k = t2[0];
            }
            else
            {
                // Mode 2 takes the coldest pixel as the lower bound and ambient plus 8 as the
                // upper; mode 3 below swaps that, with ambient plus 8 as the lower bound and the
                // hottest pixel as the upper.
                if(m_ir_disp_mode == 2) //min预警模式
                {
                    min_k = t2[0];
                    max_k = frame.ta + 8;
                }
                else    //max预警模式
                {
                    min_k = frame.ta + 8;
                    max_k = t2[t2.length-1];
                }
            }
        }
        for(int y = 0; y < frame.height; y++)
        {
            for(int x = 0; x < frame.width; x++)
            {
                float t    = frame.to[y * frame.width + x];
                // Clamping keeps the hue between 0 and 240. Example: range 20 to 40, pixel at 30
                // gives (40-30)*240/20 = 120, green; anything at or above 40 is pure red.
                t = Math.min(max_k, Math.max(min_k, t));
                // hotter pixels map to lower hues (red), colder ones up to 240 (blue)
                int argb = h2argb((max_k-t)*240/(max_k-min_k));
                ir_bgra[y*frame.width+x] = argb;
            }
        }
        // A single scale factor (named width) that fits the whole frame inside the surface: a
        // 32x24 frame on a 1080x720 surface gives min(33.75, 30) = 30, so the output is 960x720.
        float width = Math.min(m_surface_width/(float)frame.width, m_surface_height/(float)frame.height);
        int dest_width = (int)(frame.width*width);
        int dest_height = (int)(frame.height*width);
        int[] dest = new int[dest_width*dest_height];
        // If the native scaler reports failure the frame is skipped and the previous image stays
        // on screen; set_image later applies m_degree to the scaled result.
        if(false == com.obnolor.rcipcam.RCIPCam.ScaleBGRA(ir_bgra, 0, 0, frame.width-1, frame.height-1, frame.width, frame.height, dest, dest_width, dest_height))
            return;
        set_image(dest, dest_width, dest_height);
    }

    /**
     * Returns the current software frame; with none but a key frame held, it decodes that key
     * frame with the native H.265 (codec 3) or H.264 (codec 2) decoder and caches the result in
     * m_bitmap. It returns null when neither exists or decoding yields nothing, and the cached
     * bitmap is not drawn here.
     */
    public Bitmap get_bitmap()
    {
        if((m_bitmap == null) && (m_key_vf != null))
        {
            int[] image = null;
            if(m_key_vf.codec == 3)
                image = RCIPCam.DecodeOneH265Keyframe2ARGB(m_key_vf.data, m_key_vf.data.length, m_key_vf.resolution);
            else if(m_key_vf.codec == 2)
                image = RCIPCam.DecodeOneH264Keyframe2ARGB(m_key_vf.data, m_key_vf.data.length, m_key_vf.resolution);
            if(image != null)
                m_bitmap = Bitmap.createBitmap(image,
                        VIDEO_FRAME.get_resolution_width(m_key_vf.resolution),
                        VIDEO_FRAME.get_resolution_height(m_key_vf.resolution),
                        Bitmap.Config.ARGB_8888);
        }
        return m_bitmap;
    }

    /**
     * Resets display and decoding state: the frame is dropped and, on the software surface, only
     * the background is painted; the decoder is released with its size zeroed so the next
     * compressed frame rebuilds it. m_degree goes back to 0, so callers set rotation again after
     * clearing, while m_hard_decode and the visible surface stay as they were.
     */
    public void clear()
    {
        if(m_bitmap != null)
        {
            m_bitmap.recycle();
            m_bitmap = null;
        }
        m_path = null;
        m_zoom = MIN_ZOOM;
        if(!m_hard_decode)
            show_image();
        if(m_decoder != null)
        {
            m_decoder.stop();
            m_decoder.release();
            m_decoder = null;
            m_codec_width = 0;
            m_codec_height = 0;
        }
        m_vf_list.clear();
        m_key_vf = null;
        m_degree = 0;
    }

    public STATE state()
    {
        return m_state;
    }

    /**
     * Only a change of state does anything. BUFFING shows the first logo frame and starts the
     * one-second animation, PAUSING shows the pause logo, and PLAYING hides the overlay; leaving
     * BUFFING ends the animation at its next tick. The no-argument Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the UI thread.
     */
    public void set_state(STATE state)
    {
        if(m_state != state)
        {
            m_state = state;
            if(m_state == STATE.BUFFING)
            {
                m_buffing_logo_offset = 0;
                m_imageview_status.setImageBitmap(m_buffing_logo[0]);
                m_imageview_status.setVisibility(VISIBLE);
                new Handler().postAtTime(m_buffing_run, SystemClock.uptimeMillis()+1000);
            }
            else if(m_state == STATE.PAUSING)
            {
                m_imageview_status.setImageBitmap(m_pausing_logo);
                m_imageview_status.setVisibility(VISIBLE);
            }
            else if(m_state == STATE.PLAYING)
            {
                m_imageview_status.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Callback for gestures recognised when the finger lifts: a tap, and at zoom 1 also swipes in
     * four directions.
     */
    public interface IPCamVideoView_Listener
    {
        public enum TOUCH_EVENT
        {
            CLICK,
            MOVE_UP,
            MOVE_DOWN,
            MOVE_LEFT,
            MOVE_RIGHT
        }
        public void on_touch_event(TOUCH_EVENT event);
    }

    public void set_listener(IPCamVideoView_Listener listener)
    {
        m_listener = listener;
    }

    /**
     * Stored only; the new rotation applies from the next JPEG, pixel or thermal frame.
     */
    public void set_degree(float degree)
    {
        m_degree = degree;
    }

    /**
     * Ignored in circular mode, where set_type forces the aspect flag on; otherwise the rectangle
     * is recomputed and the software surface redrawn.
     */
    public void set_keep_image_radio(boolean keep_image_radio)
    {
        if(m_type == TYPE_ROTATED_CYCLE)
            return;
        m_keep_image_radio = keep_image_radio;
        calc_rect();
        if(!m_hard_decode)
            show_image();
    }

    /**
     * Redraws the software surface: background fill, then the whole bitmap scaled into
     * m_dest_rect. Before layout, or when lockCanvas returns null because the surface is not
     * ready, nothing is drawn.
     */
    private void show_image()
    {
        if((m_surface_height <= 0) || (m_surface_width <= 0))
            return;
        Canvas canvas = m_surface_holder.lockCanvas();
        if(canvas == null)
            return;
        canvas.drawColor(BackgroudColor);
        if(m_bitmap != null)
            canvas.drawBitmap(m_bitmap, null, m_dest_rect, null);
        m_surface_holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Sizes and places the image rectangle. With the aspect kept, the dimension that limits the
     * fit is scaled by zoom and the other follows the image ratio; e.g. a 1000x500 surface and
     * 640x480 image at zoom 1 give 666x500 at left 167, top 0. Sides smaller than the surface are
     * centred, larger ones are positioned around the old centre.
     */
    private void calc_rect()
    {
        if((m_surface_height <= 0) || (m_surface_width <= 0) || (m_image_width == 0) || (m_image_height == 0))
            return;
        int new_height = 0;
        int new_width  = 0;
        if(m_keep_image_radio)
        {
            float surface_ratio = m_surface_width * 1.0f / m_surface_height;
            float image_ratio   = m_image_width   * 1.0f / m_image_height;
            if(surface_ratio > image_ratio)
            {
                new_height = (int) (m_surface_height * m_zoom);
                new_width  = new_height * m_image_width / m_image_height;
            }
            else
            {
                new_width  = (int) (m_surface_width * m_zoom);
                new_height = new_width * m_image_height    / m_image_width;
            }
        }
        else
        {
            new_height = (int) (m_surface_height * m_zoom);
            new_width  = (int) (m_surface_width * m_zoom);
        }
        int left = 0;
        if(new_width == m_surface_width)
            left = 0;
        else if(new_width < m_surface_width)
            left = (m_surface_width - new_width) / 2;
        else //(new_width > m_surface_width
        {
            int half_surface_width = m_surface_width / 2;
            // Keeps the image point at the surface centre in place: its offset inside the old
            // rectangle is scaled by the growth in width. Example: surface 1000, old left -100 and
            // width 1200, new width 1600 gives x = 600/1200*1600 = 800, so left = -300, within the
            // allowed -600 to 0.
            int x         = (int)((half_surface_width - m_dest_rect.left) / (float)m_dest_rect.width() * new_width);
            left = half_surface_width - x;
            // The clamps stop a gap from appearing at either edge: left never goes above 0 nor
            // below surface width minus image width.
            left = Math.min(left, 0);
            left = Math.max(left, m_surface_width - new_width);
        }
        int top = 0;
        if(new_height == m_surface_height)
            top = 0;
        else
        {
            if(new_height < m_surface_height)
                top = (m_surface_height - new_height) / 2;
            else //(new_height > m_surface_height)
            {
                int half_surface_height = m_surface_height / 2;
                int y         = (int)((half_surface_height - m_dest_rect.top) / (float)m_dest_rect.height() * new_height);
                top = half_surface_height - y;
                top = Math.min(top, 0);
                top = Math.max(top, m_surface_height - new_height);
            }
        }
        // Right and bottom are inclusive, so m_dest_rect.width() returns one less than new_width;
        // calc_rect(int, int) adds the one back.
        m_dest_rect.set(left, top, left+new_width-1, top+new_height-1);
        // The hardware surface is moved and sized with margins so decoder output occupies the same
        // rectangle the software path would draw into.
        if(m_hard_decode)
        {
            RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(new_width, new_height);
            layout_params.leftMargin = left;
            layout_params.topMargin  = top;
            layout_params.rightMargin = m_surface_width-left-new_width;
            layout_params.bottomMargin = m_surface_height-top-new_height;
            m_surfaceview_video_hard.setLayoutParams(layout_params);
        }
    }

    /**
     * Pans the rectangle by a finger delta without changing its size, only along axes where the
     * image is larger than the surface. Example: surface 1000 wide, left -200 and width 1600,
     * delta +300 gives min(100, 0) = 0 and max(0, -599) = 0, so the left edge stops at the surface
     * edge.
     */
    private void calc_rect(int delta_x, int delta_y)
    {
        int left   = m_dest_rect.left;
        int top    = m_dest_rect.top;
        int width  = m_dest_rect.width()+1;
        int height = m_dest_rect.height()+1;
        if(m_dest_rect.width() > m_surface_width)
            left = Math.max(Math.min(m_dest_rect.left + delta_x, 0), m_surface_width - m_dest_rect.width());
        if(m_dest_rect.height() > m_surface_height)
            top = Math.max(Math.min(m_dest_rect.top + delta_y, 0), m_surface_height - m_dest_rect.height());
        m_dest_rect.set(left, top, left+width-1, top+height-1);
        if(m_hard_decode)
        {
            RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(width, height);
            layout_params.leftMargin = left;
            layout_params.topMargin  = top;
            layout_params.rightMargin = m_surface_width-left-width;
            layout_params.bottomMargin = m_surface_height-top-height;
            m_surfaceview_video_hard.setLayoutParams(layout_params);
        }
    }

    /**
     * Unknown type values are ignored. Circular mode forces aspect keeping and zoom 1; switching
     * back to normal leaves those values as they are.
     */
    public void set_type(int type)
    {
        if(type == m_type)
            return;
        if(type == TYPE_NORMAL)
        {
            m_type = type;
        }
        else if(type == TYPE_ROTATED_CYCLE)
        {
            m_type = type;
            m_keep_image_radio = true;
            m_zoom = MIN_ZOOM;
        }
    }

    /**
     * Distance between the first two pointers; callers reach it only when at least two fingers are
     * down.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0)-event.getX(1);
        float y = event.getY(0)-event.getY(1);
        return (float)Math.sqrt(x*x+y*y);
    }

    /**
     * Runs only when the bounds change; a non-positive size is recorded as 0, which makes
     * calc_rect and show_image skip until a real size arrives. The rectangle is then recomputed
     * for the new surface and the software surface redrawn.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if(!changed)
            return;
        int new_surface_width  = r - l + 1;
        int new_surface_height = b - t + 1;

        if(new_surface_height > 0)
            m_surface_height = new_surface_height;
        else
            m_surface_height = 0;
        if(new_surface_width > 0)
            m_surface_width = new_surface_width;
        else
            m_surface_width = 0;
        if(m_image_width !=0 && m_image_height != 0)
            calc_rect();
        if(!m_hard_decode)
            show_image();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motion_event)
    {
        // Always consumes the event so the whole gesture sequence keeps arriving here.
        switch (motion_event.getAction() & MotionEvent.ACTION_MASK)
        {//多点触屏
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded in every mode because tap and swipe detection on
                // release use it; circular mode skips entering DRAG so it never pans.
                m_start_point.set(motion_event.getX(), motion_event.getY());
                if(m_type != TYPE_ROTATED_CYCLE)
                {
                    m_last_point.set(m_start_point);
                    m_action = DRAG;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(m_type == TYPE_ROTATED_CYCLE)
                    break;
                if(m_action == DRAG)
                {
                    // At zoom 1 the image already fits, so dragging does not pan and the movement
                    // is left for swipe detection on release.
                    if(m_zoom == MIN_ZOOM)
                        break;
                    PointF now_point       = new PointF();
                    now_point.set(motion_event.getX(), motion_event.getY());
                    int delta_x = (int) now_point.x-(int) m_last_point.x;
                    int delta_y = (int) now_point.y-(int) m_last_point.y;
                    m_last_point.set(now_point);
                    calc_rect(delta_x, delta_y);
                    if(!m_hard_decode)
                        show_image();
                }
                else if(motion_event.getPointerCount() != 1)
                {
                    float new_distance = spacing(motion_event);
                    // Zoom grows by the ratio of the current to the previous finger spacing, and
                    // the spacing is reset each step so changes accumulate: from zoom 1 and
                    // spacing 200, spreading to 300 gives 1.5, and the result is clamped to 1 to
                    // MAX_ZOOM.
                    m_zoom *= new_distance/m_start_distance;
                    m_zoom = Math.max(MIN_ZOOM, Math.min(m_zoom, MAX_ZOOM));
                    m_start_distance = new_distance;
                    calc_rect();
                    if(!m_hard_decode)
                        show_image();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if(m_type == TYPE_ROTATED_CYCLE)
                    break;
                float new_distance  = spacing(motion_event);
                // A second finger closer than 10 px does not start a pinch, since the spacing
                // would be too small a divisor for stable ratios; m_action stays as it was.
                if(new_distance > 10f)
                {//两点之间的距离大于10
                    m_action = ZOOM;
                    m_start_distance = new_distance;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: //多点触摸抬起(不包括最后一个点)
                // Once a finger of a pinch lifts, the remaining finger neither zooms nor pans
                // until a new gesture starts.
                m_action = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if(m_listener != null)
                {
                    final int DRAG_THRESHOLD = 40;
                    PointF now_point = new PointF();
                    now_point.set(motion_event.getX(), motion_event.getY());
                    int delta_x = (int) now_point.x-(int) m_start_point.x;
                    int delta_y = (int) now_point.y-(int) m_start_point.y;
                    // A release within 10 px of the start on both axes counts as a tap.
                    if((Math.abs(delta_x) < 10) && (Math.abs(delta_y) < 10))
                    {
                        m_listener.on_touch_event(IPCamVideoView_Listener.TOUCH_EVENT.CLICK);
                    }
                    // Swipes are reported only at zoom 1, along the dominant axis and beyond 40
                    // px. Finger movement to the right is reported as MOVE_LEFT and downward
                    // movement as MOVE_UP; e.g. a delta of (60, -20) yields MOVE_LEFT, and a tap's
                    // small delta yields no swipe.
                    if(m_zoom == MIN_ZOOM)
                    {
                        if(Math.abs(delta_x) >= Math.abs(delta_y))
                        {
                            if(delta_x > DRAG_THRESHOLD)
                                m_listener.on_touch_event(IPCamVideoView_Listener.TOUCH_EVENT.MOVE_LEFT);
                            else if(delta_x < -DRAG_THRESHOLD)
                                m_listener.on_touch_event(IPCamVideoView_Listener.TOUCH_EVENT.MOVE_RIGHT);
                        }
                        else
                        {
                            if (delta_y > DRAG_THRESHOLD)
                                m_listener.on_touch_event(IPCamVideoView_Listener.TOUCH_EVENT.MOVE_UP);
                            else if(delta_y < -DRAG_THRESHOLD)
                                m_listener.on_touch_event(IPCamVideoView_Listener.TOUCH_EVENT.MOVE_DOWN);
                        }
                    }
                }
                m_action = NONE;
                break;
        }
        return true;
    }
}
