/*
 * Frames TransMessage objects on the wire. The encoder writes a big-endian length covering code
 * plus body, then the code and the body, and the decoder reverses this. One encoder and one
 * decoder are shared by all sessions; CumulativeProtocolDecoder keeps each session's partial data
 * in that session.
 */
package almevia.psbc.teamsun.networkio.tygm.socket.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 客户端与前置共用的编解码：每帧为 [int 长度][int 消息码][消息体]，长度为消息码与消息体的字节数。
 */
public class TransCodecFactory implements ProtocolCodecFactory {

	private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
		@Override
		public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
			TransMessage msg = (TransMessage) message;
			IoBuffer buffer = IoBuffer.allocate(8 + msg.getBody().length);
			// A 10-byte body gives a length field of 14 and an 18-byte frame.
			buffer.putInt(4 + msg.getBody().length);
			buffer.putInt(msg.getCode());
			buffer.put(msg.getBody());
			buffer.flip();
			out.write(buffer);
		}
	};

	private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
		@Override
		protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
			// 一帧未收全时等待后续数据
			if (!in.prefixedDataAvailable(4)) {
				return false;
			}
			int length = in.getInt();
			int code = in.getInt();
			byte[] body = new byte[length - 4];
			in.get(body);
			out.write(new TransMessage(code, body));
			// Returning true makes CumulativeProtocolDecoder call doDecode again while bytes
			// remain, so several frames arriving in one read are all decoded.
			return true;
		}
	};

	@Override
	public ProtocolEncoder getEncoder(IoSession session) {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) {
		return decoder;
	}
}
