/*
 * Plays a short AVI clip from the test resources in PlayerActivity and checks that the seek bar,
 * the time label and the drawn picture follow playback, stay still while paused, and that leaving
 * the screen closes the file. setUp copies the resource to a temporary file because the activity
 * is given a path in its "videoPath" extra. tearDown closes the native AVI reader and deletes that
 * file. Playback runs off the main thread, so await and the sleeps alternate real waiting with
 * draining the main looper, which is where the UI updates arrive.
 */
package com.rennedor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.nativelibs.NativeLibs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's player: an AVI recording played. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /** The frames of player_clip.avi (32 x 24, 1 a second, 8 s), one solid colour each. */
    private static final int[] COLORS = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF, 0xFFFFFF, 0xFF8000};

    private File clip;

    @Before
    public void setUp() throws Exception {
        // The file is copied out of the classpath because the player opens a path on disk, not a
        // resource stream.
        clip = File.createTempFile("clip", ".avi");
        try (InputStream in = getClass().getResourceAsStream("/player_clip.avi")) {
            Files.copy(in, clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @After
    public void tearDown() {
        // It is closed here as well, so a test that fails before pressing back does not leave the
        // native file open for the next test.
        NativeLibs.nativeAVIClose();
        clip.delete();
    }

    /**
     * Polls for up to 8 seconds of wall time. The main looper is idled before every check so that
     * posted UI updates are applied first, and the test fails with "timed out" once the deadline
     * passes.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Each channel may differ by up to 7, since decoded video colours are not exact, and alpha is
     * ignored. For example, 0xFF0000 matches a pixel with red 250, green 3 and blue 0.
     */
    private static boolean near(int expected, int pixel) {
        return Math.abs(Color.red(expected) - Color.red(pixel)) < 8
                && Math.abs(Color.green(expected) - Color.green(pixel)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 8;
    }

    /** The colour in the middle of what the view shows. */
    private static int shown(View view) {
        // Renders the view into an off-screen bitmap of its laid-out size, so the view must
        // already have a width and height above zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void playsTheRecordingAndPausesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("videoPath", clip.getPath());
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.seekbar_player_play);
        TextView time = activity.findViewById(R.id.tv_player_bottom_time);
        View surface = activity.findViewById(R.id.playSurfaceView);

        await(() -> seekBar.getMax() == 8); // the seek bar counts the 8 seconds

        // the user drags the seek bar back to the start; it plays on from there
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Start and stop tracking bracket the change, so the listener sees it as a drag by the
        // user and not a playback update.
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(0);
        drag.onStopTrackingTouch(seekBar);
        // The first wait catches the jump to 0, and the second shows that playback carries on past
        // it.
        await(() -> seekBar.getProgress() == 0);
        await(() -> seekBar.getProgress() >= 1);

        // The player is already playing, so this tap pauses it.
        activity.findViewById(R.id.iv_player_play).performClick();
        // This gives the playback thread time to post its last update before the values are
        // sampled.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int second = seekBar.getProgress();
        String shownTime = time.getText().toString();
        int colour = shown(surface);
        // The label reads current/total as mm:ss, so second 3 gives "00:03/00:08".
        assertEquals(String.format("00:%02d/00:08", second), shownTime);
        // The clip has one frame a second, so the progress in seconds is also the index of the
        // expected colour.
        assertTrue(Integer.toHexString(colour), near(COLORS[second], colour));

        // paused: neither the picture nor the time moves
        Thread.sleep(1200);
        // The sleep before this lasts longer than one frame, so a player that was still running
        // would have moved on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, seekBar.getProgress());
        assertEquals(shownTime, time.getText().toString());
        assertEquals(colour, shown(surface));

        activity.findViewById(R.id.iv_player_top_back).performClick();
        assertTrue(activity.isFinishing());
        // A total time of 0 means the native reader no longer has a file open.
        await(() -> NativeLibs.nativeAVIGetTotalTime() == 0); // the player closed the file
    }

}
