package com.ixranex.lsintell.cmd.response;

import com.ixranex.lsintell.filetransfer.BABaseCommand;

/**
 * One command read from a socket: a whole frame as LSDataBuffer.readFirstCmd() returns it (format
 * in BABaseCommand). For the cloud server the content is the answer's JSON text.
 */
public class LSResponse extends BABaseCommand {
    public static final String TAG = "LSResponse";

    public LSResponse(byte[] cmd) {
        super(cmd);
    }

    /** The content as UTF-8 text. */
    public String getContent() {
        return new String(getContentBytes(), UTF8);
    }

    @Override
    protected String contentToString() {
        return getContent();
    }
}
