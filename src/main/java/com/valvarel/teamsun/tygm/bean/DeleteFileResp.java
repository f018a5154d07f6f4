/*
 * Result of a delete request: a string result code and a description, set by constructor or
 * setters.
 */
package com.valvarel.teamsun.tygm.bean;

/**
 * 
 * 反馈信息
 *
 */
public class DeleteFileResp {
	
	//0-成功，-1-失败
	private String opeResult;
	//操作描述信息
	private String opeDesc;
	
	public DeleteFileResp() {
		super();
	}
	
	/**
	 * Takes the description first and the result code second, the reverse of the field order.
	 */
	public DeleteFileResp(String opeDesc, String opeResult) {
		super();
		this.opeResult = opeResult;
		this.opeDesc = opeDesc;
	}

	public String getOpeResult() {
		return opeResult;
	}
	public void setOpeResult(String opeResult) {
		this.opeResult = opeResult;
	}
	public String getOpeDesc() {
		return opeDesc;
	}
	public void setOpeDesc(String opeDesc) {
		this.opeDesc = opeDesc;
	}
}
