/*
 * Drives the firmware update screen end to end against a local MockWebServer that stands in for
 * the update host. setUp writes the host into config.ini, loads the config and feeds in one
 * discovered board reporting firmware 1.0.5. Each test then picks what the server offers (a newer
 * version, the same version, or no server at all), builds the activity and watches its views. The
 * background check and download run on other threads, so every wait alternates real sleeps with
 * runs of the Robolectric main looper.
 */
package com.tornelio.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.MinoMex.CircleLoadingView;
import com.comm.IniHelper;
import com.tornelio.plugin.dataConfig.Configs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The firmware update screen against a static update server on 127.0.0.1:8008, as config.ini's hostIp names it. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    /**
     * 200 * 1024 = 204,800 bytes, the size the served XML lists as "200 KB"; the static block
     * below fills it.
     */
    private static final byte[] FIRMWARE = new byte[200 * 1024];
    /**
     * Stays null in tests that never call serve, which is why tearDown checks it.
     */
    private MockWebServer server;
    private update_hare_activity activity;

    static {
        // Each byte is (byte) (i * 31), so the content varies: i = 1 gives 31 and i = 9 gives 279,
        // which wraps to 23. A download that shifted, dropped or repeated a chunk would then fail
        // the byte-for-byte comparison.
        for (int i = 0; i < FIRMWARE.length; i++) {
            FIRMWARE[i] = (byte) (i * 31);
        }
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The host is written to config.ini before initConfig runs, so the loaded config already
        // names the local server.
        IniHelper.setConfig(new File(context.getExternalCacheDir(), "config.ini").getPath(), "hostIp", "127.0.0.1", "setting");
        // Posts to this main-looper Handler run only when a test idles the looper, as await does.
        Configs.initConfig(context, new Handler(Looper.getMainLooper()));
        // the board info a Bebird device answers discovery with
        Configs.formatDriveInfomation(Collections.singletonMap(InetAddress.getByName("127.0.0.1"),
                "{\"designed_by\":\"bebird\",\"macid\":\"02:00:00:00:00:01\",\"uuid\":\"0001\",\"model\":\"T15\",\"brand\":\"bebird\","
                        + "\"firmware\":\"1.0.5\",\"hardware\":\"1.0\",\"soc\":\"bk7231\",\"wifi_mode\":\"ap\",\"random_num\":\"1234\",\"bat_capacity\":\"60\"}"));
    }

    @After
    public void tearDown() throws Exception {
        // withNoServerTheScreenKeepsChecking never starts a server.
        if (server != null) {
            server.shutdown();
        }
    }

    /** Serves miniK/udapkinfo.xml naming the given latest version, and the firmware file it points at. */
    private void serve(String latest) throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Runs of slashes are collapsed, so "//miniK//udapkinfo.xml" still matches
                // "/miniK/udapkinfo.xml" whatever way the client joins host and path.
                String path = request.getRequestUrl().encodedPath().replaceAll("/+", "/");
                if (path.equals("/miniK/udapkinfo.xml")) {
                    return new MockResponse().setBody("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Apks>\n"
                            + "  <Apkinfo name=\"beken7231_ota.rbl\" id=\"200 KB\" version=\"" + latest
                            + "\" url=\"http://127.0.0.1:8008/miniK/beken7231_ota.rbl\"/>\n</Apks>\n");
                }
                if (path.equals("/miniK/beken7231_ota.rbl")) {
                    return new MockResponse().setBody(new Buffer().write(FIRMWARE));
                }
                // Any other path gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // 127.0.0.1: the server names each request by its address, which the hosts file answers
        server.start(InetAddress.getByName("127.0.0.1"), 8008);
    }

    /** Runs the main looper while the background work goes on, until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 8 s of real time. Each pass advances the looper's clock 20 ms and sleeps
        // 20 ms, so background threads and posted UI work both move forward, for at most about 400
        // passes.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Lets the check's ring animation (0.5 s, then ten 0.1 s steps) run to its end. */
    private static void letAnimationEnd() throws Exception {
        // 2 s is more than the 0.5 s + 10 × 0.1 s = 1.5 s the animation takes. Since await also
        // advances the looper 20 ms per pass, the looper clock moves by about the same amount.
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void newerFirmwareIsOfferedAndDownloaded() throws Exception {
        serve("1.0.6");
        // setup() takes the activity through create, start and resume, which starts the version
        // check.
        activity = Robolectric.buildActivity(update_hare_activity.class).setup().get();
        // The current version comes from the discovery JSON given in setUp, not from the server.
        assertEquals("1.0.5", text(R.id.tv_nowversion));
        await(() -> visibility(R.id.lv_newVersion) == View.VISIBLE);
        assertEquals("1.0.6", text(R.id.tv_newVersion));
        assertEquals(activity.getString(R.string.tv_dowloadNew), text(R.id.tv_bu_checkUpGrade));
        // The download is started only after the check's animation has run out.
        letAnimationEnd();

        activity.findViewById(R.id.tv_bu_checkUpGrade).performClick();
        // The download is complete once the info line shows the success text.
        await(() -> text(R.id.tv_updateInfo).equals(activity.getString(R.string.tv_secsess)));
        // The file is saved in Configs.sdcard_cache_path under the last segment of the XML's url.
        assertArrayEquals(FIRMWARE, Files.readAllBytes(new File(Configs.sdcard_cache_path, "beken7231_ota.rbl").toPath()));
        assertEquals(100, ((CircleLoadingView) activity.findViewById(R.id.circular)).getProgress());
        assertEquals(View.INVISIBLE, visibility(R.id.lv_update_ico));
        assertEquals(activity.getString(R.string.tv_isee), text(R.id.tv_bu_checkUpGrade));
    }

    @Test
    public void upToDateFirmwareOffersNoDownload() throws Exception {
        // The offered version equals the board's 1.0.5.
        serve("1.0.5");
        activity = Robolectric.buildActivity(update_hare_activity.class).setup().get();
        await(() -> text(R.id.tv_updateInfo).equals(activity.getString(R.string.tv_updateInfo)));
        letAnimationEnd();
        assertEquals(View.GONE, visibility(R.id.lv_newVersion));
        assertEquals(activity.getString(R.string.update_check), text(R.id.tv_bu_checkUpGrade));
        // One request means only the XML was fetched and the firmware file was never asked for.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void withNoServerTheScreenKeepsChecking() throws Exception {
        // serve is not called here, so nothing listens on the update port.
        activity = Robolectric.buildActivity(update_hare_activity.class).setup().get();
        letAnimationEnd();
        assertEquals(activity.getString(R.string.tv_chenking_updata), text(R.id.tv_updateInfo));
        assertEquals(View.GONE, visibility(R.id.lv_newVersion));
        assertEquals(View.VISIBLE, visibility(R.id.lv_update_ico));
        assertEquals(activity.getString(R.string.update_check), text(R.id.tv_bu_checkUpGrade));
    }
}
