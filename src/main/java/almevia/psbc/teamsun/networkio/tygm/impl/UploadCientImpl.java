/*
 * Uploads one zip package to the address in the request over a single-use connection and returns
 * the front end's result.
 */
package almevia.psbc.teamsun.networkio.tygm.impl;

import almevia.psbc.teamsun.networkio.tygm.interfase.UploadCientI;
import almevia.psbc.teamsun.networkio.tygm.socket.client.connector.AINioSocketConnector;
import almevia.psbc.teamsun.networkio.tygm.socket.client.handler.UploadFileHandler;

import com.valvarel.teamsun.tygm.bean.UploadFileRequ;
import com.valvarel.teamsun.tygm.bean.UploadFileResp;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;

/**
 * 网络IO：把 zip 包上传到省前置，返回前置的上传结果
 */
public class UploadCientImpl implements UploadCientI {

	@Override
	public UploadFileResp uploadTheFileOfZIP(UploadFileRequ uploadFileRequ) throws AlmeviaPsbcPluginException {
		AINioSocketConnector client = new AINioSocketConnector(uploadFileRequ.getServerIP(), uploadFileRequ.getPort());
		// UploadFileHandler turns errors into a result -1 response, so null comes back only if the
		// session closes before UPLOADCOMPLETE arrives.
		client.setHandler(new UploadFileHandler());
		return (UploadFileResp) client.exchange(uploadFileRequ);
	}
}
