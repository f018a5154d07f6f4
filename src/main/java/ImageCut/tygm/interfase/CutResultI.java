package ImageCut.tygm.interfase;

import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.valvarel.teamsun.tygm.bean.ContentOperateResp;

/**
 * 查询切图结果接口
 *
 */

public interface CutResultI {

	
	/**
	 * Queries the cut result for the fileId in the request JSON messageBody.
	 */
	ContentOperateResp selectCutResult(String messageBody, CutCallBakI cutCallBakI)
			throws AlmeviaPluginException;


}
