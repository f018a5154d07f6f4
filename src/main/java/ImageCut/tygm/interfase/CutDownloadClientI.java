package ImageCut.tygm.interfase;

import ImageCut.tygm.entity.CutDownLoadFileResp;

import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

/**
 * 此接口是下载切图文件接口
 *
 */
public abstract interface CutDownloadClientI {
	/**
	 * Fetches all cut images for contentId and reports through callBack; a failure throws
	 * AlmeviaPluginException.
	 */
	public abstract CutDownLoadFileResp downloadAllTheCutImage(JSONObject paramJSONObject,
			CutCallBakI callBack, String contentId ) throws AlmeviaPluginException;
}
