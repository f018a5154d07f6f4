/*
 * Error codes pairing a key with a message; toString gives "key: value", the text ZipUtil logs and
 * puts into its RuntimeException.
 */
package com.valvarel.teamsun.tygm.zipUtil;

/**
 * 错误代码及错误信息
 */
public enum ErrorCode {
	FILEZIP_ERROR("Err04117", "zip压缩失败");

	private String key;
	private String value;

	public String key() {
		return key;
	}

	public String value() {
		return value;
	}

	ErrorCode(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public String toString() {
		return key + ": " + value;
	}
}
