/*
 * Read-only holder for the front end's address and request text; the client side reads the address
 * and JsonReplyHandler reads the text.
 */
package com.valvarel.teamsun.tygm.bean;

/**
 * 内容操作请求：前置地址、端口与请求报文。
 */
public class ContentOperateRequ {
	private String serverIP;
	private int port;
	private String json;

	public ContentOperateRequ(String serverIP, int port, String json) {
		this.serverIP = serverIP;
		this.port = port;
		this.json = json;
	}

	public String getServerIP() {
		return serverIP;
	}
	public int getPort() {
		return port;
	}
	public String getJson() {
		return json;
	}
}
