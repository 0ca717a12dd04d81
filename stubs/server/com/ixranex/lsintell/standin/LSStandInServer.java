// Stands in for the lock cloud's servers (TCP 7010/5010, HTTP 7012, the file server) and the lock on its set-up network (UDP).
package com.ixranex.lsintell.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.cmd.data.LSDataBuffer;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.cmd.response.LSResponse;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.filetransfer.BABaseCommand;
import com.ixranex.lsintell.utils.UDPHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs, on this machine's loopback address named by LSConfig.getServerIp():
 * <ul>
 * <li>the cloud server, TCP {@link #PORT} and {@link #SMART_PORT}: each request frame's
 * (cmd code, JSON content) goes to LSCloudState.handle, and its answer goes back as a frame with
 * the same cmd code; connections stay open for further requests;</li>
 * <li>the picture/web server, HTTP {@link #WEB_PORT}: GET /path serves the file at path in the web
 * folder ({@link #putWebFile}) or, for /fguid, that finished upload; 404 if missing;</li>
 * <li>the file server, TCP {@link #FILE_PORT} (the login data's fileserverport): 624 starts an
 * upload and is answered 627 with the resume point, 625 carries the chunks, 628 ends a good upload,
 * 629 a bad one;</li>
 * <li>the lock on its set-up network, UDP {@link #LOCK_PORT}: it keeps the ssid/pwd it gets and
 * acknowledges them.</li>
 * </ul>
 * Frames are read and written with the app's own LSDataBuffer, LSResponse and LSRequest; every
 * answer carries its request's cmd order.
 */
public final class LSStandInServer {
    public static final int PORT = 7010;
    public static final int SMART_PORT = 5010;
    public static final int WEB_PORT = 7012;
    public static final int FILE_PORT = 7011;
    public static final int LOCK_PORT = UDPHelper.LOCK_PORT;

    public static final int CMD_FILE_UPLOAD = 624;
    public static final int CMD_FILE_DATA = 625;
    public static final int CMD_FILE_START = 627;
    public static final int CMD_FILE_OK = 628;
    public static final int CMD_FILE_FAILED = 629;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static boolean started;
    private static ExecutorService pool;
    private static ServerSocket cloudServer;
    private static ServerSocket smartServer;
    private static ServerSocket fileServer;
    private static HttpServer webServer;
    private static DatagramSocket lockSocket;
    private static final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    private static File webFolder;
    private static File uploadFolder;
    /** Uploads by fguid; kept across connections so an upload can resume. */
    private static final Map<String, Upload> uploads = new ConcurrentHashMap<String, Upload>();

    private static volatile String lastSsid;
    private static volatile String lastPwd;

    private LSStandInServer() {
    }

    /**
     * Starts every server; does nothing if they already run. The server setting must name a
     * loopback address (e.g. -Dlsintell.server.ip=127.0.0.1).
     */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        InetAddress address = InetAddress.getByName(LSConfig.getServerIp());
        if (!address.isLoopbackAddress()) {
            throw new IllegalStateException("the server setting " + LSConfig.getServerIp()
                    + " is not a loopback address; set -Dlsintell.server.ip to one");
        }
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "LSStandInServer");
                t.setDaemon(true);
                return t;
            }
        });
        try {
            cloudServer = listen(address, PORT);
            smartServer = listen(address, SMART_PORT);
            fileServer = listen(address, FILE_PORT);
            lockSocket = new DatagramSocket(null);
            lockSocket.setReuseAddress(true);
            lockSocket.bind(new InetSocketAddress(address, LOCK_PORT));
            webServer = HttpServer.create(new InetSocketAddress(address, WEB_PORT), 0);
            webServer.createContext("/", new WebHandler());
            webServer.setExecutor(pool);
            webServer.start();
        } catch (IOException e) {
            started = true;
            stop();
            throw e;
        }
        accept(cloudServer, false);
        accept(smartServer, true);
        accept(fileServer, null);
        final DatagramSocket lock = lockSocket;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                serveLock(lock);
            }
        });
        started = true;
    }

    /** Stops every server and closes open connections; the stored files stay. */
    public static synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        closeQuietly(cloudServer);
        closeQuietly(smartServer);
        closeQuietly(fileServer);
        cloudServer = smartServer = fileServer = null;
        if (lockSocket != null) {
            lockSocket.close();
            lockSocket = null;
        }
        if (webServer != null) {
            webServer.stop(0);
            webServer = null;
        }
        for (Socket client : clients) {
            closeQuietly(client);
        }
        clients.clear();
        pool.shutdownNow();
        pool = null;
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    // ---- web (pictures) ----

    /** The folder the web server serves; made on first use. */
    public static synchronized File getWebFolder() throws IOException {
        if (webFolder == null) {
            webFolder = Files.createTempDirectory("lsintell-web").toFile();
        }
        return webFolder;
    }

    /** Puts a file on the web server at path (e.g. "pic/splash.png" for GET /pic/splash.png). */
    public static File putWebFile(String path, byte[] data) throws IOException {
        File file = new File(getWebFolder(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    private static class WebHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                File root = getWebFolder().getCanonicalFile();
                File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
                File upload = getUploadedFile(exchange.getRequestURI().getPath().substring(1));
                if (upload != null) {
                    file = upload;
                }
                if (!"GET".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                } else if (upload == null && (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator))) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] data = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, data.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(data);
                    out.close();
                }
            } finally {
                exchange.close();
            }
        }
    }

    // ---- the lock on its set-up network ----

    /** The Wi-Fi name the lock last got from UDPHelper, or null. */
    public static String getLastSsid() {
        return lastSsid;
    }

    /** The Wi-Fi password the lock last got from UDPHelper, or null. */
    public static String getLastPwd() {
        return lastPwd;
    }

    private static void serveLock(DatagramSocket socket) {
        byte[] bytes = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(bytes, bytes.length);
                socket.receive(packet);
                JSONObject message = JSON.parseObject(new String(packet.getData(), 0, packet.getLength(), UTF8));
                lastSsid = message.getString("ssid");
                lastPwd = message.getString("pwd");
                JSONObject ack = new JSONObject();
                ack.put("ack", "ok");
                ack.put("ssid", lastSsid);
                byte[] answer = ack.toJSONString().getBytes(UTF8);
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (SocketException e) {
                return; // closed by stop()
            } catch (Exception e) {
                System.err.println("LSStandInServer lock: " + e); // not a Wi-Fi message: no answer
            }
        }
    }

    // ---- TCP servers ----

    private static ServerSocket listen(InetAddress address, int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address, port));
        return server;
    }

    /** smart: true for the smart port, false for the cloud port, null for the file server. */
    private static void accept(final ServerSocket server, final Boolean smart) {
        final ExecutorService threads = pool;
        threads.execute(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    final Socket client;
                    try {
                        client = server.accept();
                    } catch (IOException e) {
                        return; // closed by stop()
                    }
                    clients.add(client);
                    threads.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                serve(client, smart);
                            } catch (IOException e) {
                                // connection closed
                            } finally {
                                clients.remove(client);
                                closeQuietly(client);
                            }
                        }
                    });
                }
            }
        });
    }

    private static void serve(Socket client, Boolean smart) throws IOException {
        InputStream in = client.getInputStream();
        OutputStream out = client.getOutputStream();
        LSDataBuffer buffer = new LSDataBuffer();
        byte[] bytes = new byte[8192];
        int read;
        while ((read = in.read(bytes)) != -1) {
            buffer.writeByteArray(bytes, 0, read);
            while (buffer.checkCommand()) {
                LSResponse request = new LSResponse(buffer.readFirstCmd());
                BABaseCommand answer = smart == null ? answerFile(request) : answerCloud(request, smart);
                if (answer != null) {
                    answer.setCmdOrder(request.getCmdOrder());
                    out.write(answer.toBytes());
                    out.flush();
                }
            }
        }
    }

    private static BABaseCommand answerCloud(LSResponse request, boolean smart) {
        final int cmdCode = request.getCmdCode();
        String json;
        try {
            json = LSCloudState.handle(cmdCode, request.getContent(), smart);
        } catch (RuntimeException e) {
            // The app waits for an answer to every request, so a failure still gets one.
            e.printStackTrace();
            json = "{\"head\":{\"errcode\":\"1\"}}";
        }
        final String content = json;
        return new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(cmdCode);
                setContent(content);
            }
        };
    }

    // ---- file server ----

    /** The stored file of a finished upload (628 sent), or null. */
    public static File getUploadedFile(String fguid) {
        Upload upload = uploads.get(fguid);
        return upload != null && upload.ok ? upload.file : null;
    }

    /** The folder the file server stores uploads in; made on first use. */
    public static synchronized File getUploadFolder() throws IOException {
        if (uploadFolder == null) {
            uploadFolder = Files.createTempDirectory("lsintell-upload").toFile();
        }
        return uploadFolder;
    }

    /** One upload: what 624 announced and where its bytes go. */
    private static class Upload {
        String fguid;
        long size;
        String md5;
        File file;
        /** A 628 or 629 was sent; later chunks are ignored. */
        boolean done;
        boolean ok;
    }

    private static BABaseCommand answerFile(LSResponse request) throws IOException {
        String fguid = request.getProp("fguid");
        if (request.getCmdCode() == CMD_FILE_UPLOAD) {
            Upload upload = uploads.get(fguid);
            if (upload == null || upload.done) {
                upload = new Upload();
                upload.fguid = fguid;
                upload.size = request.getPropToLong("fsize");
                upload.md5 = request.getProp("fmd5");
                File folder = new File(getUploadFolder(), fguid);
                folder.mkdirs();
                upload.file = new File(folder, new File(String.valueOf(request.getProp("fname"))).getName());
                upload.file.delete();
                upload.file.createNewFile();
                uploads.put(fguid, upload);
            }
            long point = upload.file.length();
            if (point >= upload.size) {
                return finish(upload); // nothing (left) to send
            }
            BABaseCommand start = fileAnswer(CMD_FILE_START, fguid);
            start.setProp("fpointer", String.valueOf(point));
            return start;
        }
        if (request.getCmdCode() == CMD_FILE_DATA) {
            Upload upload = uploads.get(fguid);
            if (upload == null) {
                return failed(fguid, "unknown fguid");
            }
            if (upload.done) {
                return null;
            }
            long pointer = request.getPropToLong("fpointer");
            byte[] data = request.getContentBytes();
            if (data.length != request.getPropToLong("fbytes") || pointer + data.length > upload.size) {
                upload.done = true;
                return failed(fguid, "bad chunk at " + pointer);
            }
            RandomAccessFile file = new RandomAccessFile(upload.file, "rw");
            try {
                file.seek(pointer);
                file.write(data);
            } finally {
                file.close();
            }
            return pointer + data.length == upload.size ? finish(upload) : null;
        }
        return failed(fguid, "unknown command " + request.getCmdCode());
    }

    /** All bytes are in: 628 if size and md5 match what 624 announced, else 629. */
    private static BABaseCommand finish(Upload upload) throws IOException {
        upload.done = true;
        if (upload.file.length() != upload.size) {
            return failed(upload.fguid, "size mismatch");
        }
        if (!md5(upload.file).equalsIgnoreCase(upload.md5)) { // no md5 (the app could not read the file) fails too
            return failed(upload.fguid, "md5 mismatch");
        }
        upload.ok = true;
        return fileAnswer(CMD_FILE_OK, upload.fguid);
    }

    private static BABaseCommand failed(String fguid, String error) {
        BABaseCommand answer = fileAnswer(CMD_FILE_FAILED, fguid);
        answer.setCmdStatus(1);
        answer.addParam(error);
        return answer;
    }

    private static BABaseCommand fileAnswer(int cmdCode, String fguid) {
        BABaseCommand answer = new BABaseCommand();
        answer.setCmdCode((short) cmdCode);
        answer.setProp("fguid", fguid);
        return answer;
    }

    private static String md5(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] bytes = new byte[8192];
                int read;
                while ((read = in.read(bytes)) != -1) {
                    digest.update(bytes, 0, read);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
