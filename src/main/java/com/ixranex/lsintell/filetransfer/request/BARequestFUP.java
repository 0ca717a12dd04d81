/*
 * Builds command 624, the upload announcement sent before any data: file name, GUID, MD5, size and
 * _ssid_ become string properties, with no content.
 */
package com.ixranex.lsintell.filetransfer.request;

import com.ixranex.lsintell.filetransfer.request.param.BAParamsFUP;

public class BARequestFUP extends BARequest {
	public static final String TAG = "BARequestFUP";
	private static final String fname = "fname";
	private static final String fguid = "fguid";
	private static final String fsize = "fsize";
	private static final String fmd5 = "fmd5";
	private static final String ssid = "_ssid_";

	public BARequestFUP(BAParamsFUP paramsFUP) {
		super(paramsFUP);
	}

	/**
	* 根据上传参数填充命令
	* @param object BAParamsFUP
	* @see BARequest#createCmd(java.lang.Object)
	*/
	@Override
	public void createCmd(Object object) {
		BAParamsFUP params = (BAParamsFUP)object;
		setCmdCode((short) 624);
		setProp(fname, params.getFname());
		setProp(fguid, params.getFguid());
		setProp(fmd5, params.getFmd5());
		// fsize is already a string in BAParamsFUP, so it is passed through unchanged, unlike the
		// numeric fields of the chunk command.
		setProp(fsize, params.getFsize());
		setProp(ssid, params.getSsid());
	}

}
