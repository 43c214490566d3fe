// Stand-in for com.rennedor.nativelibs.NativeLibs of the device SDK (not served; the original is a
// JNI library): the device requests the screens make (firmware version, MAC, the networks the
// device sees, finding the device), asked over CmdSocket's command channel, and the AVI reader the
// player plays recordings through (one file open at a time).
package com.rennedor.nativelibs;

import com.rennedor.config.Apps;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class NativeLibs {

    private static AviReader avi;
    /** The sound chunk nativeAVIGetVoiceAtTime gave out last. */
    private static int lastVoice = -1;

    public NativeLibs() {
    }

    /** The device's firmware version, or 0 when no device answers at ip. */
    public static int nativeCmdGetRemoteVersion(String ip) {
        byte[] version = CmdSocket.exchange(ip, CmdSocket.CMD_VERSION, null);
        return version != null && version.length >= 4 ? ByteBuffer.wrap(version).getInt() : 0;
    }

    /** The device's MAC address, or null when no device answers at ip. */
    public static String nativeCmdSendGetDeviceMac(String ip) {
        byte[] mac = CmdSocket.exchange(ip, CmdSocket.CMD_MAC, null);
        return mac == null ? null : new String(mac, StandardCharsets.US_ASCII);
    }

    /** The networks the device sees, or null when no device answers at ip. */
    public static SSIDInfo[] nativeCmdSendGetSSIDList(String ip) {
        byte[] list = CmdSocket.exchange(ip, CmdSocket.CMD_SSID_LIST, null);
        if (list == null) {
            return null;
        }
        String[] names = list.length == 0 ? new String[0] : new String(list, StandardCharsets.UTF_8).split("\0");
        SSIDInfo[] infos = new SSIDInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            infos[i] = new SSIDInfo();
            infos[i].essid = names[i];
        }
        return infos;
    }

    /**
     * Finds the device: asks at Apps.gIpAddr when it is set, else on the broadcast address of each
     * network the phone is on. The address of the device that answers becomes Apps.gIpAddr and is
     * returned; null when none answers.
     */
    public static String nativeCmdSendBroadcastGetIp() {
        try {
            if (Apps.gIpAddr != null) {
                return found(CmdSocket.exchange(InetAddress.getByName(Apps.gIpAddr), false, CmdSocket.CMD_DISCOVER, null));
            }
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (network.isLoopback() || !network.isUp()) {
                    continue;
                }
                for (InterfaceAddress address : network.getInterfaceAddresses()) {
                    if (address.getBroadcast() != null) {
                        String ip = found(CmdSocket.exchange(address.getBroadcast(), true, CmdSocket.CMD_DISCOVER, null));
                        if (ip != null) {
                            return ip;
                        }
                    }
                }
            }
        } catch (IOException e) {
            // no network
        }
        return null;
    }

    private static String found(DatagramPacket answer) {
        if (answer == null) {
            return null;
        }
        Apps.gIpAddr = answer.getAddress().getHostAddress();
        return Apps.gIpAddr;
    }

    /** Opens a Motion-JPEG AVI for the calls below, closing the one open before; false when it can't be read. */
    public static synchronized boolean nativeAVIOpen(String path) {
        nativeAVIClose();
        avi = AviReader.open(path);
        return avi != null;
    }

    /** Length of the open file in seconds, 0 when none is open. */
    public static synchronized double nativeAVIGetTotalTime() {
        return avi == null ? 0 : avi.totalTime();
    }

    /** The JPEG of the picture shown at timestamp seconds, null when no file is open. */
    public static synchronized byte[] nativeAVIGetFrameAtTime(double timestamp) {
        if (avi == null) {
            return null;
        }
        try {
            return avi.read(avi.frames.get(avi.frameAt(timestamp)));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The PCM sound chunk playing at timestamp seconds, once: asked again for the same chunk it
     * gives null, so a caller polling at one position does not repeat the sound. Null when there is
     * no sound there or no file is open.
     */
    public static synchronized byte[] nativeAVIGetVoiceAtTime(double timestamp) {
        if (avi == null) {
            return null;
        }
        int voice = avi.voiceAt(timestamp);
        if (voice < 0 || voice == lastVoice) {
            return null;
        }
        lastVoice = voice;
        try {
            return avi.read(avi.voices.get(voice));
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void nativeAVIClose() {
        if (avi != null) {
            avi.close();
            avi = null;
        }
        lastVoice = -1;
    }
}
