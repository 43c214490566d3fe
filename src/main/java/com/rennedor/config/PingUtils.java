/*
 * Runs the system ping command as a child process and treats exit code 0 as reachable.
 */
package com.rennedor.config;

/**
 * Whether a host answers a ping, i.e. whether the phone's current network reaches it.
 */
public class PingUtils {
    /**
     * One ping with a one-second limit, waited for; with no address there is nothing to reach.
     */
    public static boolean isAvailableByPing(String ip) {
        if (ip == null || ip.length() == 0) {
            return false;
        }
        try {
            // -c 1 sends one packet and -w 1 stops after a second, so waitFor blocks the caller
            // for up to about that long.
            Process process = new ProcessBuilder("ping", "-c", "1", "-w", "1", ip).start();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
