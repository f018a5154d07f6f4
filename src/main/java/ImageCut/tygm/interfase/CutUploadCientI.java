package ImageCut.tygm.interfase;

import ImageCut.tygm.entity.CutUploadFileResp;

import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

import java.util.List;

/**
 * Upload entry points for cut files, each reporting through the given callBakI.
 */
public interface CutUploadCientI {
	
	/**
	 * First upload of the listed files under the request's batchId.
	 */
	CutUploadFileResp cutUploadFile(String requestJson, List<String> filePathList,
			CutCallBakI callBakI) throws AlmeviaPluginException;
	
	/**
	 * Uploads the listed files again under the request's batchId.
	 */
	CutUploadFileResp againCutUploadFile(String requestJson, List<String> filePathList,
			CutCallBakI callBakI) throws AlmeviaPluginException;

}
