/*
 * Plain bean for the download result returned to the business system, filled and read through its
 * setters and getters. Its success value for opeResult is "0", the reverse of the "1" used by the
 * plugin's UploadFileResp.
 */
package com.almevia.plugin.tygm.entity;

import java.util.List;

/**
 * 返回业务系统的下载结果：opeResult "0" 成功，filePath 为保存到本地的文件路径。
 */
public class DownLoadFileResp {
	private String opeResult;
	private String opeCode;
	private String opeDesc;
	private String batchId;
	private List<String> filePath;

	public String getOpeResult() {
		return opeResult;
	}
	public void setOpeResult(String opeResult) {
		this.opeResult = opeResult;
	}
	public String getOpeCode() {
		return opeCode;
	}
	public void setOpeCode(String opeCode) {
		this.opeCode = opeCode;
	}
	public String getOpeDesc() {
		return opeDesc;
	}
	public void setOpeDesc(String opeDesc) {
		this.opeDesc = opeDesc;
	}
	public String getBatchId() {
		return batchId;
	}
	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
	public List<String> getFilePath() {
		return filePath;
	}
	public void setFilePath(List<String> filePath) {
		this.filePath = filePath;
	}
}
