/*
 * Plain bean for one entry of the plugin's upload result. In the tests, the fileId of the first
 * entry is what later download requests use.
 */
package com.almevia.plugin.tygm.entity;

/**
 * 上传结果中的一个文件：文件索引号、文件名与页码。
 */
public class FileList {
	private String fileId;
	private String fileName;
	private int pageIndex;

	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
