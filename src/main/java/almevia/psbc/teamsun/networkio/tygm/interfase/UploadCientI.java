/*
 * Contract for sending one zip package to the front end; UploadCientImpl implements it over a
 * socket.
 */
package almevia.psbc.teamsun.networkio.tygm.interfase;

import com.valvarel.teamsun.tygm.bean.UploadFileRequ;
import com.valvarel.teamsun.tygm.bean.UploadFileResp;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;

/**
 * 网络IO：zip 包上传
 */
public interface UploadCientI {
	UploadFileResp uploadTheFileOfZIP(UploadFileRequ uploadFileRequ) throws AlmeviaPsbcPluginException;
}
