/*
 * Plain bean for the upload result handed back to the business system; opeResp holds the FileList
 * entries. Unlike the network-layer UploadFileResp, its result is a String and success is "1", not
 * int 0.
 */
package com.almevia.plugin.tygm.entity;

import java.util.List;

/**
 * 返回业务系统的上传结果：opeResult "1" 成功、"0" 失败，成功时 opeResp 为文件清单。
 */
public class UploadFileResp {
	private String opeResult;
	private String opeDesc;
	private String opeCode;
	private List<FileList> opeResp;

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
	public String getOpeCode() {
		return opeCode;
	}
	public void setOpeCode(String opeCode) {
		this.opeCode = opeCode;
	}
	public List<FileList> getOpeResp() {
		return opeResp;
	}
	public void setOpeResp(List<FileList> opeResp) {
		this.opeResp = opeResp;
	}
}
