/*
 * Checked exception carrying an error code and a description. Both constructors pass the
 * description to Exception as the message, so getMessage matches getEcceptionDesc until
 * setEcceptionDesc changes the field; the message itself keeps the text given at construction.
 */
package com.valvarel.teamsun.tygm.exception;

public class AlmeviaPsbcPluginException extends Exception {

	private static final long serialVersionUID = 1814034463999463605L;
	//错误描述
	private String ecceptionDesc;
	//错误编码	  
	private String exceptionCode;  
    public AlmeviaPsbcPluginException(String exceptionCode, String ecceptionDesc, Object impl) { 
        super(ecceptionDesc);  
        this.ecceptionDesc = ecceptionDesc;
        this.exceptionCode = exceptionCode;
    }
    
    
	public AlmeviaPsbcPluginException(String exceptionCode, String ecceptionDesc) {
		super(ecceptionDesc);
		this.ecceptionDesc = ecceptionDesc;
        this.exceptionCode = exceptionCode;
	}

	public String getEcceptionDesc() {
		return ecceptionDesc;
	}
	public void setEcceptionDesc(String ecceptionDesc) {
		this.ecceptionDesc = ecceptionDesc;
	}
	public String getExceptionCode() {
		return exceptionCode;
	}
	public void setExceptionCode(String exceptionCode) {
		this.exceptionCode = exceptionCode;
	}
	
  
}
