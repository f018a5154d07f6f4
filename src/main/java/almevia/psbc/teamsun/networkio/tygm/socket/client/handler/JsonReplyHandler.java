/*
 * Runs a single request/reply exchange. On open it sends the JSON taken from TRANS_DATA under
 * requestCode. The first message with replyCode is parsed by fastjson into replyType and passed to
 * reply, which closes the session.
 */
package almevia.psbc.teamsun.networkio.tygm.socket.client.handler;

import almevia.psbc.teamsun.networkio.tygm.socket.codec.TransMessage;

import com.alibaba.fastjson.JSON;
import com.valvarel.teamsun.tygm.bean.ContentOperateRequ;
import com.valvarel.teamsun.tygm.utils.ConstantUtil;

import org.apache.mina.core.session.IoSession;

/**
 * 一问一答的 JSON 交易：会话打开时以 requestCode 发送请求报文，收到 replyCode 后把回复解析为 replyType。
 */
public class JsonReplyHandler extends TransHandler {
	private final int requestCode;
	private final int replyCode;
	private final Class<?> replyType;

	public JsonReplyHandler(int requestCode, int replyCode, Class<?> replyType) {
		this.requestCode = requestCode;
		this.replyCode = replyCode;
		this.replyType = replyType;
	}

	@Override
	public void sessionOpened(IoSession session) {
		session.write(new TransMessage(requestCode, requestJson(session.getAttribute(ConstantUtil.Transfer.TRANS_DATA))));
	}

	/** 请求对象中的报文 */
	protected String requestJson(Object requ) {
		// The default expects a ContentOperateRequ in TRANS_DATA; handlers for other request
		// types, such as SelectFileIdHandler, override this.
		return ((ContentOperateRequ) requ).getJson();
	}

	@Override
	protected void received(IoSession session, TransMessage msg) {
		// Other codes are ignored and leave the session open. failure is not overridden, so an
		// error stores nothing.
		if (msg.getCode() == replyCode) {
			reply(session, JSON.parseObject(msg.text(), replyType));
		}
	}
}
