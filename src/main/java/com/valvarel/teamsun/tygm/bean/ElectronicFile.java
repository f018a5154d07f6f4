/*
 * Read-only holder of one fetched file as PickUpFileHandler builds it; the byte array is kept as
 * passed in, not copied.
 */
package com.valvarel.teamsun.tygm.bean;

/**
 * 从前置取回的一个文件：本地保存路径（未保存时为 null）、文件类型（扩展名，如 jpg）与文件内容。
 */
public class ElectronicFile {
	private String filePath;
	private String fileType;
	private byte[] fileByte;

	public ElectronicFile(String filePath, String fileType, byte[] fileByte) {
		this.filePath = filePath;
		this.fileType = fileType;
		this.fileByte = fileByte;
	}

	public String getFilePath() {
		return filePath;
	}
	public String getFileType() {
		return fileType;
	}
	public byte[] getFileByte() {
		return fileByte;
	}
}
