// Stand-in for com.rennedor.nativelibs.CmdSocket of the device SDK (not served): the command
// channel to the camera at Apps.gIpAddr. Commands go out one after another on a worker thread as
// UDP datagrams to the device's command port (2-byte command code, big-endian, then its data) and
// each answer, or its absence, comes back to the screen's handler:
//   4098 status: 39 (obj Integer battery %, mean of this connection's readings; arg1 status bits)
//        or 40 when no device answers;
//   4099 power off: 48 when the device took it, 49 when no device answers;
//   4101 join the network wifiName/wifiPass: 50 and 1005 when the device joins it, 51 when it
//        can't or no device answers;
//   4102 back to the device's own network: 1004, or 51 when no device answers.
// The key thread asks the device every 100 ms for a pressed key: 21 photo, 22 record.
package com.rennedor.nativelibs;

import android.os.Handler;

import com.rennedor.config.Apps;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CmdSocket {
    static final int CMD_PORT = 50001;
    static final int TIMEOUT_MS = 300;
    static final int CMD_STATUS = 4098;
    static final int CMD_POWER_OFF = 4099;
    static final int CMD_JOIN = 4101;
    static final int CMD_AP = 4102;
    // the SDK's own requests, which the screens don't send through sendCommand
    static final int CMD_KEY = 0x1101;
    static final int CMD_VERSION = 0x1102;
    static final int CMD_MAC = 0x1103;
    static final int CMD_SSID_LIST = 0x1104;
    static final int CMD_DISCOVER = 0x1105;
    private static final int BATTERY_READINGS = 5;

    /** True when the device's last status answer carried the status bits (newer firmware). */
    public static volatile boolean newEquipment;
    /** Status requests in a row that no device answered. */
    public static volatile int tmpq;
    /** This connection's battery readings, the latest last; the level reported is their mean. */
    public static List<Integer> batVals = Collections.synchronizedList(new ArrayList<Integer>());

    public class CmdParams {
        public int cmdType;
        public String wifiName;
        public String wifiPass;
    }

    private volatile Handler handler;
    private final BlockingQueue<CmdParams> commands = new LinkedBlockingQueue<>();
    private Thread worker;
    private Thread keyThread;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Queues the command; its answer reaches the handler later. */
    public synchronized void sendCommand(CmdParams params) {
        commands.add(params);
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            execute(commands.take());
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "CmdSocket");
            worker.setDaemon(true);
            worker.start();
        }
    }

    public synchronized void startRunKeyThread() {
        if (keyThread != null) {
            return;
        }
        keyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    byte[] key = exchange(Apps.gIpAddr, CMD_KEY, null);
                    if (key != null && key.length > 0 && key[0] == 1) {
                        post(21, 0, null);
                    } else if (key != null && key.length > 0 && key[0] == 2) {
                        post(22, 0, null);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "CmdSocket-key");
        keyThread.setDaemon(true);
        keyThread.start();
    }

    public synchronized void stopRunKeyThread() {
        if (keyThread != null) {
            keyThread.interrupt();
            keyThread = null;
        }
    }

    private void execute(CmdParams params) {
        switch (params.cmdType) {
            case CMD_STATUS: {
                byte[] status = exchange(Apps.gIpAddr, CMD_STATUS, null);
                if (status == null || status.length < 1) {
                    tmpq++;
                    post(40, 0, null);
                    return;
                }
                tmpq = 0;
                newEquipment = status.length > 1;
                int level;
                synchronized (batVals) {
                    batVals.add(status[0] & 0xFF);
                    while (batVals.size() > BATTERY_READINGS) {
                        batVals.remove(0);
                    }
                    int sum = 0;
                    for (int value : batVals) {
                        sum += value;
                    }
                    level = Math.round(sum / (float) batVals.size());
                }
                post(39, newEquipment ? status[1] & 0xFF : 0, level);
                return;
            }
            case CMD_POWER_OFF:
                post(exchange(Apps.gIpAddr, CMD_POWER_OFF, null) != null ? 48 : 49, 0, null);
                return;
            case CMD_JOIN: {
                String name = params.wifiName == null ? "" : params.wifiName;
                String pass = params.wifiPass == null ? "" : params.wifiPass;
                byte[] joined = exchange(Apps.gIpAddr, CMD_JOIN,
                        (name + "\0" + pass).getBytes(StandardCharsets.UTF_8));
                if (joined != null && joined.length > 0 && joined[0] == 1) {
                    post(50, 0, null);
                    post(1005, 0, null);
                } else {
                    post(51, 0, null);
                }
                return;
            }
            case CMD_AP:
                post(exchange(Apps.gIpAddr, CMD_AP, null) != null ? 1004 : 51, 0, null);
                return;
            default:
        }
    }

    private void post(int what, int arg1, Object obj) {
        Handler target = handler;
        if (target != null) {
            target.obtainMessage(what, arg1, 0, obj).sendToTarget();
        }
    }

    /**
     * Sends command cmd with data to the device at ip and waits TIMEOUT_MS for its answer: the
     * answer's data after the command code, or null when ip is null or no device answers.
     */
    static byte[] exchange(String ip, int cmd, byte[] data) {
        if (ip == null) {
            return null;
        }
        try {
            DatagramPacket answer = exchange(InetAddress.getByName(ip), false, cmd, data);
            return answer == null ? null : payload(answer);
        } catch (IOException e) {
            return null;
        }
    }

    /** The answering datagram, or null when none comes within TIMEOUT_MS. */
    static DatagramPacket exchange(InetAddress to, boolean broadcast, int cmd, byte[] data) throws IOException {
        int length = data == null ? 0 : data.length;
        byte[] request = new byte[2 + length];
        request[0] = (byte) (cmd >> 8);
        request[1] = (byte) cmd;
        if (length > 0) {
            System.arraycopy(data, 0, request, 2, length);
        }
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setBroadcast(broadcast);
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(request, request.length, to, CMD_PORT));
            byte[] buffer = new byte[2048];
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (true) {
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                socket.receive(answer);
                if (answer.getLength() >= 2 && (((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF)) == cmd) {
                    return answer;
                }
                int left = (int) (end - System.currentTimeMillis());
                if (left <= 0) {
                    return null;
                }
                socket.setSoTimeout(left);
            }
        } catch (SocketTimeoutException e) {
            return null;
        } finally {
            socket.close();
        }
    }

    static byte[] payload(DatagramPacket answer) {
        byte[] data = new byte[answer.getLength() - 2];
        System.arraycopy(answer.getData(), answer.getOffset() + 2, data, 0, data.length);
        return data;
    }
}
