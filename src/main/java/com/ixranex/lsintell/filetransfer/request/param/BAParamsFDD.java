/*
 * Plain holder for one chunk's values, filled by BAFileUpload.sendFDATACmd and read by
 * BARequestFDD.createCmd; nothing is validated, so fbytes and the data array's length agree only
 * if the caller sets them so.
 */
package com.ixranex.lsintell.filetransfer.request.param;

public class BAParamsFDD {
	public static final String TAG = "BAParamsFDD";
	/**
	 * Byte offset in the file where this chunk starts.
	 */
	private long fpointer;
	private String fguid;
	private int fbytes;
	private byte[] data;
	private String ssid;
	public String getFguid() {
		return fguid;
	}
	public void setFguid(String fguid) {
		this.fguid = fguid;
	}
	public long getFpointer() {
		return fpointer;
	}
	public void setFpointer(long fpointer) {
		this.fpointer = fpointer;
	}
	public int getFbytes() {
		return fbytes;
	}
	public void setFbytes(int fbytes) {
		this.fbytes = fbytes;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

}
