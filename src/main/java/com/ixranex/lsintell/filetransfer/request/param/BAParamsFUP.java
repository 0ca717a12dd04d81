/*
 * Plain holder for the upload announcement, filled by BAFileUpload.sendUploadCmd and copied field
 * by field into BARequestFUP; every field, the size included, is a String, so callers format
 * numbers themselves.
 */
package com.ixranex.lsintell.filetransfer.request.param;

public class BAParamsFUP {
	public static final String TAG = "BAParamsFUP";
	private String fname;
	private String fguid;
	/**
	 * Decimal text, for example 20000 for a 20000-byte file.
	 */
	private String fsize;
	private String fmd5;
	private String ssid;
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getFguid() {
		return fguid;
	}
	public void setFguid(String fguid) {
		this.fguid = fguid;
	}
	public String getFsize() {
		return fsize;
	}
	public void setFsize(String fsize) {
		this.fsize = fsize;
	}
	public String getFmd5() {
		return fmd5;
	}
	public void setFmd5(String fmd5) {
		this.fmd5 = fmd5;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

}
