package com.ixranex.lsintell.filetransfer;

import com.ixranex.lsintell.cmd.data.LSDataBuffer;
import com.ixranex.lsintell.cmd.response.LSResponse;
import com.ixranex.lsintell.filetransfer.request.BARequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The connection to the file server for one transfer: writes BARequest frames and reads the
 * server's commands with blocking reads. BAFileNetworkUtil.checkConnection connects it.
 */
public class BASocketExManager {
    public static final String TAG = "BASocketExManager";
    public static final int CONNECT_TIMEOUT = 3 * 1000;
    /** A read waiting longer than this for the server fails the transfer. */
    public static final int READ_TIMEOUT = 15 * 1000;

    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private final LSDataBuffer buffer = new LSDataBuffer();

    public BASocketExManager() {
    }

    public synchronized boolean connect(String ip, int port) {
        closeSocketEx();
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            s.setSoTimeout(READ_TIMEOUT);
            inputStream = s.getInputStream();
            outputStream = s.getOutputStream();
            socket = s;
        } catch (IOException e) {
            closeSocketEx();
        }
        return isConnected();
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * Returns the number of bytes written, or 0 when not connected.
     */
    public int sendRequest(BARequest request) throws Exception {
        OutputStream out = outputStream;
        if (!isConnected() || out == null) {
            return 0;
        }
        byte[] bytes = request.toBytes();
        out.write(bytes);
        out.flush();
        return bytes.length;
    }

    /**
     * Sends the request and waits for the next command; null if nothing could be sent.
     */
    public LSResponse getSingleResponse(BARequest request) throws Exception {
        if (sendRequest(request) > 0) {
            return getResponse();
        }
        return null;
    }

    /**
     * Waits for the next command from the server. Throws when the connection closes or the read
     * times out.
     */
    public LSResponse getResponse() throws Exception {
        byte[] bytes = new byte[8192];
        while (!buffer.checkCommand()) {
            InputStream in = inputStream;
            if (in == null) {
                throw new IOException("not connected");
            }
            int read = in.read(bytes);
            if (read < 0) {
                throw new IOException("connection closed by the server");
            }
            buffer.writeByteArray(bytes, 0, read);
        }
        return new LSResponse(buffer.readFirstCmd());
    }

    /**
     * Closes the connection; a read blocked in another thread then fails.
     */
    public void closeSocketEx() {
        Socket s = socket;
        socket = null;
        inputStream = null;
        outputStream = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
