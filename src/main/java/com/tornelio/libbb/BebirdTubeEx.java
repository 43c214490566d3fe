/*
 * Discovers devices by UDP broadcast and keeps each reply in the shared dev_info map, keyed by
 * sender address. otherDriveScan fills the map, getBirdUdpIpList reads its keys and clearDrv_info
 * empties it. A scan adds to the map without clearing it, so call clearDrv_info first to get a
 * fresh list. setBirdTube switches the stream to a chosen address.
 */
package com.tornelio.libbb;

import com.tornelio.plugin.dataConfig.Configs;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BebirdTubeEx extends BebirdTube {

    public BebirdTubeEx(InputStream stream) {
        super(stream);
    }

    public static Map<InetAddress, String> otherDriveScan(int udpSendPort) {
        byte[] buffer = new byte[4096];
        DatagramSocket udpSocket = null;
        try {
            DatagramPacket receiveUdp = new DatagramPacket(buffer, buffer.length);
            udpSocket = new DatagramSocket();
            udpSocket.setSoTimeout(500);
            udpSocket.setBroadcast(true);
            DatagramPacket drvSendUdp = new DatagramPacket(BK_START_CONF, BK_START_CONF.length, InetAddress.getByName(getBroadcastIP()), udpSendPort);
            udpSocket.send(drvSendUdp);
            // Collect replies until the receive timeout ends the scan
            while (true) {
                udpSocket.receive(receiveUdp);
                Configs.bebirdIP = receiveUdp.getAddress().getHostAddress();
                // Each reply is decoded as UTF-8 up to its received length. A repeat sender
                // overwrites its earlier entry, and Configs.bebirdIP ends up holding the last
                // responder.
                dev_info.put(receiveUdp.getAddress(), new String(receiveUdp.getData(), 0, receiveUdp.getLength(), "UTF-8"));
            }
        } catch (IOException e) {
            System.out.println(e);
        } finally {
            if (udpSocket != null) {
                udpSocket.close();
            }
        }
        return dev_info;
    }

    public static void clearDrv_info() {
        dev_info.clear();
    }

    public static List getBirdUdpIpList() {
        List listIp = new ArrayList();
        Iterator it = dev_info.keySet().iterator();
        while (it.hasNext()) {
            listIp.add(((InetAddress) it.next()).getHostAddress());
        }
        return listIp;
    }

    public static void setBirdTube(String udpConnectIp) {
        // Passing the same address is a no-op, and a null argument throws here.
        if (udpConnectIp.equals(Configs.udpConnectIp)) {
            return;
        }
        Configs.udpConnectIp = udpConnectIp;
        StreamSelf.updConnected = false;
        Configs.mStreamSelf.getOtherDriveStart();
    }
}
