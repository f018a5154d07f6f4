/*
 * Pairs a message code with its body. Both the text constructor and text() use UTF-8, and the body
 * array is stored and returned as is, without copying.
 */
package almevia.psbc.teamsun.networkio.tygm.socket.codec;

import java.nio.charset.StandardCharsets;

/**
 * 一帧报文：消息码（ConstantUtil.RequestMessage / ResponseMessage）与消息体
 * （JSON 文本或文件字节）。
 */
public class TransMessage {
	private final int code;
	private final byte[] body;

	public TransMessage(int code, byte[] body) {
		this.code = code;
		this.body = body;
	}

	public TransMessage(int code, String text) {
		this(code, text.getBytes(StandardCharsets.UTF_8));
	}

	public int getCode() {
		return code;
	}

	public byte[] getBody() {
		return body;
	}

	public String text() {
		return new String(body, StandardCharsets.UTF_8);
	}
}
