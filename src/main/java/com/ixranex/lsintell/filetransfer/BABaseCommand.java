package com.ixranex.lsintell.filetransfer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One command of the app's socket protocol, shared by LSRequest/LSResponse and the file-transfer
 * requests. A command is sent as one frame (all numbers big-endian):
 * <pre>
 *  offset 0   magic 0x4C53 ("LS")          2 bytes
 *         2   cmd code (unsigned)          2 bytes
 *         4   frame length, header incl.   4 bytes
 *         8   cmd order                    4 bytes
 *         12  cmd status (0 = ok)          4 bytes
 *         16  props:   count (2 bytes), then count x (key string, value string)
 *             params:  count (2 bytes), then count x string
 *             content: length (4 bytes), then the bytes
 *  string: length (4 bytes, -1 for null), then UTF-8 bytes
 * </pre>
 */
public class BABaseCommand {
    public static final String TAG = "BABaseCommand";
    public static final int MAGIC = 0x4C53;
    public static final int HEAD_LENGTH = 16;
    /** Offset of the frame length field in the header. */
    public static final int LENGTH_OFFSET = 4;
    protected static final Charset UTF8 = Charset.forName("UTF-8");

    /** The fixed header fields of a command. */
    public static class Head {
        private int cmdCode;
        private int cmdOrder;
        private int cmdStatus;

        public int getCmdCode() {
            return cmdCode;
        }

        public int getCmdOrder() {
            return cmdOrder;
        }

        public int getCmdStatus() {
            return cmdStatus;
        }
    }

    private final Head head = new Head();
    private final Map<String, String> props = new LinkedHashMap<String, String>();
    private final List<String> params = new ArrayList<String>();
    private byte[] content = new byte[0];

    public BABaseCommand() {
    }

    /**
     * Reads one whole frame, as LSDataBuffer.readFirstCmd() returns it.
     */
    public BABaseCommand(byte[] frame) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
            in.readUnsignedShort(); // magic, checked by LSDataBuffer
            head.cmdCode = in.readUnsignedShort();
            in.readInt(); // frame length
            head.cmdOrder = in.readInt();
            head.cmdStatus = in.readInt();
            int count = in.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                String key = readString(in);
                props.put(key, readString(in));
            }
            count = in.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                params.add(readString(in));
            }
            content = new byte[in.readInt()];
            in.readFully(content);
        } catch (IOException e) {
            throw new IllegalArgumentException("not a whole command frame", e);
        }
    }

    public Head getHead() {
        return head;
    }

    public void setCmdCode(short cmdCode) {
        head.cmdCode = cmdCode & 0xFFFF;
    }

    public int getCmdCode() {
        return head.cmdCode;
    }

    public void setCmdOrder(int cmdOrder) {
        head.cmdOrder = cmdOrder;
    }

    public int getCmdOrder() {
        return head.cmdOrder;
    }

    public void setCmdStatus(int cmdStatus) {
        head.cmdStatus = cmdStatus;
    }

    public void setProp(String key, String value) {
        props.put(key, value);
    }

    /** Returns null when the command has no such prop. */
    public String getProp(String key) {
        return props.get(key);
    }

    /** Returns 0 when the prop is missing or not a number. */
    public long getPropToLong(String key) {
        try {
            return Long.parseLong(props.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void addParam(String param) {
        params.add(param);
    }

    /** Returns null when the command has no param at that index. */
    public String getParam(int index) {
        return index >= 0 && index < params.size() ? params.get(index) : null;
    }

    public void setContent(byte[] content) {
        this.content = content == null ? new byte[0] : content;
    }

    public byte[] getContentBytes() {
        return content;
    }

    /**
     * The command as one frame.
     */
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(HEAD_LENGTH + content.length + 64);
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeShort(MAGIC);
            out.writeShort(head.cmdCode);
            out.writeInt(0); // frame length, filled in below
            out.writeInt(head.cmdOrder);
            out.writeInt(head.cmdStatus);
            out.writeShort(props.size());
            for (Map.Entry<String, String> prop : props.entrySet()) {
                writeString(out, prop.getKey());
                writeString(out, prop.getValue());
            }
            out.writeShort(params.size());
            for (String param : params) {
                writeString(out, param);
            }
            out.writeInt(content.length);
            out.write(content);
            byte[] frame = bytes.toByteArray();
            int length = frame.length;
            frame[LENGTH_OFFSET] = (byte) (length >>> 24);
            frame[LENGTH_OFFSET + 1] = (byte) (length >>> 16);
            frame[LENGTH_OFFSET + 2] = (byte) (length >>> 8);
            frame[LENGTH_OFFSET + 3] = (byte) length;
            return frame;
        } catch (IOException e) {
            // A ByteArrayOutputStream does not throw.
            throw new IllegalStateException(e);
        }
    }

    /** How toString shows the content; binary here, text in LSRequest/LSResponse. */
    protected String contentToString() {
        return content.length + " bytes";
    }

    @Override
    public String toString() {
        return "cmd=" + head.cmdCode + " order=" + head.cmdOrder + " status=" + head.cmdStatus
                + " props=" + props + " params=" + params + " content=" + contentToString();
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        if (s == null) {
            out.writeInt(-1);
            return;
        }
        byte[] b = s.getBytes(UTF8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] b = new byte[length];
        in.readFully(b);
        return new String(b, UTF8);
    }
}
