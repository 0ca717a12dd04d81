package com.ixranex.lsintell.cmd.request;

import com.ixranex.lsintell.filetransfer.BABaseCommand;

/**
 * A request to the lock cloud server: a command code and a JSON text as the content (UTF-8), in
 * the frame format of BABaseCommand. Subclasses fill it in createCmd(), which the constructor
 * calls, so an anonymous subclass is ready to send once built.
 */
public abstract class LSRequest extends BABaseCommand {
    public static final String TAG = "LSRequest";
    private static int cmdOrder = 0;

    /** Order numbers come from one sequence and wrap to 0, as in BARequest. */
    private static synchronized int createCmdOrder() {
        if (cmdOrder >= Integer.MAX_VALUE) {
            cmdOrder = 0;
        }
        return cmdOrder++;
    }

    public LSRequest() {
        setCmdOrder(createCmdOrder());
        createCmd();
    }

    /** Sets the command code and the content. */
    public abstract void createCmd();

    public void setCmdCode(int cmdCode) {
        setCmdCode((short) cmdCode);
    }

    public void setContent(String content) {
        setContent(content == null ? null : content.getBytes(UTF8));
    }

    @Override
    protected String contentToString() {
        return new String(getContentBytes(), UTF8);
    }
}
