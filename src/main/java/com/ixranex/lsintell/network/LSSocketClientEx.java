/*
 * Turns LSRequest objects into bytes on an LSSocketWrapper and collects incoming bytes in an
 * LSDataBuffer until checkCommand reports a complete command, which becomes an LSResponse.
 * getSingleResponse does one send and reads one reply. The listener form of getResponse streams
 * each command to a callback. Every method checks the wrapper's connected state and returns 0,
 * null or early when it is not connected.
 */
package com.ixranex.lsintell.network;

import com.ixranex.lsintell.cmd.data.LSDataBuffer;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.cmd.response.LSResponse;
import com.ixranex.lsintell.data.LSServerInfo;
import com.ixranex.lsintell.interfaces.LSResponseListener;
import com.ixranex.lsintell.utils.LSLog;

public class LSSocketClientEx {
    public static final String TAG = "LSSocketClientEx";
    private LSSocketWrapper socket;

    public LSSocketClientEx() {
        this.socket = new LSSocketWrapper();
    }

    public boolean isConnected() {
        return socket.isConnected();
    }

    /**
     * Waits up to 3 s for the connection to be made.
     */
    public synchronized boolean connect(LSServerInfo info) {
        socket.connect(info.getIp(), info.getPort(), 3 * 1000);
        return socket.isConnected();
    }

    /**
     * Returns the number of bytes written, or 0 when not connected.
     */
    public int sendRequest(LSRequest request) throws Exception {
        if (!socket.isConnected())
            return 0;
        LSLog.e(TAG, request.toString());
        return socket.write(request.toBytes());
    }

    public LSResponse getResponse() throws Exception {
        if (!socket.isConnected())
            return null;
        // Replies larger than 8192 bytes are gathered across several reads into socketBuffer.
        byte[] buffer = new byte[8192];
        LSDataBuffer socketBuffer = new LSDataBuffer();
        // read returns 0 when nothing is available, so this polls without blocking until the
        // buffer holds a full command, or returns null once the socket is closed.
        do {
            if (!socket.isConnected())
                return null;
            socketBuffer.writeByteArray(buffer, 0, socket.read(buffer));
        } while (!socketBuffer.checkCommand());
        // Only the first complete command is turned into a response. Any further bytes stay in the
        // local buffer and are discarded when it goes out of scope.
        LSResponse response = new LSResponse(socketBuffer.readFirstCmd());
        LSLog.e(TAG, response.toString());
        return response;
    }


    /**
     * A send that writes 0 bytes returns null without reading.
     */
    public LSResponse getSingleResponse(LSRequest request) throws Exception {
        if (sendRequest(request) > 0)
            return getResponse();
        else
            return null;
    }

    /**
     * Keeps reading until the listener returns true or the socket is closed. Returns at once if not
     * connected.
     */
    public void getResponse(LSRequest cmd, LSResponseListener listener) throws Exception {
        if (!socket.isConnected())
            return;
        byte[] buffer = new byte[8192];
        LSDataBuffer socketBuffer = new LSDataBuffer();
        // The byte count is not checked, so reading starts even if nothing was written.
        sendRequest(cmd);

        while (socket.isConnected()) {
            // read returns 0 when nothing is available, so this loop polls until data arrives or
            // the socket closes.
            socketBuffer.writeByteArray(buffer, 0, socket.read(buffer));
            while (socketBuffer.checkCommand()) {
                LSResponse response = new LSResponse(socketBuffer.readFirstCmd());
                LSLog.e(TAG, response.toString());
                if (listener.onResponse(response))
                    return;
            }
        }
    }

    public void close() {
        socket.close();
    }


    /**
     * This is the remote port, or 0 when there is no socket.
     */
    public int getPort() {
        return socket.getPort();
    }
}
