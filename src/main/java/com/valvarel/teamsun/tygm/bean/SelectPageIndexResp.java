package com.valvarel.teamsun.tygm.bean;

public class SelectPageIndexResp {

	//0-成功，-1-失败
	private String opeResult;
	//操作描述信息
	private String opeDesc;

	public SelectPageIndexResp(){
		super();
	}

	/**
	 * Takes the description before the result code, the reverse of the field order; a swapped call
	 * still compiles.
	 */
	public SelectPageIndexResp(String opeDesc, String opeResult) {
		super();
		this.opeResult = opeResult;
		this.opeDesc = opeDesc;
	}

	/**
	 * @return the opeResult
	 */
	public String getOpeResult() {
		return opeResult;
	}

	/**
	 * @param opeResult the opeResult to set
	 */
	public void setOpeResult(String opeResult) {
		this.opeResult = opeResult;
	}

	/**
	 * @return the opeDesc
	 */
	public String getOpeDesc() {
		return opeDesc;
	}

	/**
	 * @param opeDesc the opeDesc to set
	 */
	public void setOpeDesc(String opeDesc) {
		this.opeDesc = opeDesc;
	}
	
}
