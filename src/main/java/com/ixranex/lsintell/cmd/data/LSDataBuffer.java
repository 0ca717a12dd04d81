package com.ixranex.lsintell.cmd.data;

import com.ixranex.lsintell.filetransfer.BABaseCommand;

/**
 * Collects the bytes read from a socket and cuts them into whole command frames (format in
 * BABaseCommand): one read may hold several commands, and one command may span several reads.
 */
public class LSDataBuffer {
    public static final String TAG = "LSDataBuffer";
    private byte[] data = new byte[8192];
    private int size = 0;

    public void writeByteArray(byte[] b, int off, int len) {
        if (len <= 0) {
            return;
        }
        if (size + len > data.length) {
            byte[] bigger = new byte[Math.max(data.length * 2, size + len)];
            System.arraycopy(data, 0, bigger, 0, size);
            data = bigger;
        }
        System.arraycopy(b, off, data, size, len);
        size += len;
    }

    /**
     * True when the buffer holds at least one whole command.
     */
    public boolean checkCommand() {
        return firstCmdLength() > 0;
    }

    /**
     * Removes the first whole command from the buffer and returns its frame, or null if no whole
     * command is buffered yet.
     */
    public byte[] readFirstCmd() {
        int length = firstCmdLength();
        if (length == 0) {
            return null;
        }
        byte[] cmd = new byte[length];
        System.arraycopy(data, 0, cmd, 0, length);
        remove(length);
        return cmd;
    }

    /** Length of the first frame if it is all here, else 0. Bytes before a magic are dropped. */
    private int firstCmdLength() {
        int start = 0;
        while (start + 1 < size && readShort(start) != BABaseCommand.MAGIC) {
            start++;
        }
        remove(start);
        if (size < BABaseCommand.HEAD_LENGTH) {
            return 0;
        }
        int length = readInt(BABaseCommand.LENGTH_OFFSET);
        return length >= BABaseCommand.HEAD_LENGTH && size >= length ? length : 0;
    }

    private void remove(int count) {
        if (count == 0) {
            return;
        }
        System.arraycopy(data, count, data, 0, size - count);
        size -= count;
    }

    private int readShort(int pos) {
        return ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
    }

    private int readInt(int pos) {
        return ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16)
                | ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
    }
}
