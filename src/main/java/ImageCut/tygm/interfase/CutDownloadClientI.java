package ImageCut.tygm.interfase;

import ImageCut.tygm.entity.CutDownLoadFileResp;

import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

/**
 * 此接口是下载切图文件接口
 *
 */
public interface CutDownloadClientI {
	/**
	 * Fetches the cut images that requestJson names into fileSavePath and reports through
	 * callBakI; a failure throws AlmeviaPluginException.
	 */
	CutDownLoadFileResp downloadAllTheCutImage(JSONObject requestJson,
			CutCallBakI callBakI, String fileSavePath) throws AlmeviaPluginException;
}
