/*
 * Filled by fastjson from the reply. A reply without result leaves it at 0, the success value.
 */
package com.valvarel.teamsun.tygm.bean;

/**
 * 内容操作的返回：result 0 成功、-1 失败，desc 为前置的描述。
 */
public class ContentOperateResp {
	private int result;
	private String desc;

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
}
