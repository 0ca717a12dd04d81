/*
 * Runs every request on a pool thread. Each task connects to the configured server on port 7010,
 * or 5010 for smart requests, with up to three attempts, then arms a 15-second close timer, sends
 * the request and waits for one response. The result, or null on any failure, goes to the listener
 * on the pool thread. The socket is always closed and cleared afterwards, so every request uses a
 * fresh connection.
 */
package com.ixranex.lsintell.network;

import android.os.Handler;

import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.cmd.response.LSResponse;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.data.LSServerInfo;
import com.ixranex.lsintell.interfaces.LSResponseListener;
import com.ixranex.lsintell.utils.LSThreadPool;

/**
 * Each request runs on a cached pool thread and opens its own connection. All threads share the
 * socket field, so the requests run one at a time.
 */
class LSNetwork {
    /**
     * Read once, when the class is loaded.
     */
    private static final String SERVER_IP = LSConfig.getServerIp();
    private static final int PORT = 7010;
    private static final int SMART_PORT = 5010;
    private static LSNetwork ourInstance = new LSNetwork();
    private LSSocketClientEx socket;
    private Handler handler;

    /**
     * The Handler binds to the looper of the thread that creates the singleton, so closeOnTimeout
     * runs there and not on the blocked request thread.
     */
    private LSNetwork() {
        handler = new Handler();
    }

    public static LSNetwork getInstance() {
        return ourInstance;
    }

    public LSSocketClientEx getSocket() {
        return socket;
    }

    /**
     * The lock covers only the queueing. The work runs later on pool threads, one request at a time.
     */
    public synchronized void sendRequest(LSRequest request, LSResponseListener listener) {
        LSThreadPool.getInstance().addCachedThread(new RequestTask(request, listener));
    }

    /**
     * The task's true flag makes connectServer use SMART_PORT.
     */
    public synchronized void sendSmartRequest(LSRequest request, LSResponseListener listener) {
        LSThreadPool.getInstance().addCachedThread(new RequestTask(request, listener, true));
    }


    /**
     * 15S后，自动关闭连接
     */
    private Runnable closeOnTimeout = new Runnable() {

        @Override
        public void run() {
            // Closing from another thread makes getResponse see isConnected false and return null,
            // which ends a wait longer than 15 s.
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * The current client is reused only if it already points at the needed port. Otherwise it is
     * closed and replaced. A client with no socket reports port 0, so it is always replaced.
     */
    private boolean connectServer(boolean isSmart) {
        if (socket == null) {
            socket = new LSSocketClientEx();
        } else {
            int port = socket.getPort();
            if (isSmart) {
                if (port != SMART_PORT) {
                    socket.close();
                    socket = new LSSocketClientEx();
                }
            } else {
                if (port != PORT) {
                    socket.close();
                    socket = new LSSocketClientEx();
                }
            }
        }
        // 尝试三次～
        for (int i = 0; !socket.isConnected() && i < 3; i++) {
            // Each attempt uses LSSocketClientEx's 3 s connect timeout, so an unreachable server
            // costs about 9 s before this returns false.
            if (isSmart) {
                socket.connect(new LSServerInfo(SERVER_IP, SMART_PORT));
            } else {
                socket.connect(new LSServerInfo(SERVER_IP, PORT));
            }
        }
        return socket.isConnected();
    }

    /**
     * Holds one request, its listener and the port choice until a pool thread runs it.
     */
    private class RequestTask implements Runnable {

        private LSRequest request;
        private LSResponseListener listener;
        private boolean isSmart;


        public RequestTask(LSRequest request, LSResponseListener listener) {
            this(request, listener, false);
        }

        public RequestTask(LSRequest request, LSResponseListener listener, boolean isSmart) {
            this.request = request;
            this.listener = listener;
            this.isSmart = isSmart;
        }

        @Override
        public void run() {
            // One request at a time: they share the socket field.
            synchronized (RequestTask.class) {
                try {
                    if (connectServer(isSmart)) {
                        // Removing first leaves at most one pending timer, which always starts
                        // fresh at 15 s.
                        handler.removeCallbacks(closeOnTimeout);
                        handler.postDelayed(closeOnTimeout, 15 * 1000);
                        LSResponse response = socket.getSingleResponse(request);
                        // closeOnTimeout reads the socket field when it fires, so a timer left
                        // pending would close whichever client a later task is using.
                        handler.removeCallbacks(closeOnTimeout);
                        // The response is null when sendRequest wrote 0 bytes or the timeout closed
                        // the socket.
                        listener.onResponse(response);
                    } else {
                        listener.onResponse(null);
                    }
                } catch (Exception e) {
                    // Any exception while connecting, sending or reading becomes a null response,
                    // and the client is dropped.
                    e.printStackTrace();
                    handler.removeCallbacks(closeOnTimeout);
                    listener.onResponse(null);
                    if (socket != null) {
                        socket.close();
                        socket = null;
                    }
                }
                // Runs after both paths, so the next task always builds a new client.
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            }
        }
    }
}
