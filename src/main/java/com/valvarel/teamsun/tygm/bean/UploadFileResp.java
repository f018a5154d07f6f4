/*
 * Filled by fastjson from the UPLOADCOMPLETE reply, or built by UploadFileHandler.failure with
 * result -1 and the error text. A reply without result leaves it at 0.
 */
package com.valvarel.teamsun.tygm.bean;

import java.util.Map;

/**
 * 前置返回的上传结果：result 0 成功；map 为 索引号 -> 按页序的文件名，另有键 pageIndex -> 页码。
 */
public class UploadFileResp {
	private int result;
	private String desc;
	private Map<String, String[]> map;

	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public Map<String, String[]> getMap() {
		return map;
	}
	public void setMap(Map<String, String[]> map) {
		this.map = map;
	}
}
