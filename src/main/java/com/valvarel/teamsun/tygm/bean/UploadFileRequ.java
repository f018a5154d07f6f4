/*
 * Carries what an upload needs: server address and port, an archive name, the data as an
 * InputStream, a retry count and a CallBakI for progress. It also holds a size and a reply JSON,
 * which only the setters fill. The class stores the stream but never opens, reads or closes it, so
 * whoever passes it in keeps that duty.
 */
package com.valvarel.teamsun.tygm.bean;

import com.valvarel.teamsun.tygm.inter.CallBakI;

import java.io.InputStream;

public class UploadFileRequ {
	private String serverIP;
	private int port;
	private String zipName;
	private int uploadFileSize;
	// 回调对应的json串
	private String returnBusJson;
	// 回写对应的进度  形参为要操作的json,float进度
	private CallBakI callBakI;
	
	private int repeat_num;
	private InputStream uploadFileInputStream;

	public InputStream getUploadFileInputStream() {
		return uploadFileInputStream;
	}
	public void setUploadFileInputStream(InputStream uploadFileInputStream) {
		this.uploadFileInputStream = uploadFileInputStream;
	}
	/**
	 * Does not set uploadFileSize or returnBusJson; they stay 0 and null until their setters run.
	 */
	public UploadFileRequ(String serverIP, int port, String zipName,
			CallBakI callBakI,InputStream uploadFileInputStream,int repeat_num) {
		super();
		this.serverIP = serverIP;
		this.port = port;
		this.zipName = zipName;
		this.callBakI = callBakI;
		this.uploadFileInputStream = uploadFileInputStream;
		this.repeat_num=repeat_num;
	}

	/**
	 * Leaves every field at its default: null references, port 0 and repeat_num 0.
	 */
	public UploadFileRequ() {
		super();
	}

	public String getServerIP() {
		return serverIP;
	}
	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getZipName() {
		return zipName;
	}
	public void setZipName(String zipName) {
		this.zipName = zipName;
	}
	public CallBakI getCallBakI() {
		return callBakI;
	}
	public void setCallBakI(CallBakI callBakI) {
		this.callBakI = callBakI;
	}
	public int getUploadFileSize() {
		return uploadFileSize;
	}
	public void setUploadFileSize(int uploadFileSize) {
		this.uploadFileSize = uploadFileSize;
	}
	public String getReturnBusJson() {
		return returnBusJson;
	}
	public void setReturnBusJson(String returnBusJson) {
		this.returnBusJson = returnBusJson;
	}
	public int getRepeat_num() {
		return repeat_num;
	}
	public void setRepeat_num(int repeat_num) {
		this.repeat_num = repeat_num;
	}
}
