/*
 * Contract for sending one content-operate request and getting the front end's reply;
 * ContentOperateClientImpl implements it.
 */
package almevia.psbc.teamsun.networkio.tygm.interfase;

import com.valvarel.teamsun.tygm.bean.ContentOperateRequ;
import com.valvarel.teamsun.tygm.bean.ContentOperateResp;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;

/**
 * 网络IO：内容操作（如切片结果查询）
 */
public interface ContentOperateClientI {
	ContentOperateResp contentOperate(ContentOperateRequ contentOperateRequ) throws AlmeviaPsbcPluginException;
}
