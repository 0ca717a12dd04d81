/*
 * Callbacks for one upload's progress, success and failure, keyed by the LSAttach being sent.
 */
package com.ixranex.lsintell.filetransfer.upload;

import com.ixranex.lsintell.config.LSAttach;

/**  
 * 
 * 上传时各状态的监听接口
 * 
 */
public interface BIFileULDListener {
	void onUploadOk(LSAttach attach);
	
	void onUploadFailed(LSAttach attach, int code);
	
	void onUploading(LSAttach attach, int progress);
}
