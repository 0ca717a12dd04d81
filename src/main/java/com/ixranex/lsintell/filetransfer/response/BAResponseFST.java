/*
 * Parses the answer to an upload announcement, taking the file GUID and the offset to resume from;
 * a failed response leaves fguid null and point 0.
 */
package com.ixranex.lsintell.filetransfer.response;

import com.ixranex.lsintell.cmd.response.LSResponse;

public class BAResponseFST extends ABSResponse {
	public static final String TAG = "LSResponseFST";
	private static final String FGUID = "fguid";
	private static final String FPOINTER = "fpointer";
	/**
	 * Declared without initializers because transResponse fills them during the superclass
	 * constructor; an initializer here would run afterwards and overwrite them.
	 */
	private String fguid;
	private long point;

	public BAResponseFST(LSResponse response) {
		super(response);
	}

	/**
	* 解析反馈中的文件GUID与续传位置
	* @param response 
	* @see ABSResponse#transResponse(LSResponse)
	*/
	@Override
	protected void transResponse(LSResponse response) {
		if (!isCorrect()) {// 对该结果失败不继续下面的操作
			return;
		}
		fguid = response.getProp(FGUID);
		point = response.getPropToLong(FPOINTER);
	}

	public long getPoint() {
		return point;
	}

	public String getFguid() {
		return fguid;
	}

}
