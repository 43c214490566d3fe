/*
 * Runs BebirdTube against local UDP sockets that act as the device: peer sits on the image port
 * the tube is given, and cmd sits on port 58090, where the battery test expects the tube's
 * requests. setUp starts the video and waits for the tube's first datagram on the image port,
 * keeping its source address as the place to send chunks. Frames are JPEGs that
 * BebirdDevice.chunks splits into packets under a frame number. The tests send those packets in
 * chosen orders and read what Get1Frame assembles. tearDown cancels the tube and frees both ports
 * so the next test can bind them again.
 */
package com.tornelio.libbb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import devicestandin.BebirdDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** BebirdTube against a test socket that plays the device: frame reassembly and the battery reply. */
@RunWith(RobolectricTestRunner.class)
public class BebirdTubeTest {
    private static final int IMAGE_PORT = 58081;
    private DatagramSocket peer, cmd;
    private BebirdTube tube;
    private SocketAddress app;

    @Before
    public void setUp() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        // Both sockets are bound before StartVideo, so the tube's first datagram has somewhere to
        // arrive.
        peer = new DatagramSocket(new InetSocketAddress(local, IMAGE_PORT));
        cmd = new DatagramSocket(new InetSocketAddress(local, 58090));
        // Three-second timeouts make a receive fail the test instead of hanging it.
        peer.setSoTimeout(3000);
        cmd.setSoTimeout(3000);
        tube = BebirdTube.getInstance("udp://127.0.0.1:" + IMAGE_PORT);
        tube.StartVideo();
        DatagramPacket start = new DatagramPacket(new byte[16], 16);
        // The content of this first datagram is not checked; only its sender address is used.
        peer.receive(start);
        app = start.getSocketAddress();
    }

    @After
    public void tearDown() {
        tube.Cancel();
        peer.close();
        cmd.close();
    }

    /** A noisy picture, so that its JPEG takes several chunks. */
    static byte[] jpeg(int width, int height, int seed) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same picture on every run, and random pixels compress poorly, so
        // the JPEG is large enough to need several chunks.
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

    /**
     * Sends chunks by index in the given order, so an index can be left out to drop that chunk.
     */
    private void send(List<DatagramPacket> chunks, int... order) throws Exception {
        for (int i : order) {
            peer.send(chunks.get(i));
        }
    }

    @Test
    public void chunksOutOfOrderMakeTheFrameAndAFrameMissingAChunkIsDropped() throws Exception {
        byte[] jpeg = jpeg(120, 90, 7);
        // The same picture is sent under frame numbers 7, 8 and 9, so the frame number is the only
        // thing that separates the frames.
        List<DatagramPacket> first = BebirdDevice.chunks(jpeg, 7, app);
        List<DatagramPacket> second = BebirdDevice.chunks(jpeg, 8, app);
        List<DatagramPacket> third = BebirdDevice.chunks(jpeg, 9, app);
        int last = first.size() - 1;
        // needs four or more chunks
        assertEquals(true, last >= 3);

        int[] shuffled = new int[last + 1];
        for (int i = 0; i <= last; i++) {
            shuffled[i] = i;
        }
        // Chunks 1 and 2 are swapped, so with five chunks the order becomes 0, 2, 1, 3, 4.
        shuffled[1] = 2;
        shuffled[2] = 1;
        send(first, shuffled);
        Bitmap frame = tube.Get1Frame();
        // sameAs compares pixels, so the reassembled bytes must decode to exactly the sent
        // picture.
        assertTrue(frame.sameAs(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)));

        // This holds every index except 2, for example 0, 1, 3, 4 when there are five chunks.
        int[] dropped = new int[last];
        for (int i = 0, j = 0; i <= last; i++) {
            if (i != 2) {
                dropped[j++] = i;
            }
        }
        send(second, dropped);
        // Frame 8 is missing a chunk, so no frame is returned for it.
        assertNull(tube.Get1Frame());

        int[] whole = new int[last + 1];
        for (int i = 0; i <= last; i++) {
            whole[i] = i;
        }
        send(third, whole);
        // A complete frame that arrives after the dropped one is still delivered.
        assertNotNull(tube.Get1Frame());
    }

    @Test
    public void batteryIsTheBigEndianReplyAndShortOrMissingRepliesAreMarked() throws Exception {
        DatagramPacket ask = new DatagramPacket(new byte[16], 16);
        // Answers two requests on the command port, first with a four-byte reply and then with a
        // two-byte one, and then the thread ends.
        Thread device = new Thread(() -> {
            try {
                cmd.receive(ask);
                // ByteBuffer writes big-endian, so (2 << 16) | 3950 = 131072 + 3950 = 135022 goes
                // out as the bytes 00 02 0F 6E.
                cmd.send(new DatagramPacket(ByteBuffer.allocate(4).putInt((2 << 16) | 3950).array(), 4, ask.getSocketAddress()));
                cmd.receive(ask);
                cmd.send(new DatagramPacket(new byte[]{1, 2}, 2, ask.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        device.start();
        assertEquals((2 << 16) | 3950, tube.GetBatteryVoltage());
        // A reply of only two bytes yields -1.
        assertEquals(-1, tube.GetBatteryVoltage());
        device.join();
        // Once the device thread has finished, no reply comes at all, and the result is 0.
        assertEquals(0, tube.GetBatteryVoltage());
    }
}
