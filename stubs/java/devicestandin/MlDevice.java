package devicestandin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the Wi-Fi camera of the other version (com.rennedor.*; not rebuilt here): a small
 * program on this machine that answers what com.rennedor.nativelibs.CmdSocket and NativeLibs ask on
 * the command port 50001 (UDP; 2-byte command code, big-endian, then its data; the answer starts
 * with the same code), and the hardware query on UDP 50000.
 * <ul>
 * <li>4098 status: battery % and the status bits (bit 0 on the charger, 1 full, 3 at or below
 *     10%, 4 at or below 5%, 7 about to shut down); older firmware answers the battery only.</li>
 * <li>4099 power off: answered, then the device answers nothing more until powered on.</li>
 * <li>4101 join a network ("name\0pass"): 1 when the device sees that network, else 0.</li>
 * <li>4102 back to its own network.</li>
 * <li>0x1101 key: the oldest key pressed and not yet asked for (1 photo, 2 record), 0 for none.</li>
 * <li>0x1102 firmware version (4 bytes), 0x1103 MAC, 0x1104 the networks it sees ("\0" between
 *     names), 0x1105 discovery (an empty answer).</li>
 * <li>UDP 50000: 12 bytes 0x88 0x08 and zeros; the answer repeats them with the power code in
 *     bytes 8 and 10.</li>
 * <li>TCP 50002, the picture: to each client that connects, the JPEG the camera sees (picture)
 *     about 15 times a second, each as its length (4 bytes, big-endian) then its bytes; none while
 *     picture is null. Powered off, it closes the connections and takes no new ones.</li>
 * </ul>
 * Run: java devicestandin.MlDevice 127.0.0.1 [version [picture.jpg]]
 */
public class MlDevice {
    public static final int CMD_PORT = 50001;
    public static final int QUERY_PORT = 50000;
    public static final int PICTURE_PORT = 50002;
    /** Time between two pictures sent. */
    static final int FRAME_MS = 66;

    public volatile int version = 71000001;
    public volatile String mac = "02:00:00:00:00:0f";
    /** The power code the hardware query answers ("9-15" M9, "1-1" X7). */
    public volatile int powerA = 9, powerB = 15;
    public volatile int battery = 80;
    public volatile boolean charging;
    /** Older firmware answers the status request without the status bits. */
    public volatile boolean newFirmware = true;
    public volatile boolean poweredOn = true;
    public volatile List<String> networks = Arrays.asList("home-net", "office-net");
    /** The network the device joined, null while it runs its own. */
    public volatile String joinedNetwork;
    public volatile String joinedPass;
    /** The JPEG the camera sees, sent on the picture port; null sends nothing. */
    public volatile byte[] picture;

    private final ConcurrentLinkedQueue<Integer> keys = new ConcurrentLinkedQueue<>();
    private final DatagramSocket cmd, query;
    private final ServerSocket pictures;
    private volatile boolean running = true;

    public MlDevice(String host) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        cmd = new DatagramSocket(new InetSocketAddress(address, CMD_PORT));
        query = new DatagramSocket(new InetSocketAddress(address, QUERY_PORT));
        pictures = new ServerSocket();
        pictures.setReuseAddress(true);
        pictures.bind(new InetSocketAddress(address, PICTURE_PORT));
        start("ml-device-cmd", cmd, true);
        start("ml-device-query", query, false);
        startPictures();
    }

    /** The user presses the device's key: 1 photo, 2 record. */
    public void pressKey(int key) {
        keys.add(key);
    }

    public int statusBits() {
        int bits = 0;
        if (charging) {
            bits |= 0x01;
            if (battery >= 100) {
                bits |= 0x02;
            }
        } else {
            if (battery <= 10) {
                bits |= 0x08;
            }
            if (battery <= 5) {
                bits |= 0x10;
            }
            if (battery <= 1) {
                bits |= 0x80;
            }
        }
        return bits;
    }

    public void close() {
        running = false;
        cmd.close();
        query.close();
        try {
            pictures.close();
        } catch (IOException e) {
            // closed
        }
    }

    /** Takes picture clients; each gets a thread of its own that sends until it goes or the device is off. */
    private void startPictures() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        final Socket client = pictures.accept();
                        if (!poweredOn) {
                            client.close();
                            continue;
                        }
                        Thread sender = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                sendPictures(client);
                            }
                        }, "ml-device-picture-client");
                        sender.setDaemon(true);
                        sender.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }, "ml-device-picture");
        thread.setDaemon(true);
        thread.start();
    }

    private void sendPictures(Socket client) {
        try {
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            while (running && poweredOn) {
                byte[] jpeg = picture;
                if (jpeg != null) {
                    out.writeInt(jpeg.length);
                    out.write(jpeg);
                    out.flush();
                }
                Thread.sleep(FRAME_MS);
            }
        } catch (IOException | InterruptedException e) {
            // the client went
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void start(String name, final DatagramSocket socket, final boolean commands) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                while (running) {
                    try {
                        packet.setLength(buffer.length);
                        socket.receive(packet);
                        if (!poweredOn) {
                            continue;
                        }
                        byte[] reply = commands ? answer(buffer, packet.getLength()) : power(buffer, packet.getLength());
                        if (reply != null) {
                            socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                        }
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** The answer to one command (its code, then its data), or null when the device has none. */
    byte[] answer(byte[] b, int length) {
        if (length < 2) {
            return null;
        }
        int code = ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
        switch (code) {
            case 4098:
                return newFirmware ? reply(code, (byte) battery, (byte) statusBits()) : reply(code, (byte) battery);
            case 4099:
                poweredOn = false;
                return reply(code);
            case 4101: {
                String[] request = new String(b, 2, length - 2, StandardCharsets.UTF_8).split("\0", 2);
                if (!networks.contains(request[0])) {
                    return reply(code, (byte) 0);
                }
                joinedNetwork = request[0];
                joinedPass = request.length > 1 ? request[1] : "";
                return reply(code, (byte) 1);
            }
            case 4102:
                joinedNetwork = null;
                joinedPass = null;
                return reply(code);
            case 0x1101: {
                Integer key = keys.poll();
                return reply(code, (byte) (key == null ? 0 : key));
            }
            case 0x1102:
                return reply(code, ByteBuffer.allocate(4).putInt(version).array());
            case 0x1103:
                return reply(code, mac.getBytes(StandardCharsets.US_ASCII));
            case 0x1104:
                return reply(code, String.join("\0", networks).getBytes(StandardCharsets.UTF_8));
            case 0x1105:
                return reply(code);
            default:
                return null;
        }
    }

    private static byte[] reply(int code, byte... data) {
        byte[] reply = new byte[2 + data.length];
        reply[0] = (byte) (code >> 8);
        reply[1] = (byte) code;
        System.arraycopy(data, 0, reply, 2, data.length);
        return reply;
    }

    /** The hardware query's answer: the request with the power code in bytes 8 and 10. */
    byte[] power(byte[] b, int length) {
        if (length < 12 || b[0] != (byte) 0x88 || b[1] != 0x08) {
            return null;
        }
        byte[] reply = Arrays.copyOf(b, 12);
        reply[8] = (byte) powerA;
        reply[10] = (byte) powerB;
        return reply;
    }

    public static void main(String[] args) throws Exception {
        MlDevice device = new MlDevice(args.length > 0 ? args[0] : "127.0.0.1");
        if (args.length > 1) {
            device.version = Integer.parseInt(args[1]);
        }
        if (args.length > 2) {
            device.picture = Files.readAllBytes(Paths.get(args[2]));
        }
        System.out.println("device stand-in on " + device.cmd.getLocalSocketAddress());
        Thread.currentThread().join();
    }
}
