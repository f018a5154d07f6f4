/*
 * Reuses the JSON request/reply exchange with the file-id select codes, reading the request text
 * from SelectFileIdRequ instead of ContentOperateRequ.
 */
package almevia.psbc.teamsun.networkio.tygm.socket.client.handler;

import com.valvarel.teamsun.tygm.bean.SelectFileIdRequ;
import com.valvarel.teamsun.tygm.bean.SelectFileIdResp;
import com.valvarel.teamsun.tygm.utils.ConstantUtil;

/**
 * 按批次号查询索引号：回复为 SelectFileIdResp，fileLists 每项为 索引号 -> 文件名。
 */
public class SelectFileIdHandler extends JsonReplyHandler {

	public SelectFileIdHandler() {
		super(ConstantUtil.RequestMessage.FILEID_SELECT, ConstantUtil.ResponseMessage.SELECT_FILEID, SelectFileIdResp.class);
	}

	@Override
	protected String requestJson(Object requ) {
		return ((SelectFileIdRequ) requ).getPickUpJson();
	}
}
