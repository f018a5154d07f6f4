package ImageCut.tygm.interfase;

import ImageCut.tygm.entity.CutUploadFileResp;

import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

import java.util.List;

/**
 * Upload entry points for cut files, each reporting through the given callBack.
 */
public abstract interface CutUploadCientI {
	
	/**
	 * First upload of the listed files for the given id.
	 */
	public abstract CutUploadFileResp cutUploadFile(String paramString, List<String> paramList,
			CutCallBakI callBack) throws AlmeviaPluginException;
	
	/**
	 * Uploads the document list again for an existing contentId.
	 */
	public abstract CutUploadFileResp againCutUploadFile(String contentId, List<String> documentList,
			CutCallBakI callBack) throws AlmeviaPluginException;

}
