/*
 * Connects an Android client to a camera device that sends JPEG frames over HTTP, TCP or UDP and
 * takes control commands over two connected UDP sockets, one for commands and one for sensor
 * readings. getInstance keeps one shared object, stores the URL and calls Init, which opens the
 * image source and both UDP sockets. Init must run before any command method, because each one
 * checks its socket for null and otherwise does nothing. StartVideo sets the streaming flag that
 * Get1Frame loops on, and Get1Frame rebuilds one frame in the shared mFrameData buffer, either by
 * scanning a byte stream for JPEG markers or by placing numbered UDP chunks. Command replies
 * arrive through the shared mChunkData and mPacketUDP, so overlapping calls on one instance
 * overwrite each other's replies.
 */
package com.tornelio.libbb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tornelio.plugin.dataConfig.Configs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends DataInputStream so that Init can point the inherited in field at an HTTP or TCP stream,
 * and Get1Frame can then use the inherited read on it.
 */
public class BebirdTube extends DataInputStream {

    private static final String TAG = "BebirdTube";
    private static final boolean DEBUG = false;

    /**
     * Each UDP image chunk starts with this many header bytes: Get1Frame reads byte 0 as the frame
     * id, treats a positive byte 1 as the chunk that may hold the end marker, and reads byte 2 as
     * the chunk index starting at 1.
     */
    private static final int FRAME_HEAD_LENGTH = 4;
    /**
     * Size of mFrameData, which caps both one rebuilt frame and the combined reply that GetApList
     * collects.
     */
    private static final int FRAME_MAX_LENGTH = 524288;
    /**
     * Size of mChunkData and of the StartScan buffer; receive truncates any longer datagram to
     * this length.
     */
    static final int CHUNK_MAX_LENGTH = 4096;

    /**
     * The standard JPEG start-of-image and end-of-image markers, which Get1Frame searches for and
     * checks before decoding.
     */
    private static final byte[] SOI_MARKER = {(byte) 0xFF, (byte) 0xD8};
    private static final byte[] EOF_MARKER = {(byte) 0xFF, (byte) 0xD9};
    private static final byte[] BK_START_VIDEO = {(byte) 0x20, (byte) 0x36}; //启动视频传输
    private static final byte[] BK_STOP_VIDEO = {(byte) 0x20, (byte) 0x37}; //停止视频传输
    private static final byte[] BK_START_OTA = {(byte) 0x66, (byte) 0x38}; //开始ota升级
    /**
     * Package-visible because the static StartScan uses it too; callers copy it and change byte 3
     * (0 in StartScan, 2 in UpdateBoardInfo) rather than edit the shared array.
     */
    static final byte[] BK_START_CONF = {(byte) 0x66, (byte) 0x39, 1, 1}; //开始配网
    private static final byte[] BK_GET_APLIST = {(byte) 0x66, (byte) 0x39, 2}; //获取wifi热点列表
    private static final byte[] BK_CONNECT_AP = {(byte) 0x66, (byte) 0x39, 3, 1}; //连接热点
    private static final byte[] BK_FORGET_AP = {(byte) 0x66, (byte) 0x39, 4}; //移除保存的热点
    private static final byte[] BK_GET_CONNECTED_AP = {(byte) 0x66, (byte) 0x39, 5}; //获取已保存热点信息
    private static final byte[] BK_GET_SELF_AP = {(byte) 0x66, (byte) 0x39, 6}; //获取自身热点信息
    private static final byte[] BK_GET_BAT_VOLTAGE = {(byte) 0x66, (byte) 0x3A}; //获取电量电压
    private static final byte[] BK_SET_CAM_EFFECT = {(byte) 0x66, (byte) 0x3B, 0}; //设置摄像头效果
    private static final byte[] BK_SET_CAM_BRIGHTNESS = {(byte) 0x66, (byte) 0x3C, 0}; //设置摄像头亮度
    private static final byte[] BK_START_AP = {(byte) 0x66, (byte) 0x3D}; //打开配网模式
    private static final byte[] BK_REBOOT = {(byte) 0x66, (byte) 0x3E}; //重启
    private static final byte[] BK_TRIGGER_LED = {(byte) 0x66, (byte) 0x3F, 0, 0}; //控制灯光
    private static final byte[] BK_TRIGGER_TWEEZERS = {(byte) 0x66, (byte) 0x40, 0}; //触发镊子
    private static final byte[] BK_TOGGLE_ANGLE = {(byte) 0x86, (byte) 0x06, 0}; //设置角度回传

    /**
     * Created lazily by getInstance with a null stream, so the in field stays null until Init
     * assigns one.
     */
    private static BebirdTube selfInstance = null;
    /**
     * Static count of consecutive failed reads in Get1Frame; only a received UDP chunk resets it,
     * and the exception is rethrown once it exceeds 10.
     */
    static int Error_count = 0;
    private HttpURLConnection mURLConnection = null;
    private Socket mSocketImgTCP = null;
    private DatagramSocket mSocketImgUDP = null;
    private DatagramSocket mSocketCmdUDP = null;
    private DatagramSocket mSocketSnsUDP = null;
    private DatagramPacket mPacketUDP = null;
    private DatagramPacket mPacketSnsUDP = null;
    /**
     * Atomic so that a StopVideo or Cancel call on one thread is seen by a Get1Frame loop running
     * on another.
     */
    private AtomicBoolean mStreaming = new AtomicBoolean(false);
    private String mURL = null;
    /**
     * mPacketUDP is built over mChunkData, so each command reply or image chunk lands here and is
     * overwritten by the next receive.
     */
    private byte[] mChunkData = null;
    private byte[] mFrameData = null;
    /**
     * Filled by StartScan and never cleared in this class, so devices found in earlier scans stay
     * in the returned map.
     */
    static Map<InetAddress, String> dev_info = new HashMap<>();

    public BebirdTube(InputStream in) {
        super(in);
    }

    /**
     * Every call reruns Init on command port 58090, so existing sockets are closed and reopened
     * even when the URL is unchanged.
     */
    public static BebirdTube getInstance(String url) {
        if (selfInstance == null) {
            selfInstance = new BebirdTube(null);
            selfInstance.mURL = url;
        }
        selfInstance.mURL = url;
        selfInstance.Init(58090);
        return selfInstance;
    }

    public void Init(int cmd_port) {
        String[] split = mURL.replace("//", "").split(":");

        System.setProperty("java.net.preferIPv4Stack", "true");

        // Buffers are allocated once and kept across Init calls; mPacketUDP is rebuilt below over
        // the same mChunkData.
        if (mFrameData == null) {
            mFrameData = new byte[FRAME_MAX_LENGTH];
        }
        if (mChunkData == null) {
            mChunkData = new byte[CHUNK_MAX_LENGTH];
        }
        // HTTP is tried first. A tcp or udp scheme has no URL handler, so new URL throws
        // MalformedURLException, an IOException, and control falls into the socket branches below.
        try {
            URL url = new URL(mURL);
            mURLConnection = (HttpURLConnection) url.openConnection();

            mURLConnection.setDoInput(true);
            mURLConnection.connect();

            in = mURLConnection.getInputStream();
        } catch (IOException e) {
            // The 500 ms read timeout makes a stalled stream throw SocketTimeoutException inside
            // Get1Frame, where it counts toward Error_count.
            if (split[0].equalsIgnoreCase("tcp")) {
                try {
                    mSocketImgTCP = new Socket(split[1], Integer.valueOf(split[2]));
                    mSocketImgTCP.setSoTimeout(500);
                    mSocketImgTCP.setTcpNoDelay(true);
                    in = mSocketImgTCP.getInputStream();
                } catch (IOException ioe) {
                    Log.e(TAG, "Error: " + ioe.getMessage());
                    return;
                }
            }
            // In the UDP case in is left unassigned; a null in is what sends Get1Frame down the
            // chunk-receiving path.
            if (split[0].equalsIgnoreCase("udp")) {
                try {
                    if (mSocketImgUDP != null) mSocketImgUDP.close();
                    mSocketImgUDP = new DatagramSocket();
                    mSocketImgUDP.setSoTimeout(500);
                    mSocketImgUDP.connect(InetAddress.getByName(split[1]), Integer.valueOf(split[2]));
                } catch (IOException ioe) {
                    Log.e(TAG, "Error: " + ioe.getMessage());
                    return;
                }
            }
        }
        // The command and sensor sockets are always opened to the host from split[1], whatever the
        // image transport. Earlier ones are closed first, so repeated Init calls do not leave old
        // sockets open.
        try {
            if (mSocketCmdUDP != null) mSocketCmdUDP.close();
            if (mSocketSnsUDP != null) mSocketSnsUDP.close();
            mSocketCmdUDP = new DatagramSocket();
            mSocketCmdUDP.setSoTimeout(500);
            mSocketCmdUDP.connect(InetAddress.getByName(split[1]), cmd_port);
            mSocketSnsUDP = new DatagramSocket();
            mSocketSnsUDP.setSoTimeout(500);
            mSocketSnsUDP.connect(InetAddress.getByName(split[1]), 58098);
            // The 24-byte sensor buffer holds exactly 12 shorts for GetAngle.
            mPacketUDP = new DatagramPacket(mChunkData, CHUNK_MAX_LENGTH);
            mPacketSnsUDP = new DatagramPacket(new byte[24], 24);
        } catch (IOException ioe) {
            Log.e(TAG, "Error: " + ioe.getMessage());
            return;
        }
    }

    /**
     * The streaming flag is cleared first so a running Get1Frame loop stops. Stop packets are sent
     * before the sockets close, and errors are ignored. The fields stay non-null, so command
     * methods take their IOException branch until Init runs again.
     */
    public void Cancel() {
        mStreaming.set(false);
        if (mURLConnection != null) {
            try {
                if (in != null) in.close();
                mURLConnection.disconnect();
            } catch (IOException e) {
            }
        }
        if (mSocketImgTCP != null) {
            try {
                in.close();
                mSocketImgTCP.close();
            } catch (IOException e) {
            }
        }
        if (mSocketImgUDP != null) {
            try {
                mSocketImgUDP.send(new DatagramPacket(BK_STOP_VIDEO, BK_STOP_VIDEO.length));
                mSocketImgUDP.close();
            } catch (IOException e) {
            }
        }
        if (mSocketSnsUDP != null) {
            try {
                // This is the same packet ToggleAngle sends for any value other than 1.
                mSocketSnsUDP.send(new DatagramPacket(BK_TOGGLE_ANGLE, BK_TOGGLE_ANGLE.length));
                mSocketSnsUDP.close();
            } catch (IOException e) {
            }
        }
        if (mSocketCmdUDP != null) {
            mSocketCmdUDP.close();
        }
    }

    /**
     * Only the UDP transport gets a start packet; for HTTP or TCP this only sets the flag.
     * Get1Frame returns null at once unless this has been called.
     */
    public void StartVideo() {
        if (mStreaming.get()) return;
        if (mSocketImgUDP != null) {
            try {
                mSocketImgUDP.send(new DatagramPacket(BK_START_VIDEO, BK_START_VIDEO.length));
            } catch (IOException e) {
            }
        }

        mStreaming.set(true);
    }

    public void StopVideo() {
        if (!mStreaming.get()) return;

        mStreaming.set(false);
        if (mSocketImgUDP != null) {
            try {
                mSocketImgUDP.send(new DatagramPacket(BK_STOP_VIDEO, BK_STOP_VIDEO.length));
            } catch (IOException e) {
            }
        }

    }

    /**
     * The packet is the 2-byte prefix, then the URL in the platform default charset, then one zero
     * byte left by the array allocation. A 10-byte URL gives a 13-byte packet. No reply is read.
     */
    public void StartOTA(String url) {
        if (mSocketCmdUDP != null) {
            byte[] url_byte = new byte[url.getBytes().length + BK_START_OTA.length + 1];
            System.arraycopy(BK_START_OTA, 0, url_byte, 0, BK_START_OTA.length);
            System.arraycopy(url.getBytes(), 0, url_byte, BK_START_OTA.length, url.getBytes().length);
            try {
                mSocketCmdUDP.send(new DatagramPacket(url_byte, url_byte.length));
            } catch (IOException e) {
            }
        }
    }

    /**
     * Broadcasts the start-configuration packet and collects replies until a 500 ms receive
     * timeout throws; that exception is the normal way out of the loop. If update_conf is set,
     * every known device then gets a copy with byte 3 set to 0. Returns the shared static map.
     */
    public static Map<InetAddress, String> StartScan(int cmd_port, boolean update_conf) {
        byte[] b_wifi_inf = new byte[CHUNK_MAX_LENGTH];
        DatagramSocket udp_sock = null;
        try {
            DatagramPacket receivePacket = new DatagramPacket(b_wifi_inf, CHUNK_MAX_LENGTH);
            udp_sock = new DatagramSocket();
            udp_sock.setSoTimeout(500);
            udp_sock.setBroadcast(true);
            udp_sock.send(new DatagramPacket(BK_START_CONF, BK_START_CONF.length, InetAddress.getByName(getBroadcastIP()), cmd_port));
            // collect device replies until the receive times out
            while (true) {
                udp_sock.receive(receivePacket);
                // Every reply updates Configs.bebirdIP, including the short ones that are not
                // stored.
                Configs.bebirdIP = receivePacket.getAddress().getHostAddress();
                // The threshold counts characters after UTF-8 decoding, not bytes; replies under
                // 100 characters are skipped.
                if (new String(receivePacket.getData(), 0, receivePacket.getLength(), "UTF-8").length() < 100)
                    continue;
                dev_info.put(receivePacket.getAddress(), new String(receivePacket.getData(), 0, receivePacket.getLength(), "UTF-8"));
            }
        } catch (IOException e) {
            System.out.println(e);
            if (update_conf && dev_info != null && !dev_info.isEmpty()) {
                System.arraycopy(BK_START_CONF, 0, b_wifi_inf, 0, BK_START_CONF.length);
                b_wifi_inf[3] = 0;
                for (InetAddress i : dev_info.keySet()) {
                    try {
                        udp_sock.connect(i, cmd_port);
                        udp_sock.send(new DatagramPacket(b_wifi_inf, BK_START_CONF.length));
                    } catch (IOException ee) {
                    }
                }
            }

            if (udp_sock != null) {
                udp_sock.close();
            }
            return dev_info;
        }
    }

    /**
     * Concatenates reply datagrams until a receive times out or the buffer fills, so each call
     * waits at least 500 ms. Returns an empty string if the send fails, null with no socket, and
     * otherwise the decoded text, which is empty when nothing arrived.
     */
    public String GetApList() {
        if (mSocketCmdUDP != null) {
            try {
                mSocketCmdUDP.send(new DatagramPacket(BK_GET_APLIST, BK_GET_APLIST.length));
            } catch (IOException e) {
                return "";
            }

            int wifi_info_length = 0;
            while (true) {
                try {
                    mSocketCmdUDP.receive(mPacketUDP);
                } catch (IOException e) {
                    break;
                }
                // Clamps the copy to the space left: with 523000 bytes stored and a 4096-byte
                // datagram, only 1288 bytes are copied, and the loop then stops.
                int chunk_length = Math.min(mPacketUDP.getLength(), FRAME_MAX_LENGTH - wifi_info_length);
                System.arraycopy(mChunkData, 0, mFrameData, wifi_info_length, chunk_length);
                wifi_info_length += chunk_length;
                if (wifi_info_length >= FRAME_MAX_LENGTH) {
                    break;
                }
            }
            // Decoding with the UTF-8 name cannot throw, because every Java platform must support
            // UTF-8.
            String wifi_info = null;
            try {
                wifi_info = new String(mFrameData, 0, wifi_info_length, "UTF-8");
            } catch (IOException e) {
            }
            return wifi_info;
        }
        return null;
    }

    /**
     * Byte 3 of the 4-byte prefix stays 1 when has_pass is true and becomes 0 otherwise. A 2-byte
     * sym_pas without a password gives a 7-byte packet ending in zero. True means only that the
     * send succeeded; no acknowledgement is read.
     */
    public boolean ConnectAP(String sym_pas, boolean has_pass) {
        if (mSocketCmdUDP != null) {
            byte[] ap_pass = new byte[sym_pas.getBytes().length + BK_CONNECT_AP.length + 1];
            System.arraycopy(BK_CONNECT_AP, 0, ap_pass, 0, BK_CONNECT_AP.length);
            if (!has_pass) {
                ap_pass[3] = 0;
            }
            System.arraycopy(sym_pas.getBytes(), 0, ap_pass, BK_CONNECT_AP.length, sym_pas.getBytes().length);
            try {
                mSocketCmdUDP.send(new DatagramPacket(ap_pass, ap_pass.length));
            } catch (IOException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The 3-byte prefix, then the name bytes, then a trailing zero; nothing is read back.
     */
    public void ForgetAP(String sym) {
        if (mSocketCmdUDP != null) {
            byte[] ap_sym = new byte[sym.getBytes().length + BK_FORGET_AP.length + 1];
            System.arraycopy(BK_FORGET_AP, 0, ap_sym, 0, BK_FORGET_AP.length);
            System.arraycopy(sym.getBytes(), 0, ap_sym, BK_FORGET_AP.length, sym.getBytes().length);
            try {
                mSocketCmdUDP.send(new DatagramPacket(ap_sym, ap_sym.length));
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Same layout as the scan packet, but byte 3 is set to 2 after copying, so the shared template
     * is left unchanged.
     */
    public void UpdateBoardInfo(String board_info) {
        if (mSocketCmdUDP != null) {
            byte[] board_infomation = new byte[board_info.getBytes().length + BK_START_CONF.length + 1];
            System.arraycopy(BK_START_CONF, 0, board_infomation, 0, BK_START_CONF.length);
            System.arraycopy(board_info.getBytes(), 0, board_infomation, BK_START_CONF.length, board_info.getBytes().length);
            try {
                board_infomation[3] = 2;
                mSocketCmdUDP.send(new DatagramPacket(board_infomation, board_infomation.length));
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The single reply datagram lands in mChunkData through mPacketUDP. Returns null on a send
     * failure or a 500 ms timeout.
     */
    public String GetConnectedAP() {
        if (mSocketCmdUDP != null) {
            try {
                mSocketCmdUDP.send(new DatagramPacket(BK_GET_CONNECTED_AP, BK_GET_CONNECTED_AP.length));
                mSocketCmdUDP.receive(mPacketUDP);
                return new String(mChunkData, 0, mPacketUDP.getLength(), "UTF-8");
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Same request-and-reply pattern as GetConnectedAP, with a different 3-byte request.
     */
    public String GetSelfAP() {
        if (mSocketCmdUDP != null) {
            try {
                mSocketCmdUDP.send(new DatagramPacket(BK_GET_SELF_AP, BK_GET_SELF_AP.length));
                mSocketCmdUDP.receive(mPacketUDP);
                return new String(mChunkData, 0, mPacketUDP.getLength(), "UTF-8");
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Only a value of exactly 1 sets byte 2, in a copy so the template keeps its 0. Every other
     * value sends the template unchanged.
     */
    public void ToggleAngle(byte enable) {
        if (mSocketSnsUDP != null) {
            try {
                if (enable == 1) {
                    byte[] enable_angle = new byte[BK_TOGGLE_ANGLE.length];
                    System.arraycopy(BK_TOGGLE_ANGLE, 0, enable_angle, 0, BK_TOGGLE_ANGLE.length);
                    enable_angle[2] = 1;
                    mSocketSnsUDP.send(new DatagramPacket(enable_angle, enable_angle.length));
                } else {
                    mSocketSnsUDP.send(new DatagramPacket(BK_TOGGLE_ANGLE, BK_TOGGLE_ANGLE.length));
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Blocks up to 500 ms. getData returns the fixed 24-byte array, so the length check passes
     * after any receive, and all 24 bytes become 12 big-endian shorts whatever the datagram
     * length. Bytes past a short datagram keep values from earlier packets.
     */
    public short[] GetAngle() {
        if (mSocketSnsUDP != null) {
            try {
                mSocketSnsUDP.receive(mPacketSnsUDP);
            } catch (IOException ignored) {
                return null;
            }
            byte[] angle_byte = mPacketSnsUDP.getData();
            if (angle_byte != null && angle_byte.length >= 24) {
                return ByteArray2ShortArray(angle_byte, angle_byte.length);
            }
        }
        return null;
    }

    /**
     * Reads the first 4 reply bytes as a big-endian int, so bytes 00 00 0F A0 give 4000. Returns
     * -1 with no socket or a reply of 3 bytes or fewer, and 0 when the send or receive fails.
     */
    public int GetBatteryVoltage() {//返回电量值
        if (mSocketCmdUDP != null) {
            try {
                mSocketCmdUDP.send(new DatagramPacket(BK_GET_BAT_VOLTAGE, BK_GET_BAT_VOLTAGE.length));
                mSocketCmdUDP.receive(mPacketUDP);
                if (mPacketUDP.getLength() > 3) {
                    int[] vol_array = ByteArray2IntArray(mPacketUDP.getData(), mPacketUDP.getLength());
                    return vol_array[0];
                } else {
                    return -1;
                }
            } catch (IOException e) {
                return 0;
            }

        }
        return -1;
    }

    /**
     * A nonzero index is written into a copy, so the shared template keeps 0 for the index-0 case.
     */
    public void SetCameraEffect(byte effect_index) {
        if (mSocketCmdUDP != null) {
            try {
                if (effect_index == 0) {
                    mSocketCmdUDP.send(new DatagramPacket(BK_SET_CAM_EFFECT, BK_SET_CAM_EFFECT.length));
                } else {
                    byte[] effect = new byte[BK_SET_CAM_EFFECT.length];
                    System.arraycopy(BK_SET_CAM_EFFECT, 0, effect, 0, BK_SET_CAM_EFFECT.length);
                    effect[2] = effect_index;
                    mSocketCmdUDP.send(new DatagramPacket(effect, effect.length));
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Only -2, -1 and 0 to 100 are sent; any other value returns -1 with nothing sent. For -2 the
     * first byte of one reply is returned, or -2 if the reply was empty. Other values are echoed
     * back, and an IO failure gives -1.
     */
    public byte SetCameraBrightness(byte set_index) {
        if (mSocketCmdUDP != null && ((set_index <= -1 && set_index >= -2) || (set_index >= 0 && set_index <= 100))) {
            try {
                byte[] effect = new byte[BK_SET_CAM_BRIGHTNESS.length];
                System.arraycopy(BK_SET_CAM_BRIGHTNESS, 0, effect, 0, BK_SET_CAM_BRIGHTNESS.length);
                effect[2] = set_index;
                mSocketCmdUDP.send(new DatagramPacket(effect, effect.length));
                if (set_index == -2) {
                    mSocketCmdUDP.receive(mPacketUDP);
                    if (mPacketUDP.getLength() > 0) {
                        set_index = mPacketUDP.getData()[0];
                    }
                }
            } catch (IOException e) {
                return -1;
            }
        } else {
            return -1;
        }
        return set_index;
    }

    /**
     * Fire-and-forget: no reply is read and send errors are ignored.
     */
    public void StartAP() {
        if (mSocketCmdUDP != null) {
            try {
                mSocketCmdUDP.send(new DatagramPacket(BK_START_AP, BK_START_AP.length));
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Fire-and-forget like StartAP.
     */
    public void Reboot() {
        if (mSocketCmdUDP != null) {
            try {
                mSocketCmdUDP.send(new DatagramPacket(BK_REBOOT, BK_REBOOT.length));
            } catch (IOException e) {
            }
        }
    }

    /**
     * Zero arguments leave the template's zero bytes in place, so the packet always carries cold
     * in byte 2 and warm in byte 3.
     */
    public void TriggerLed(byte cold, byte warm) {
        if (mSocketCmdUDP != null) {
            try {
                byte[] led_trigger = new byte[BK_TRIGGER_LED.length];
                System.arraycopy(BK_TRIGGER_LED, 0, led_trigger, 0, BK_TRIGGER_LED.length);
                if (cold != 0) led_trigger[2] = cold;
                if (warm != 0) led_trigger[3] = warm;
                mSocketCmdUDP.send(new DatagramPacket(led_trigger, led_trigger.length));
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Any byte value is sent. For -2 one reply is read and its first byte is returned; otherwise
     * the argument is echoed back. Returns -1 with no socket or on an IO failure.
     */
    public byte TriggerTweezers(byte on_off) {//返回是否关闭
        if (mSocketCmdUDP != null) {
            try {
                byte[] tweezers_trigger = new byte[BK_TRIGGER_TWEEZERS.length];
                System.arraycopy(BK_TRIGGER_TWEEZERS, 0, tweezers_trigger, 0, BK_TRIGGER_TWEEZERS.length);
                if (on_off != 0) tweezers_trigger[2] = on_off;
                mSocketCmdUDP.send(new DatagramPacket(tweezers_trigger, tweezers_trigger.length));
                if (on_off == -2) {
                    mSocketCmdUDP.receive(mPacketUDP);
                    if (mPacketUDP.getLength() > 0) {
                        on_off = mPacketUDP.getData()[0];
                    }
                }
            } catch (IOException e) {
                return -1;
            }
        } else {
            return -1;
        }
        return on_off;
    }

    /**
     * ByteBuffer reads big-endian by default, and items / 2 rounds down, so a trailing odd byte is
     * dropped; 24 bytes give 12 shorts.
     */
    private short[] ByteArray2ShortArray(byte[] data, int items) {
        short[] retVal = new short[items / 2];

        ByteBuffer.wrap(data, 0, items).asShortBuffer().get(retVal);

        return retVal;
    }

    /**
     * items / 4 rounds down: a 6-byte reply gives one int, and its last 2 bytes are ignored.
     */
    private int[] ByteArray2IntArray(byte[] data, int items) {
        int[] retVal = new int[items / 4];

        ByteBuffer.wrap(data, 0, items).asIntBuffer().get(retVal);

        return retVal;
    }

    /**
     * A non-empty Configs.hostIp overrides the search. Otherwise the first broadcast address on a
     * non-loopback interface is returned; IPv6 addresses have none, so only IPv4 ones qualify. If
     * none is found, the limited broadcast address is used.
     */
    static String getBroadcastIP() throws SocketException {
        if (!Configs.hostIp.isEmpty()) {
            return Configs.hostIp;
        }
        Enumeration<NetworkInterface> interfaces =
                NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            if (networkInterface.isLoopback())
                continue;    // Don't want to broadcast to the loopback interface
            for (InterfaceAddress interfaceAddress :
                    networkInterface.getInterfaceAddresses()) {
                InetAddress broadcast = interfaceAddress.getBroadcast();
                if (broadcast == null)
                    continue;

                // substring(1) removes the leading slash that InetAddress.toString puts before the
                // address literal when no host name is set.
                return broadcast.toString().substring(1);
            }
        }
        return "255.255.255.255";
    }

    /**
     * Returns the index just past the end of a given sequence
     * starting from the given offset. Returns -1 if not found.
     */
    private int getEndOfSeqeunce(byte[] buffer, int offsetStart, int len, byte[] sequence) {
        // The search covers buffer[offsetStart, offsetStart + len), so the caller must make sure
        // the buffer reaches that far.
        if (len < sequence.length) return -1;

        int maxOffset = offsetStart + len;
        // Don't start the search *past* the first byte where we can match
        // against this sequence, which is to say, if the sequene is 2 bytes,
        // don't start on the last byte, since if the first byte at that
        // offset doesn't match, there's no sense in checking the last byte.
        int lastPossibleMatchingIndex = maxOffset - sequence.length;

        // With FF D9 at indexes 5 and 6, offsetStart 0 and len 10, the match is found at i = 5 and
        // 7 is returned.
        for (int i = offsetStart; i < lastPossibleMatchingIndex + 1; ++i) {
            boolean isSequence = true;
            for (int si = 0; si < sequence.length; ++si) {
                if (buffer[i + si] != sequence[si]) {
                    isSequence = false;
                    break;
                }
            }

            if (isSequence) {
                return i + sequence.length;
            }
        }
        return -1;
    }

    /**
     * Just like indexOf, but works on byte sequences
     */
    private int getStartOfSequence(
            byte[] buffer,
            int offsetStart,
            int len,
            byte[] sequence) {
        // Shifts the end index back by the sequence length: an end of 7 for a 2-byte marker gives
        // 5.
        int end = getEndOfSeqeunce(buffer, offsetStart, len, sequence);
        return end < 0 ? -1 : end - sequence.length;
    }

    /**
     * Each call starts a new frame at offset 0 and loops until both a start and an end are found
     * or streaming stops. Returns null on a read failure, a bad header, a chunk from another frame
     * or a failed marker check, and throws only after repeated failures.
     */
    public Bitmap Get1Frame() throws IOException {
        int offset = 0;
        int len = 0;

        short frame_count = 0;
        short frame_id = -1;
        short idx = -1;
        boolean foundEnd = false;

        int start = -1;
        int end = -1;
        boolean foundStart = false;
        while (mStreaming.get() && !(foundStart && foundEnd)) {
            try {
                if (in != null) {
                    // Stream path: new bytes are appended after offset; len is 0 only when the
                    // buffer has no room left.
                    len = read(mFrameData, offset, FRAME_MAX_LENGTH - offset);
                    if (len < 0) {
                        throw new IOException("end of stream");
                    }
                    if (len <= 0) {
                        continue;
                    }
                } //read完
                else {
                    if (mSocketImgUDP == null) {
                        throw new IOException("no image stream");
                    }
                    // UDP path: the payload length leaves out the header. The copy below uses a
                    // fixed slot size of 1468, so it assumes every chunk before the last carries
                    // exactly 1468 payload bytes.
                    mSocketImgUDP.receive(mPacketUDP);
                    len = mPacketUDP.getLength() - FRAME_HEAD_LENGTH;
                    if (len <= 0) {
                        continue;
                    }
                    // The mask makes idx the unsigned value of byte 2, from 0 to 255.
                    idx = (short) (mChunkData[2] & 0xFF);
                    Error_count = 0;
                }
            } catch (IOException ee) {
                // A single failure returns null so the caller can retry; the 11th consecutive
                // failure resets the count and rethrows.
                Error_count++;
                System.out.println("Udp超时抛错！" + Error_count);
                if (Error_count > 10) {
                    Error_count = 0;
                    System.out.println("断开重新链接！");
                    throw ee;
                }
                return null;
            }

            // Counts loop passes in this call; on the UDP path more than 64 chunks, or an index of
            // 0, drops the frame.
            frame_count++;
            frame_count = (short) (frame_count);
            if (in == null && (frame_count > 64 || idx < 1 || idx > 255)) {
                Log.w(TAG, "Invalid frame header, idx: " + idx + " frame_count: " + frame_count);//丢帧
                return null;
            }
            // look for the start of a frame
            if (!foundStart) {
                if (in != null) {
                    // Only the bytes just read at position 0 are searched. offset is reset below,
                    // so until a start marker appears each read overwrites the last.
                    start = getStartOfSequence(mFrameData, 0, len, SOI_MARKER);
                } else if (mChunkData[2] == 1) { // first index
                    start = 0;
                    foundStart = true;
                    frame_id = (short) ((mChunkData[0]) & 0xff);
                } else {
                    start = -1;
                }
                foundStart = start >= 0;
                offset = 0;
            }
            if (foundStart && !foundEnd) {
                if (in != null) {
                    end = getEndOfSeqeunce(mFrameData, offset, len, EOF_MARKER);
                } else if (mChunkData[1] > 0) {
                    // A chunk carrying another frame id discards the frame being built.
                    if (frame_id != (short) ((mChunkData[0]) & 0xff)) return null;
                    int pos = getEndOfSeqeunce(mChunkData, FRAME_HEAD_LENGTH, len, EOF_MARKER);
                    // pos counts from the start of mChunkData, header included, so 4 is
                    // subtracted. With offset 2936 and the marker ending at pos 504, end is 3436.
                    // With no marker, the whole chunk is taken as the end.
                    end = pos < 0 ? offset + len : offset - FRAME_HEAD_LENGTH + pos;
                }
                // place the chunk payload at its slot in the frame buffer
                if (in == null)
                    System.arraycopy(mChunkData, FRAME_HEAD_LENGTH, mFrameData, (idx - 1) * 1468, len);
                // end stays -1 until a marker or a flagged chunk is seen, so foundEnd is true only
                // after that.
                foundEnd = end > start;
                offset += len;
            }
        }

        Bitmap retbm = null;
        // mStreaming is tested first, so a stopped stream returns null without reading the
        // markers. Otherwise the bytes at start + 1 and end - 1 must be the second byte of each
        // JPEG marker.
        if (mStreaming.get() && mFrameData[start + 1] == SOI_MARKER[1] && mFrameData[end - 1] == EOF_MARKER[1]) {
            // BitmapFactory returns null when the bytes cannot be decoded, so a corrupt frame also
            // yields null.
            retbm = BitmapFactory.decodeByteArray(mFrameData, start, end - start);
        }

        return retbm;
    }
}
