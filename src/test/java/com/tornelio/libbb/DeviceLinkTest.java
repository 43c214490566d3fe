package com.tornelio.libbb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.MinoMex.works.ui.SurfaceView;
import com.comm.IniHelper;
import com.tornelio.plugin.dataConfig.Configs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import devicestandin.BebirdDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The device link as the program joins it: Configs' setting, StreamSelf, BebirdTube and the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
    private BebirdDevice device;

    /** A noisy picture, so that its JPEG takes several chunks. */
    static byte[] jpeg(int width, int height, int seed) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(seed);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Before
    public void setUp() throws Exception {
        device = new BebirdDevice("127.0.0.1", "T15", "1.0.5");
        device.setFrames(Collections.singletonList(jpeg(64, 48, 0xCC3333)));
        Context context = RuntimeEnvironment.getApplication();
        IniHelper.setConfig(new File(context.getExternalCacheDir(), "config.ini").getPath(), "hostIp", "127.0.0.1", "setting");
        Configs.initConfig(context, new Handler(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        if (Configs.mStreamSelf != null) {
            Configs.mStreamSelf.destroy();
            Configs.mStreamSelf = null;
        }
        device.close();
    }

    @Test
    public void findsTheDeviceReadsItsBatteryAndStreamsItsFrames() throws Exception {
        device.battery = (1 << 16) | 3800;
        Configs.initMStreamSelf();
        await(() -> Configs.getBattery() != -2);

        assertEquals("T15", Configs.driveInfo.getDriveNO());
        assertEquals("1.0.5", Configs.driveInfo.getHardwareSoftwareVersion());
        assertEquals((1 << 16) | 3800, Configs.getBattery());

        SurfaceView view = new SurfaceView(RuntimeEnvironment.getApplication(), null);
        Configs.mStreamSelf.setSaceView(view);
        Configs.mStreamSelf.startStream();
        await(() -> view.getBitmap() != null);
        assertEquals(64, view.getBitmap().getWidth());
        assertEquals(48, view.getBitmap().getHeight());
    }
}
