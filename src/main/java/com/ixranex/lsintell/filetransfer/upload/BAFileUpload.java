/*
 * Uploads one file over its own BASocketExManager connection. startUpload sends command 624 and
 * waits for a reply; a 627 reply carries the file GUID and a resume offset, doSendData then
 * streams the file from there in 4096-byte 625 chunks, and the next reply gives the result, 628
 * for success or 629 for failure. The listener and the stop flag, which is polled before every
 * chunk, must both be set before startUpload.
 */
package com.ixranex.lsintell.filetransfer.upload;

import com.ixranex.lsintell.cmd.response.LSResponse;
import com.ixranex.lsintell.config.LSAttach;
import com.ixranex.lsintell.filetransfer.BAFileNetworkUtil;
import com.ixranex.lsintell.filetransfer.BASocketExManager;
import com.ixranex.lsintell.filetransfer.request.BARequestFDD;
import com.ixranex.lsintell.filetransfer.request.BARequestFUP;
import com.ixranex.lsintell.filetransfer.request.param.BAParamsFDD;
import com.ixranex.lsintell.filetransfer.request.param.BAParamsFUP;
import com.ixranex.lsintell.filetransfer.response.BAResponseFST;
import com.ixranex.lsintell.utils.LSLog;
import com.ixranex.lsintell.utils.LSUtil;

import java.io.RandomAccessFile;

/**  
 * 
 * 创建连接运用的上传命令进行上传
 * 
 * 注意该类不是线程安全的，只能在管理类中生成线程交由管理类管理
 * 
 */
public class BAFileUpload implements BIFileULDListener {
	public static final String TAG = "BAFileUpload";
	public static final int DEFAULT_UPLOAD_LIMIT = 10 * 1024;// 设置默认上传速率
	/**
	 * Codes given to onUploadFailed. A stop through the flag or a lost connection throws inside
	 * doSendData and so reaches the listener as ERR_NETWORK_ERROR.
	 */
	public static final int ERR_CONNECT_FAILED = -1;
	public static final int ERR_FILE_NOT_EXIST = -2;
	public static final int ERR_ULD_EXCEPTION = -3;
	public static final int ERR_NETWORK_ERROR = -4;
	public static final int ERR_STOP_BY_USER = -5;

	private BASocketExManager network; // 连接socket管理类
	private LSAttach attach; // 要上传的文件
	private BIFileULDListener listener; // 要通知的监听类
	private UploadStopFlag flag; // 要进行循环判断的结束判断

	/**
	 * 结束标志,操作类需要实现此接口
	 * 
	 */
	public interface UploadStopFlag {
		public boolean checkFlag();
	}

	/**
	 * 构造方法
	 * @param  attach
	 */
	public BAFileUpload(LSAttach attach) {
		network = new BASocketExManager();
		this.attach = attach;
	}

	/**
	 * 设置上传监听
	 * @param  listener
	 * @return void
	*/
	public void setUploadListener(BIFileULDListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置流程进度结束标志,当标志返回true时，上传会自动停止后失败
	 * @param  flag
	 * @return void
	*/
	public void setStopFlag(UploadStopFlag flag) {
		this.flag = flag;
	}

	/**
	 * 开始上传，进行连接，并在连接成功后进行相应的上传,反馈结果
	 * @return void
	*/
	public void startUpload() {
		if (!BAFileNetworkUtil.checkConnection(network)) {
			onUploadFailed(attach, ERR_CONNECT_FAILED);// 连接失败
			return;
		}
		try {
			
			LSResponse response = sendUploadCmd(network, attach);// 发送上传命令
			// 627 means the server accepts the announcement; otherwise the first reply itself is
			// checked for 628 or 629.
			if (response.getCmdCode() == 627) {// 获取确认允许上传的反馈
				
				BAResponseFST responseFST = new BAResponseFST(response);// 包装反馈
				// 判断流水号是否一致
				if (!responseFST.getFguid().equalsIgnoreCase(attach.getId())) {// 流水号不一致上传异常
					onUploadFailed(attach, ERR_ULD_EXCEPTION);
					return;
				}
				// Offset the server asks to resume from; doSendData seeks there and sends only the
				// bytes after it.
				long point = responseFST.getPoint();
				doSendData(point);// 上传文件
				response = network.getResponse();
			}
			if (response.getCmdCode() == 628) {// 判断是否操作成功
				onUploadOk(attach);
			} else if (response.getCmdCode() == 629) {
				onUploadFailed(attach, ERR_ULD_EXCEPTION);
			}
		} catch (Exception e) {
			LSLog.e(TAG, "startUpload", e);
			onUploadFailed(attach, ERR_NETWORK_ERROR);// 网络错误
		}
	}

	/**
	 * 开始循环上传文件
	 * @param  point
	 * @return void
	 * @throws Exception
	*/
	private void doSendData(long point) throws Exception {
		byte[] bytes = new byte[4096];
		int aRead = 0;
		long fileLength = 0;

		RandomAccessFile file = new RandomAccessFile(attach.getPath(), "r");
		try {
			file.seek(point);// 拖动游标，不同于getFilePointer
			// The whole file length, not the bytes left, so progress after a resume starts from the
			// offset's share. For a 20000-byte file resumed at 8192, the first chunk
			// reports 61.
			fileLength = file.length();

			while ((aRead = file.read(bytes)) != -1) {
				// 判断是否需要停止
				if (flag.checkFlag() || !network.isConnected()) {
					throw new Exception();// 抛出异常，不再上传剩余数据
				}
				// A short read is copied to an array of exactly aRead bytes so the packet carries
				// no stale bytes left from the previous chunk.
				if (aRead != bytes.length) {
					byte[] newByte = new byte[aRead];
					System.arraycopy(bytes, 0, newByte, 0, aRead);// 数组拷贝
					sendFDATACmd(attach.getId(), point, aRead, newByte, network);// 剩余数据不满一包则发送剩余数据
				} else {
					sendFDATACmd(attach.getId(), point, aRead, bytes, network);// 发送文件字节流
				}
				// One 4096-byte chunk per 20 ms caps throughput near 200 KB per second, before
				// counting the send time.
				Thread.sleep(20L);// 流量控制
				// Advanced after sending, so each packet's fpointer is the offset of its first
				// byte.
				point += aRead;
				// Computed in long to avoid overflow; a 10000-byte file sent from 0 reports 40, 81
				// and 100. An empty file never enters the loop, so fileLength is never 0 here.
				int progress = (int) (point * 100 / fileLength);
				onUploading(attach, progress);
			}
		} finally {
			file.close();
		}
	}

	/**
	 * 创建一个上传包并发送,边创建边发送
	 * @param  fguid
	 * @param  point
	 * @param	 len
	 * @param bytes
	 * @param network
	 * @return void
	 * @throws Exception
	*/
	private static void sendFDATACmd(String fguid, long point, int len,
			byte[] bytes, BASocketExManager network) throws Exception {
		BAParamsFDD paramsFDD = new BAParamsFDD();
		paramsFDD.setData(bytes);
		paramsFDD.setFbytes(len);
		paramsFDD.setFguid(fguid);
		paramsFDD.setFpointer(point);
		BARequestFDD requestFDD = new BARequestFDD(paramsFDD);
		// A result of 0 or less counts as a failed send and aborts the loop.
		if (network.sendRequest(requestFDD) <= 0) {
			throw new Exception();
		}
	}

	/**
	 * 发送上传命令并获得反馈结果,阻塞式实现同步
	 * @param  network
	 * @param  attach
	 * @throws Exception
	*/
	private static LSResponse sendUploadCmd(BASocketExManager network,
			LSAttach attach) throws Exception {
		BAParamsFUP paramsFUP = new BAParamsFUP();
		paramsFUP.setFguid(attach.getId());
		paramsFUP.setFmd5(LSUtil.getFileMd5(attach.getPath()));
		paramsFUP.setFname(attach.getName());
		paramsFUP.setFsize(attach.getSize() + "");
		BARequestFUP requestFUP = new BARequestFUP(paramsFUP);
		return network.getSingleResponse(requestFUP);
	}

	/**
	 * 关闭当前线程的阻塞连接
	 * @return void 
	*/
	public void stopUpload() {
		if (network != null) {
			// Closing the socket is how another thread stops this upload; the manager calls this
			// on the handle it recorded.
			network.closeSocketEx();
		}
	}

	@Override
	public void onUploadFailed(LSAttach attach, int code) {
		if (listener == null) {
			return;
		}
		// The connection is closed before the listener hears the result, so it is already released
		// when the manager drops this handle.
		network.closeSocketEx();
		listener.onUploadFailed(attach, code);
	}

	@Override
	public void onUploading(LSAttach attach, int progress) {
		if (listener == null) {
			return;
		}
		listener.onUploading(attach, progress);
	}

	@Override
	public void onUploadOk(LSAttach attach) {
		if (listener == null) {
			return;
		}
		network.closeSocketEx();
		listener.onUploadOk(attach);
	}

}
