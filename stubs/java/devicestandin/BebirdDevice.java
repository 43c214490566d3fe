package devicestandin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera device (not rebuilt here): a small program on this machine that speaks
 * the device's UDP protocol as com.tornelio.libbb.BebirdTube uses it. Commands on port 58090
 * (discovery answered with the board-info JSON, battery, brightness, LED, tweezers), the picture on
 * 58080 (after 0x20 0x36 it sends the JPEG frames it was given, in 1468-byte chunks behind the
 * 4-byte header: frame id, last-chunk flag, 1-based chunk index, 0), the angle socket on 58098.
 * Run: java devicestandin.BebirdDevice 127.0.0.1 frame1.jpg [frame2.jpg ...]
 */
public class BebirdDevice {
    public static final int CMD_PORT = 58090;
    public static final int IMAGE_PORT = 58080;
    public static final int SENSOR_PORT = 58098;
    public static final int CHUNK = 1468;

    public volatile String boardInfo;
    /** Battery reading: state (1 on battery, 2 charging) << 16 | millivolts or percent. */
    public volatile int battery = (1 << 16) | 3980;
    public volatile byte brightness = 70;
    public volatile boolean lightOn;
    public volatile byte tweezers;
    public volatile byte ledCold, ledWarm;
    public volatile String otaUrl;
    public volatile int frameIntervalMillis = 40;

    private final List<byte[]> frames = new ArrayList<>();
    private final DatagramSocket cmd, image, sensor;
    private volatile SocketAddress viewer;
    private volatile boolean running = true;

    public BebirdDevice(String host, String model, String firmware) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        boardInfo = "{\"designed_by\":\"stand-in\",\"macid\":\"02:00:00:00:00:01\",\"uuid\":\"0001-" + model
                + "\",\"model\":\"" + model + "\",\"brand\":\"bebird\",\"firmware\":\"" + firmware
                + "\",\"hardware\":\"1.0\",\"soc\":\"bk7231\",\"wifi_mode\":\"ap\",\"random_num\":\"1234\","
                + "\"bat_capacity\":\"60\"}";
        cmd = new DatagramSocket(new InetSocketAddress(address, CMD_PORT));
        image = new DatagramSocket(new InetSocketAddress(address, IMAGE_PORT));
        sensor = new DatagramSocket(new InetSocketAddress(address, SENSOR_PORT));
        image.setSoTimeout(frameIntervalMillis);
        start("device-cmd", this::commands);
        start("device-image", this::pictures);
        start("device-sensor", this::sensor);
    }

    public synchronized void setFrames(List<byte[]> jpegs) {
        frames.clear();
        frames.addAll(jpegs);
    }

    public void close() {
        running = false;
        cmd.close();
        image.close();
        sensor.close();
    }

    private void start(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void commands() {
        byte[] buffer = new byte[4096];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        while (running) {
            try {
                packet.setLength(buffer.length);
                cmd.receive(packet);
                byte[] reply = answer(buffer, packet.getLength());
                if (reply != null) {
                    cmd.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** The reply to one command, or null when the command has none. */
    byte[] answer(byte[] b, int length) {
        if (length < 2 || b[0] != 0x66) {
            return null;
        }
        switch (b[1]) {
            case 0x38: // OTA: url up to the 0 byte
                otaUrl = text(b, 2, length);
                return null;
            case 0x39:
                if (length > 3 && b[2] == 1 && b[3] == 1) {
                    return boardInfo.getBytes(StandardCharsets.UTF_8);
                } else if (length > 3 && b[2] == 1 && b[3] == 2) {
                    boardInfo = text(b, 4, length);
                } else if (length > 2 && (b[2] == 5 || b[2] == 6)) {
                    return "bebird-ap".getBytes(StandardCharsets.UTF_8);
                }
                return null;
            case 0x3A:
                return ByteBuffer.allocate(4).putInt(battery).array();
            case 0x3C:
                if (length > 2 && b[2] == -2) {
                    return new byte[]{brightness};
                } else if (length > 2 && b[2] == -1) {
                    lightOn = true;
                } else if (length > 2) {
                    brightness = b[2];
                }
                return null;
            case 0x3F:
                if (length > 3) {
                    ledCold = b[2];
                    ledWarm = b[3];
                }
                return null;
            case 0x40:
                if (length > 2 && b[2] == -2) {
                    return new byte[]{tweezers};
                } else if (length > 2) {
                    tweezers = b[2];
                }
                return null;
            default:
                return null;
        }
    }

    private static String text(byte[] b, int from, int length) {
        int end = from;
        while (end < length && b[end] != 0) {
            end++;
        }
        return new String(b, from, end - from, StandardCharsets.UTF_8);
    }

    private void pictures() {
        byte[] buffer = new byte[16];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        int frameId = 0;
        long next = 0;
        while (running) {
            try {
                packet.setLength(buffer.length);
                image.receive(packet);
                if (packet.getLength() >= 2 && buffer[0] == 0x20 && buffer[1] == 0x36) {
                    viewer = packet.getSocketAddress();
                } else if (packet.getLength() >= 2 && buffer[0] == 0x20 && buffer[1] == 0x37) {
                    viewer = null;
                }
            } catch (IOException timeout) {
                // no command: time to send the next frame
            }
            SocketAddress to = viewer;
            if (to == null || System.currentTimeMillis() < next) {
                continue;
            }
            next = System.currentTimeMillis() + frameIntervalMillis;
            byte[] jpeg;
            synchronized (this) {
                if (frames.isEmpty()) {
                    continue;
                }
                jpeg = frames.get(frameId % frames.size());
            }
            frameId = (frameId + 1) & 0xFF;
            try {
                for (DatagramPacket chunk : chunks(jpeg, frameId, to)) {
                    image.send(chunk);
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** One frame cut into datagrams with the 4-byte header. */
    public static List<DatagramPacket> chunks(byte[] jpeg, int frameId, SocketAddress to) {
        List<DatagramPacket> list = new ArrayList<>();
        int count = (jpeg.length + CHUNK - 1) / CHUNK;
        for (int i = 0; i < count; i++) {
            int len = Math.min(CHUNK, jpeg.length - i * CHUNK);
            byte[] data = new byte[4 + len];
            data[0] = (byte) frameId;
            data[1] = (byte) (i == count - 1 ? 1 : 0);
            data[2] = (byte) (i + 1);
            System.arraycopy(jpeg, i * CHUNK, data, 4, len);
            list.add(new DatagramPacket(data, data.length, to));
        }
        return list;
    }

    private void sensor() {
        byte[] buffer = new byte[16];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        while (running) {
            try {
                sensor.receive(packet);
            } catch (IOException e) {
                // closed
            }
        }
    }

    public static void main(String[] args) throws Exception {
        BebirdDevice device = new BebirdDevice(args.length > 0 ? args[0] : "127.0.0.1", "T15", "1.0.5");
        List<byte[]> jpegs = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            jpegs.add(Files.readAllBytes(Paths.get(args[i])));
        }
        device.setFrames(jpegs);
        System.out.println("device stand-in on " + device.cmd.getLocalSocketAddress());
        Thread.currentThread().join();
    }
}
