package com.ixranex.lsintell.data;

/**
 * Address of a server socket: host and TCP port.
 */
public class LSServerInfo {

    private final String ip;
    private final int port;

    public LSServerInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
