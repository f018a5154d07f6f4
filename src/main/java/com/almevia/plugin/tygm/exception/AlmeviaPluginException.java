/*
 * Lets the plugin raise errors with the same code-and-description pair as the network-layer
 * exception it extends, so a catch of that type also catches this one.
 */
package com.almevia.plugin.tygm.exception;

import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;

/**
 * 插件对业务系统抛出的异常：错误编码与错误描述，与网络IO层的异常同构。
 */
public class AlmeviaPluginException extends AlmeviaPsbcPluginException {

	private static final long serialVersionUID = 4132066310276528710L;

	public AlmeviaPluginException(String exceptionCode, String ecceptionDesc, Object impl) {
		super(exceptionCode, ecceptionDesc, impl);
	}

	public AlmeviaPluginException(String exceptionCode, String ecceptionDesc) {
		super(exceptionCode, ecceptionDesc);
	}
}
