/*
 * Base for outgoing file-transfer commands; each instance gets the next command order, and the
 * one-argument constructor fills the command through the subclass's createCmd.
 */
package com.ixranex.lsintell.filetransfer.request;

import com.ixranex.lsintell.filetransfer.BABaseCommand;

public abstract class BARequest extends BABaseCommand {
	public static final String TAG = "BACommandRequest";
	public static final int CMD_DEFAULT = 0;
	public static final int CMD_SENDING = 1;
	public static final int CMD_SENDOK = 2;
	public static final int CMD_SENDFAILED = 3;
	public static final int CMD_RESPONDED = 4;
	private static int cmdOrder = 0;
	private int status = 0;
	
	private static int createCmdOrder() {
		// Resets once the counter reaches Integer.MAX_VALUE, so orders run 0, 1, 2 and so on and
		// MAX_VALUE itself is never returned.
		if (cmdOrder >= Integer.MAX_VALUE) {
			cmdOrder = 0;
		}
		return cmdOrder++;
	}

	public abstract void createCmd(Object object);
	
	public BARequest() {
		setCmdOrder(createCmdOrder());
	}
	public BARequest(Object object) {
		setCmdOrder(createCmdOrder());
		// Runs before subclass field initializers, so createCmd may rely only on its argument and
		// static members.
		createCmd(object);
	}
	/**  
	 * 转化为二进制数据
	 * @return byte[] 二进制数据 
	*/
	@Override
	public byte[] toBytes() {
		return super.toBytes();
	}

	/**  
	* 命令的字符串表示
	* @return 命令的字符串表示
	* @see java.lang.Object#toString()
	*/
	@Override
	public String toString() {
		return super.toString();
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}
