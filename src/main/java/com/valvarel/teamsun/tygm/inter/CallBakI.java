package com.valvarel.teamsun.tygm.inter;

/**
 * Implementations must use the method name upadte exactly as declared.
 */
public interface CallBakI {
	/* 上传或下载时的回写条件
	 * arg 上传或下载对应的json
	 * float 对Json的操作进度
	 * */
	void upadte(String arg,float rate);
}
