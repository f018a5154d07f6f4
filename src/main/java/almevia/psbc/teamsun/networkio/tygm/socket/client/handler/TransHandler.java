/*
 * Base for each client conversation. messageReceived sends ERRORMSG frames to failure and all
 * others to the subclass's received. Both error paths end in reply, which stores a result and
 * closes the session so that AINioSocketConnector.exchange can return.
 */
package almevia.psbc.teamsun.networkio.tygm.socket.client.handler;

import almevia.psbc.teamsun.networkio.tygm.socket.codec.TransMessage;

import com.alibaba.fastjson.JSON;
import com.valvarel.teamsun.tygm.utils.ConstantUtil;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * 客户端处理器的公共部分：前置返回 ERRORMSG 或发生网络异常时存入失败回复并关闭会话。
 */
public abstract class TransHandler extends IoHandlerAdapter {
	protected static final Logger logger = Logger.getLogger(TransHandler.class);

	/** 处理除 ERRORMSG 以外的回复 */
	protected abstract void received(IoSession session, TransMessage message) throws Exception;

	/** 失败时存入 TRANS_RETURN 的回复，默认不存 */
	protected Object failure(String desc) {
		return null;
	}

	/** 存入回复（先存入的为准）并关闭会话，调用方在会话关闭后读取 */
	protected void reply(IoSession session, Object resp) {
		if (resp != null) {
			// If-absent keeps the first stored result, so an exception raised after a successful
			// reply cannot replace it.
			session.setAttributeIfAbsent(ConstantUtil.Transfer.TRANS_RETURN, resp);
		}
		// Closes even when resp is null, so exchange stops waiting and returns null.
		session.closeNow();
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		TransMessage msg = (TransMessage) message;
		if (msg.getCode() == ConstantUtil.ResponseMessage.ERRORMSG) {
			String desc = JSON.parseObject(msg.text()).getString("desc");
			logger.error("前置返回错误信息：" + desc);
			reply(session, failure(desc));
		} else {
			received(session, msg);
		}
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		logger.error("网络IO异常：" + cause.getMessage(), cause);
		reply(session, failure(cause.getMessage()));
	}
}
