/*
 * Builds command 625, which carries one file chunk: fguid, fpointer and fbytes go in as string
 * properties along with _ssid_, and the chunk bytes become the content.
 */
package com.ixranex.lsintell.filetransfer.request;

import com.ixranex.lsintell.filetransfer.request.param.BAParamsFDD;

public class BARequestFDD extends BARequest {
	public static final String TAG = "BARequestFDD";
	private static final String fguid = "fguid";
	private static final String fpointer = "fpointer";
	private static final String fbytes = "fbytes";
	private static final String ssid = "_ssid_";
	public BARequestFDD(BAParamsFDD params) {
		super(params);
	}

	/**
	* 根据文件数据参数填充命令
	* @param object BAParamsFDD
	* @see BARequest#createCmd(java.lang.Object)
	*/
	@Override
	public void createCmd(Object object) {
		BAParamsFDD data = (BAParamsFDD)object;
		setCmdCode((short) 625);
		setProp(fguid, data.getFguid());
		// Numbers are turned into text with + "", so an offset of 8192 is sent as the string 8192.
		setProp(fpointer, data.getFpointer() + "");
		setProp(fbytes, data.getFbytes() + "");
		setProp(ssid, data.getSsid());
		setContent(data.getData());
	}

}
