/*
 * Request parameters for a file-id query, with the same fields and constructors as PickUpFileRequ:
 * target host and port, a JSON payload, a type string, an optional download path and an optional
 * CallBakI. It holds values only; nothing here checks the port range or whether the strings are
 * empty.
 */
package com.valvarel.teamsun.tygm.bean;

import com.valvarel.teamsun.tygm.inter.CallBakI;

/**
 * 接口参数实体类
 *
 */

public class SelectFileIdRequ {

	private String serverIP;
	private int port;
	private String pickUpJson;
	private String downLoadPath;
	//上传接口类型
	private String pickUpType;
	//回调函数实现类
	private CallBakI callBakI;

	/**
	 * downLoadPath and callBakI keep their default of null.
	 */
	public SelectFileIdRequ(String serverIP, int port, String pickUpJson,
			String pickUpType) {
		this.serverIP = serverIP;
		this.port = port;
		this.pickUpJson = pickUpJson;
		this.pickUpType = pickUpType;
	}
	/**
	 * Path is set; callBakI stays null.
	 */
	public SelectFileIdRequ(String serverIP, int port, String pickUpJson,
			String pickUpType, String downLoadPath) {
		this.serverIP = serverIP;
		this.port = port;
		this.pickUpJson = pickUpJson;
		this.pickUpType = pickUpType;
		this.downLoadPath = downLoadPath;
	}

	/**
	 * Argument order is path then type, the opposite of the five-argument form; passing them the
	 * other way round compiles but fills the wrong fields.
	 */
	public SelectFileIdRequ(String serverIP, int port, String pickUpJson, String downLoadPath,
			String pickUpType, CallBakI callBakI) {
		super();
		this.serverIP = serverIP;
		this.port = port;
		this.pickUpJson = pickUpJson;
		this.downLoadPath = downLoadPath;
		this.pickUpType = pickUpType;
		this.callBakI = callBakI;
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
	public String getPickUpJson() {
		return pickUpJson;
	}
	public void setPickUpJson(String pickUpJson) {
		this.pickUpJson = pickUpJson;
	}
	public String getPickUpType() {
		return pickUpType;
	}
	public void setPickUpType(String pickUpType) {
		this.pickUpType = pickUpType;
	}
	public String getDownLoadPath() {
		return downLoadPath;
	}
	public void setDownLoadPath(String downLoadPath) {
		this.downLoadPath = downLoadPath;
	}
	public CallBakI getCallBakI() {
		return callBakI;
	}
	public void setCallBakI(CallBakI callBakI) {
		this.callBakI = callBakI;
	}
}
