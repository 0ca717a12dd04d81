/*
 * A small state machine around java.net.Socket. connectStatus is 0 when idle or failed, 1 when
 * connected and 2 while a connect is in progress. write and read act only in state 1, and read
 * never blocks because it checks available() first. close releases the streams and the socket one
 * by one and always ends in state 0.
 */
package com.ixranex.lsintell.network;

import com.ixranex.lsintell.utils.LSLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class LSSocketWrapper {
    public static final String TAG = "LSSocketWrapper";
    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
    /**
     * 0 means not connected, 1 means connected, 2 means connecting. Only connect sets 2.
     */
    private int connectStatus = 0;

    public synchronized int connect(String ip, int port, int timeOut) {
        // While a connect is in progress, another call returns 2 and does not start a second
        // connect.
        if (this.connectStatus == 2) {
            return this.connectStatus;
        } else {
            try {
                // Reconnecting from state 1 closes the old socket before a new one is made.
                if (this.connectStatus == 1) {
                    this.socket.close();
                    this.socket = null;
                }

                this.connectStatus = 2;
                this.socket = new Socket();
                LSLog.e(TAG,"address : " + ip + ":" + port);
                // timeOut is in milliseconds. A refused or timed-out connect throws and leaves the
                // status at 0.
                this.socket.connect(new InetSocketAddress(ip, port), timeOut);
                this.inputStream = this.socket.getInputStream();
                this.outputStream = this.socket.getOutputStream();
                // Becomes 1 only after both streams were obtained.
                this.connectStatus = this.socket.isConnected() ? 1 : 0;
            } catch (Exception e) {
                LSLog.e(TAG, "", e);
                this.connectStatus = 0;
            }

            return this.connectStatus;
        }
    }

    /**
     * Returns the full array length once it has been written and flushed, 0 when not connected, or
     * throws on an I/O failure.
     */
    public int write(byte[] b) throws Exception {
        int len = 0;
        if (this.connectStatus == 1 && this.outputStream != null) {
            this.outputStream.write(b);
            this.outputStream.flush();
            len = b.length;
        }
        return len;
    }

    /**
     * read runs only when available() is nonzero, so it returns at least one byte and never -1.
     * Otherwise the result is 0.
     */
    public int read(byte[] b) throws Exception {
        return this.connectStatus == 1 && this.inputStream != null && this.inputStream.available() != 0
                ? this.inputStream.read(b) : 0;
    }

    public synchronized boolean isConnected() {
        return this.connectStatus == 1;
    }

    /**
     * Each resource is closed in its own try, so a failure on one still lets the others close and
     * be set to null.
     */
    public void close() {
        try {
            if (this.outputStream != null) {
                this.outputStream.close();
            }
        } catch (Exception e) {
            LSLog.e(TAG, "", e);
        } finally {
            this.outputStream = null;
        }

        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.inputStream = null;
        }

        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.socket = null;
        }

        // Set last, so isConnected reports false only after everything has been released.
        this.connectStatus = 0;
    }


    /**
     * Returns 0 when there is no socket. That never equals PORT or SMART_PORT, so LSNetwork then
     * creates a new client.
     */
    public int getPort() {
        // Socket.getPort returns the remote port, which LSNetwork compares with PORT and
        // SMART_PORT.
        try {
            if (socket != null)
                return socket.getPort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
