/*
 * Result of a file-id query: a result code, a list of description lines, one string map per file
 * id, and a file type. The three-argument constructor leaves fileType null, so callers set it with
 * setFileType.
 */
package com.valvarel.teamsun.tygm.bean;

import java.util.List;
import java.util.Map;

/**
 * 
 * 返回实体类
 *
 */

public class SelectFileIdResp {

	//0-成功，-1-失败
	private String opeResult;
	//操作描述信息,list
	private List<String> opeDesc;
	//文件信息列表   每个fileid下的文件信息封装到一个map
	private List<Map<String,String>> fileLists;
	//文件类型
	private String fileType;
	
	public SelectFileIdResp(){
		super();
	}
	
	public SelectFileIdResp(String opeResult, List<String> opeDesc,
			List<Map<String, String>> fileLists) {
		super();
		this.fileLists = fileLists;
		this.opeResult = opeResult;
		this.opeDesc = opeDesc;
	}

	public String getOpeResult() {
		return opeResult;
	}
	public void setOpeResult(String opeResult) {
		this.opeResult = opeResult;
	}
	public List<String> getOpeDesc() {
		return opeDesc;
	}
	public void setOpeDesc(List<String> opeDesc) {
		this.opeDesc = opeDesc;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so edits through it change this object.
	 */
	public List<Map<String, String>> getFileLists() {
		return fileLists;
	}
	public void setFileLists(List<Map<String, String>> fileLists) {
		this.fileLists = fileLists;
	}
	
}
