// Stand-in for the bokecc video SDK's DRMServer (not served): the local decryption proxy is reduced to a free loopback port number; no proxy runs on it.
package com.bokecc.sdk.mobile.drm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class DRMServer {

    private int port;
    private boolean running;
    private int requestRetryCount;

    /** How often a failed request to the video service is repeated; only stored here. */
    public void setRequestRetryCount(int count) {
        this.requestRetryCount = count;
    }

    /** Takes a free port on 127.0.0.1 (found by binding and closing a socket) and marks the server running. */
    public synchronized void start() throws IOException {
        if (running) {
            return;
        }
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        running = true;
    }

    /** The port chosen by start(); 0 before start() and after stop(). */
    public synchronized int getPort() {
        return port;
    }

    public synchronized void stop() {
        running = false;
        port = 0;
    }

    /** The real proxy drops its cached local-play state here; the stand-in keeps no such state. */
    public void resetLocalPlay() {
    }
}
