package com.ixranex.lsintell.filetransfer.upload;

import com.ixranex.lsintell.config.LSAttach;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.utils.LSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**  
 * 
 * 上传文件管理类
 * 
 * 负责对上传文件进行队列管理，并调用BAFileUpload进行上传
 * 
 */
public class BAFileULManager implements BAFileUpload.UploadStopFlag, BIFileULDListener {
	public static final String TAG = "BAFileULManager";
	private static BAFileULManager instance = null;
	private ExecutorService uploadPool;
	private LinkedBlockingQueue<LSAttach> attachList = new LinkedBlockingQueue<LSAttach>();// 上传文件列表
	/**
	 * A handle is added only when a pool thread starts the task, so stopUpload finds nothing for a
	 * file still waiting in the pool.
	 */
	private Map<String, BAFileUpload> uploadMap = new ConcurrentHashMap<String, BAFileUpload>();// <文件GUID，上传句柄>
	private Map<String, List<BIFileULDListener>> listenerMap = new ConcurrentHashMap<String, List<BIFileULDListener>>();// <文件GUID，监听句柄组>
	private boolean isStop = false;

	private BAFileULManager() {
	}

	public static BAFileULManager getInstance() {
		if (instance == null) {
			instance = new BAFileULManager();
		}
		return instance;
	}
	
	/**
	 * 外部调用添加一个文件的方法
	 * @param  path
	 * @param  type
	 * @param  listener
	 * @return void
	*/
	public void addUploadFile(String path,int type, BIFileULDListener listener) {
		LSAttach attach = createAttach(path,type);
		addUploadAttach(attach,listener);
	}
	
	/**
	 * 外部调用添加一个文件的方法
	 * @param  attach
	 * @param  listener
	 * @return void
	*/
	public void addUploadAttach(LSAttach attach, BIFileULDListener listener) {
		// The listener is registered before the task is submitted, so the worker's first callback
		// can already reach it.
		attachList.add(attach);
		addListener(attach.getId(), listener);
		startThread(attach);
	}
	
	/**
	 * 增加一个上传监听者
	 * @param  id
	 * @param  listener
	 * @return void
	*/
	synchronized public void addListener(String id, BIFileULDListener listener) {
		// A null listener is ignored. Adding the same listener twice stores it twice, and it is
		// then notified twice.
		if (listener == null) {
			return;
		}
		List<BIFileULDListener> listenerList = listenerMap.get(id);
		if (listenerList == null) {
			listenerList = new ArrayList<BIFileULDListener>();
			listenerMap.put(id, listenerList);
		}
		listenerList.add(listener);
	}
	
	/**
	 * 移除一个上传监听者
	 * @param  id
	 * @param  listener
	 * @return void
	*/
	synchronized public void removeListener(String id, BIFileULDListener listener) {
		List<BIFileULDListener> listenerList = listenerMap.get(id);
		if (listenerList == null) {
			return;
		}
		listenerList.remove(listener);
		// Empty lists are dropped so that later callbacks for this id find no entry and return
		// early.
		if (listenerList.size() == 0) {
			listenerMap.remove(id);
		}
	}
	
	/**
	 * 清除所有上传监听者
	 * @return void
	*/
	public void clearListener(){
		listenerMap.clear();
	}
	
	/**
	 * 调用线程池开始上传
	 * @param  attach
	 * @return void
	*/
	private void startThread(LSAttach attach) {
		if (uploadPool == null) {
			// Created on first use. At most three files upload at once; the rest wait in the
			// executor's queue.
			uploadPool = Executors.newFixedThreadPool(3);// 同时上传3个文件
		}
		uploadPool.execute(new UploadRunnable(attach));
		// Cleared after every submission. reset() has already closed the running uploads' sockets,
		// and queued ones whose attach it dropped do not start.
		isStop = false;
	}
	
	/**
	 * 要求停止一个上传线程
	 * @param  attach
	 * @return void
	*/
	public void stopUpload(LSAttach attach) {
		BAFileUpload fu = uploadMap.get(attach.getId());
		if (fu == null) {
			return;
		}
		fu.stopUpload();
	}
	
	/**
	 * 停止所有上传线程，并通知监听者
	 * @return void
	*/
	public void reset() {
		// Set first so running send loops see the flag and abort. attachList is a
		// LinkedBlockingQueue, whose weakly consistent iterator tolerates the removals that
		// onUploadFailed makes during this loop. Each upload is stopped before onUploadFailed
		// removes its handle.
		isStop = true;
		for (LSAttach attach : attachList) {
			stopUpload(attach);
			onUploadFailed(attach, BAFileUpload.ERR_STOP_BY_USER);
		}
		attachList.clear();
		uploadMap.clear();
		listenerMap.clear();
	}
	
	/**
	 * 停止上传线程池
	 * @return void
	*/
	public void exit() {
		reset();
		if (uploadPool != null) {
			uploadPool.shutdownNow();
			uploadPool = null;
		}
	}
	
	/**
	 * 实现UploadStopFlag，供BAFileUpload回调判断线程是否停止
	 * @return boolean
	*/
	@Override
	public boolean checkFlag() {
		return isStop;
	}

	//实现BIFileULDListener，供BAFileUpload回调，并在此方法中通知所有监听者上传失败
	@Override
	synchronized public void onUploadFailed(LSAttach attach, int code) {
		// This class sets status 5 on failure, 4 on success and 3 on a new attach.
		attach.setStatus(5);
		List<BIFileULDListener> listenerList = listenerMap.get(attach.getId());
		// With no listeners this returns before cleanup; the worker's run() still removes the
		// handle, the listener entry and the attach.
		if (listenerList == null) {
			return;
		}
		for (BIFileULDListener listener : listenerList) {
			listener.onUploadFailed(attach, code);
		}
		uploadMap.remove(attach.getId());
		listenerMap.remove(attach.getId());
		attachList.remove(attach);
	}

	//实现BIFileULDListener，供BAFileUpload回调，并在此方法中通知所有监听者上传进度
	@Override
	synchronized public void onUploading(LSAttach attach, int progress) {
		// Called after every chunk; synchronized like the two completion callbacks.
		List<BIFileULDListener> listenerList = listenerMap.get(attach.getId());
		if (listenerList == null) {
			return;
		}
		for (BIFileULDListener listener : listenerList) {
			listener.onUploading(attach, progress);
		}
	}
	
	//实现BIFileULDListener，供BAFileUpload回调，并在此方法中通知所有监听者上传成功
	@Override
	synchronized public void onUploadOk(LSAttach attach) {
		attach.setStatus(4);
		List<BIFileULDListener> listenerList = listenerMap.get(attach.getId());
		if (listenerList == null) {
			return;
		}
		for (BIFileULDListener listener : listenerList) {
			listener.onUploadOk(attach);
		}
		uploadMap.remove(attach.getId());
		listenerMap.remove(attach.getId());
		attachList.remove(attach);
	}

	/**
	 *  根据路径初始化一个attach
	 *  
	 */
	public LSAttach createAttach(String path,int type){
		LSAttach attach = new LSAttach();
		attach.setPath(path);  
		attach.setId(LSUtil.newGuid());  
		// File.length() returns 0 for a missing file instead of throwing, so such an attach gets
		// size 0.
		File file = new File(path);  
		attach.setName(file.getName());  
		attach.setSize(file.length());  
		attach.setFsHost(LSConfig.getServerIp() + ":"+ LSLoginInfos.getOurInstance().getLoginData().getFileserverport());
		attach.setStatus(3);  
		attach.setType(type); 
		return attach;
	}
	
	/**  
	 * 
	 * 上传线程类
	 * 
	 * 通过构造方法注入attach，然后在线程中调用上传类BAFileUpload，并设置监听，进行上传
	 * 
	 */
	private class UploadRunnable implements Runnable {
		private LSAttach attach = null;

		public UploadRunnable(LSAttach attach) {
			this.attach = attach;
		}

		@Override
		public void run() {
			if (!attachList.contains(attach)) {
				return;// reset()已移除，不再上传
			}
			BAFileUpload fileUpload = new BAFileUpload(attach);// 创建一个上传句柄
			uploadMap.put(attach.getId(), fileUpload);// 记录句柄
			fileUpload.setUploadListener(BAFileULManager.this);// 设置监听
			fileUpload.setStopFlag(BAFileULManager.this);// 设置结束标志
			fileUpload.startUpload();// 开始上传
			// Runs after startUpload returns, whatever the outcome. It repeats removals that the
			// completion callbacks may already have made.
			uploadMap.remove(attach.getId());// 上传结束则移除该句柄
			listenerMap.remove(attach.getId());// 上传结束移除监听
			attachList.remove(attach);

		}
	}

}
