/*
 * Wraps a MINA NIO connector for one request/reply exchange. The constructor installs the framing
 * codec, setHandler chooses the conversation, and exchange connects, waits for the session to
 * close and returns what the handler stored. exchange disposes the connector, and each caller
 * shown builds a new instance per call.
 */
package almevia.psbc.teamsun.networkio.tygm.socket.client.connector;

import almevia.psbc.teamsun.networkio.tygm.socket.codec.TransCodecFactory;

import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;
import com.valvarel.teamsun.tygm.utils.ConstantUtil;

import java.net.InetSocketAddress;

import org.apache.log4j.Logger;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 连接内容管理平台省前置的客户端。请求对象在会话创建前放入 TRANS_DATA，处理器据此发送请求；
 * 处理器把回复放入 TRANS_RETURN 后关闭会话。
 */
public class AINioSocketConnector {
	private static final Logger logger = Logger.getLogger(AINioSocketConnector.class);
	/**
	 * Bounds only the connection attempt; waiting for the reply in exchange has no time limit
	 * here.
	 */
	private static final long CONNECT_TIMEOUT_MILLIS = 30000L;

	private final String ip;
	private final int port;
	private final NioSocketConnector connector = new NioSocketConnector();

	public AINioSocketConnector(String ip, int port) {
		this.ip = ip;
		this.port = port;
		connector.setConnectTimeoutMillis(CONNECT_TIMEOUT_MILLIS);
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TransCodecFactory()));
	}

	public void setHandler(IoHandler handler) {
		connector.setHandler(handler);
	}

	/**
	 * sync 为 true 时等到连接建立；为 false 时连接尚未建立则返回 null。连接失败时释放连接器并抛出 002。
	 */
	public IoSession connect(final Object request, boolean sync) throws AlmeviaPsbcPluginException {
		logger.info("连接前置：" + ip + ":" + port);
		ConnectFuture future = connector.connect(new InetSocketAddress(ip, port),
				(IoSession session, ConnectFuture f) -> session.setAttribute(ConstantUtil.Transfer.TRANS_DATA, request));
		if (sync) {
			future.awaitUninterruptibly();
		}
		if (future.isDone() && !future.isConnected()) {
			connector.dispose();
			throw new AlmeviaPsbcPluginException("002", ip + ":" + port + " 连接前置失败");
		}
		return future.getSession();
	}

	/**
	 * 发送请求并等到处理器关闭会话，返回处理器放入 TRANS_RETURN 的回复，随后释放连接器。
	 */
	public Object exchange(Object request) throws AlmeviaPsbcPluginException {
		IoSession session = connect(request, true);
		// Returns only after the handler's reply or the peer closes the session; a failed connect
		// has already thrown 002.
		session.getCloseFuture().awaitUninterruptibly();
		close();
		// Null when the handler stored nothing, as JsonReplyHandler does on an error reply.
		return session.getAttribute(ConstantUtil.Transfer.TRANS_RETURN);
	}

	public void close() {
		connector.dispose();
	}
}
