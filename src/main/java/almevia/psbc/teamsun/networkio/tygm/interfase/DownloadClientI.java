/*
 * Contract for fetching one file; DownloadClientImpl meets it with the downloadFile it inherits
 * from CutDownloadClientImpl.
 */
package almevia.psbc.teamsun.networkio.tygm.interfase;

import com.valvarel.teamsun.tygm.bean.PickUpFileRequ;
import com.valvarel.teamsun.tygm.bean.PickUpFileResp;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;

/**
 * 网络IO：取回单个文件
 */
public interface DownloadClientI {
	PickUpFileResp downloadFile(PickUpFileRequ pickUpFileRequ) throws AlmeviaPsbcPluginException;
}
