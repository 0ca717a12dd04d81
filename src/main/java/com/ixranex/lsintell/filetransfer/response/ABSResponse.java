/*
 * Wraps a server response: a head status of 0 marks it correct, otherwise the first parameter is
 * kept as errCode, then the subclass's transResponse parses the rest.
 */
package com.ixranex.lsintell.filetransfer.response;

import com.ixranex.lsintell.cmd.response.LSResponse;

public abstract class ABSResponse {
	public static final String TAG = "ABSResponse";

	private boolean isCorrect;
	public String errCode;

	public ABSResponse(LSResponse response) {
		if (response.getHead().getCmdStatus() == 0) {
			isCorrect = true;
		} else {
			isCorrect = false;
			errCode = response.getParam(0);
		}
		transResponse(response);
	}

	public boolean isCorrect() {
		return isCorrect;
	}
	protected abstract void transResponse(LSResponse response);
	
}
