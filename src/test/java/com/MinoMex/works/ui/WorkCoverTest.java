package com.MinoMex.works.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MinoMex.mjpegviews.mjpegviewer.MjpegView;
import com.orhanobut.hawk.Hawk;
import com.tornelio.plugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record button's record/photo picker, the work screen's guide, and the video recorder. */
@RunWith(RobolectricTestRunner.class)
public class WorkCoverTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Hawk.init(context).build();
    }

    /** A tap as the user makes it; the debounced click listener is enabled again by the main looper. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the picker as WorkCoverSelectTakePhoto.open does for the record button's type and taps one view. */
    private static ShadowActivity pick(String type, int viewId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCoverSelectTakePhoto.class).putExtra("type", type);
        Activity picker = Robolectric.buildActivity(WorkCoverSelectTakePhoto.class, intent).setup().get();
        tap(picker.findViewById(viewId));
        assertTrue(picker.isFinishing());
        return shadowOf(picker);
    }

    @Test
    public void pickerReturnsTheChosenTypeForEachTap() {
        ShadowActivity other = pick("record", R.id.iv_top);
        assertEquals(265, other.getResultCode());
        assertEquals("photo", other.getResultIntent().getStringExtra("type"));

        ShadowActivity same = pick("photo", R.id.iv_bottom);
        assertEquals(265, same.getResultCode());
        assertEquals("photo", same.getResultIntent().getStringExtra("type"));

        ShadowActivity otherPhoto = pick("photo", R.id.iv_top);
        assertEquals("record", otherPhoto.getResultIntent().getStringExtra("type"));

        ShadowActivity beside = pick("record", R.id.view_left);
        assertEquals(Activity.RESULT_CANCELED, beside.getResultCode());
        assertNull(beside.getResultIntent());
    }

    @Test
    public void guideMovesOnAtTheFirstTapAndClosesAtTheSecond() {
        WorkCoverActivity20 guide = Robolectric.buildActivity(WorkCoverActivity20.class).setup().get();
        View second = guide.findViewById(R.id.ll_second);
        View arrow = guide.findViewById(R.id.ll_arrow_mark);
        int firstTab = ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).leftMargin;
        assertEquals(View.INVISIBLE, second.getVisibility());

        tap(guide.findViewById(R.id.ll_top_all));
        assertFalse(guide.isFinishing());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.ll_first).getVisibility());
        assertEquals(context.getString(R.string.work_cover_switch_land), ((TextView) guide.findViewById(R.id.tv_hint)).getText().toString());
        assertTrue(((RelativeLayout.LayoutParams) arrow.getLayoutParams()).leftMargin > firstTab);

        tap(guide.findViewById(R.id.ll_top_all));
        assertTrue(guide.isFinishing());
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static int fourCC(ByteBuffer avi, int at) {
        return avi.getInt(at);
    }

    private static int tag(String code) {
        return ByteBuffer.wrap(code.getBytes(StandardCharsets.US_ASCII)).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    @Test
    public void recordingWritesTheGivenFramesAsAnIndexedMjpegAvi() throws Exception {
        File file = new File(context.getCacheDir(), "MoView/Videos/20240101120000.mp4");
        file.getParentFile().mkdirs();
        MjpegView recorder = new MjpegView(context);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};

        recorder.setBitmap(solid(colors[0]));          // the frame held when recording starts
        recorder.startCapturing(file);
        recorder.setBitmap(solid(colors[1]), false);
        recorder.setBitmap(solid(colors[2]), false);
        recorder.stopRecorder();
        recorder.setBitmap(solid(Color.WHITE), false); // after stop: not recorded
        recorder.setBitmap(null);

        byte[] bytes = Files.readAllBytes(file.toPath());
        ByteBuffer avi = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(tag("RIFF"), fourCC(avi, 0));
        assertEquals(bytes.length - 8, avi.getInt(4));
        assertEquals(tag("AVI "), fourCC(avi, 8));
        assertEquals(3, avi.getInt(48));                // avih total frames
        assertEquals(40, avi.getInt(64));               // avih width
        assertEquals(30, avi.getInt(68));               // avih height
        assertEquals(tag("MJPG"), fourCC(avi, 112));    // strh handler
        assertEquals(tag("movi"), fourCC(avi, 220));

        int idx1 = 220 + avi.getInt(216);
        assertEquals(tag("idx1"), fourCC(avi, idx1));
        assertEquals(3 * 16, avi.getInt(idx1 + 4));
        for (int i = 0; i < 3; i++) {
            int entry = idx1 + 8 + 16 * i;
            int chunk = 220 + avi.getInt(entry + 8);
            int size = avi.getInt(entry + 12);
            assertEquals(tag("00dc"), fourCC(avi, chunk));
            assertEquals(size, avi.getInt(chunk + 4));
            BufferedImage frame = ImageIO.read(new ByteArrayInputStream(bytes, chunk + 8, size));
            assertEquals(40, frame.getWidth());
            int rgb = frame.getRGB(20, 15);
            assertEquals(Color.red(colors[i]), (rgb >> 16) & 0xff, 8);
            assertEquals(Color.green(colors[i]), (rgb >> 8) & 0xff, 8);
            assertEquals(Color.blue(colors[i]), rgb & 0xff, 8);
        }
    }
}
