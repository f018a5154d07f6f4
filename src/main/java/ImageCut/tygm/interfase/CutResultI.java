package ImageCut.tygm.interfase;

import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.valvarel.teamsun.tygm.bean.ContentOperateResp;

/**
 * 查询切图结果接口
 *
 */

public abstract interface CutResultI {

	
	/**
	 * Queries the cut result for the given id and reports through callBack.
	 */
	public abstract ContentOperateResp selectCutResult(String paramString, CutCallBakI callBack)
			throws AlmeviaPluginException;


}
