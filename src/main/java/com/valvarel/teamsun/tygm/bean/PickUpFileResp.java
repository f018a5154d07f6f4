/*
 * Read-only result of a pick-up exchange. The raw list holds ElectronicFile objects from
 * PickUpFileHandler: a single-element unmodifiable list on success, or an empty ArrayList with
 * result -1 on failure.
 */
package com.valvarel.teamsun.tygm.bean;

import java.util.List;

/**
 * 调阅/下载的返回：result 0 成功；fileList 为 ElectronicFile 列表（失败时为空列表）；
 * totalPage 为该索引号的总页数。
 */
public class PickUpFileResp {
	private int result;
	@SuppressWarnings("rawtypes")
	private List fileList;
	private int totalPage;
	private String fileType;

	@SuppressWarnings("rawtypes")
	public PickUpFileResp(int result, List fileList, int totalPage, String fileType) {
		this.result = result;
		this.fileList = fileList;
		this.totalPage = totalPage;
		this.fileType = fileType;
	}

	public int getResult() {
		return result;
	}
	@SuppressWarnings("rawtypes")
	public List getFileList() {
		return fileList;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public String getFileType() {
		return fileType;
	}
}
