package devicestandin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the camera behind the device library libBBCameraLibs (the program's second device
 * family; not rebuilt here): a small program on this machine that answers the library stand-in
 * stubs/native/BBCameraLibs.c on UDP port 58099, one answer a request, from its own state. Requests:
 * "battery" (state << 16 | millivolts or percent), "version", "board" (its board-info JSON), "pwm" and
 * "pwm N" (camera light), "tweezer N", "preview 1" / "preview 0", "frame" (its next JPEG while the
 * preview runs, when the frame is due), "degree"; a set is answered "0".
 * Run: java devicestandin.NativeCamera 127.0.0.1 T5 frame1.jpg [frame2.jpg ...]
 */
public class NativeCamera {
    public static final int PORT = 58099;

    public volatile int battery = (1 << 16) | 3900;
    public volatile long version = 73012;
    public volatile String boardInfo;
    public volatile int pwm = 50;
    public volatile int tweezer;
    public volatile boolean previewing;
    public volatile float degree;
    public volatile int frameIntervalMillis = 40;

    private final List<byte[]> frames = new ArrayList<>();
    private int frameIndex;
    private long nextFrameAt;
    private final DatagramSocket socket;
    private volatile boolean running = true;

    public NativeCamera(String host, String model) throws IOException {
        boardInfo = "{\"designed_by\":\"stand-in\",\"macid\":\"02:00:00:00:00:02\",\"uuid\":\"0002-" + model
                + "\",\"model\":\"" + model + "\",\"brand\":\"bebird\",\"soc\":\"ml\",\"bat_capacity\":\"60\"}";
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), PORT));
        Thread thread = new Thread(this::requests, "native-camera");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void setFrames(List<byte[]> jpegs) {
        frames.clear();
        frames.addAll(jpegs);
    }

    public void close() {
        running = false;
        socket.close();
    }

    private void requests() {
        byte[] buffer = new byte[256];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        while (running) {
            try {
                packet.setLength(buffer.length);
                socket.receive(packet);
                String request = new String(buffer, 0, packet.getLength(), StandardCharsets.US_ASCII);
                SocketAddress from = packet.getSocketAddress();
                if (request.equals("frame")) {
                    // the frame waits for its time; the other requests are answered meanwhile
                    Thread sender = new Thread(() -> send(frame(), from));
                    sender.setDaemon(true);
                    sender.start();
                } else {
                    send(answer(request), from);
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void send(byte[] answer, SocketAddress to) {
        if (answer != null) {
            try {
                socket.send(new DatagramPacket(answer, answer.length, to));
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** The answer to one request, or null when it has none. */
    private byte[] answer(String request) {
        String[] words = request.split(" ");
        String text;
        try {
            switch (words[0]) {
                case "battery":
                    text = String.valueOf(battery);
                    break;
                case "version":
                    text = String.valueOf(version);
                    break;
                case "board":
                    return boardInfo.getBytes(StandardCharsets.UTF_8);
                case "degree":
                    text = String.valueOf(degree);
                    break;
                case "pwm":
                    if (words.length == 1) {
                        text = String.valueOf(pwm);
                        break;
                    }
                    pwm = Integer.parseInt(words[1]);
                    text = "0";
                    break;
                case "tweezer":
                    tweezer = Integer.parseInt(words[1]);
                    text = "0";
                    break;
                case "preview":
                    previewing = "1".equals(words[1]);
                    text = "0";
                    break;
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            return null;   // a set without a number
        }
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /** The next frame when it is due; empty while the preview is off or there is none. */
    private byte[] frame() {
        long wait;
        byte[] jpeg;
        synchronized (this) {
            if (!previewing || frames.isEmpty()) {
                return new byte[0];
            }
            long now = System.currentTimeMillis();
            nextFrameAt = Math.max(nextFrameAt + frameIntervalMillis, now);
            wait = nextFrameAt - now;
            jpeg = frames.get(frameIndex++ % frames.size());
        }
        try {
            Thread.sleep(wait);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return jpeg;
    }

    public static void main(String[] args) throws Exception {
        NativeCamera camera = new NativeCamera(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? args[1] : "T5");
        List<byte[]> jpegs = new ArrayList<>();
        for (String path : Arrays.asList(args).subList(Math.min(2, args.length), args.length)) {
            jpegs.add(Files.readAllBytes(Paths.get(path)));
        }
        camera.setFrames(jpegs);
        System.out.println("camera stand-in on " + camera.socket.getLocalSocketAddress());
        Thread.currentThread().join();
    }
}
