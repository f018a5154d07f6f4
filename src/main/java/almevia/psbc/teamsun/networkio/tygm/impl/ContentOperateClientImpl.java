/*
 * Sends one content-operate request to the address carried in the request and returns the parsed
 * reply. Each call builds a fresh connector, and exchange disposes it afterwards.
 */
package almevia.psbc.teamsun.networkio.tygm.impl;

import almevia.psbc.teamsun.networkio.tygm.interfase.ContentOperateClientI;
import almevia.psbc.teamsun.networkio.tygm.socket.client.connector.AINioSocketConnector;
import almevia.psbc.teamsun.networkio.tygm.socket.client.handler.JsonReplyHandler;

import com.valvarel.teamsun.tygm.bean.ContentOperateRequ;
import com.valvarel.teamsun.tygm.bean.ContentOperateResp;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;
import com.valvarel.teamsun.tygm.utils.ConstantUtil;

/**
 * 网络IO：内容操作请求（CONTENT_OPERATE），返回前置的结果
 */
public class ContentOperateClientImpl implements ContentOperateClientI {

	@Override
	public ContentOperateResp contentOperate(ContentOperateRequ contentOperateRequ) throws AlmeviaPsbcPluginException {
		AINioSocketConnector client = new AINioSocketConnector(contentOperateRequ.getServerIP(), contentOperateRequ.getPort());
		// Reply codes other than CONTENT_OPERATE are ignored. A front-end error stores nothing, so
		// the cast below can return null rather than throw.
		client.setHandler(new JsonReplyHandler(ConstantUtil.RequestMessage.CONTENT_OPERATE,
				ConstantUtil.ResponseMessage.CONTENT_OPERATE, ContentOperateResp.class));
		return (ContentOperateResp) client.exchange(contentOperateRequ);
	}
}
