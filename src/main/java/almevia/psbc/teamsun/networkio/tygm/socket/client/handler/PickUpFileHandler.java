/*
 * Receives one file as a run of frames. sessionOpened sends the pick-up JSON as FILE_DOWNLOAD,
 * FILE_NAME brings the metadata and starts an in-memory buffer, FILE_BYTES frames are appended to
 * it, and FILE_EOF turns both into a one-file PickUpFileResp. The two session attributes carry
 * this state between frames, so FILE_NAME must arrive before any FILE_BYTES or FILE_EOF. save is
 * the hook a subclass uses to write the bytes to disk.
 */
package almevia.psbc.teamsun.networkio.tygm.socket.client.handler;

import almevia.psbc.teamsun.networkio.tygm.socket.codec.TransMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvarel.teamsun.tygm.bean.ElectronicFile;
import com.valvarel.teamsun.tygm.bean.PickUpFileRequ;
import com.valvarel.teamsun.tygm.bean.PickUpFileResp;
import com.valvarel.teamsun.tygm.utils.ConstantUtil;
import com.valvarel.teamsun.tygm.zipUtil.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.mina.core.session.IoSession;

/**
 * 文件调阅（取件类型 "0"）：发送取件报文，收下前置返回的文件，内容只留在内存中。
 */
public class PickUpFileHandler extends TransHandler {
	private static final String FILE_INFO = "FileInfo";
	private static final String FILE_DATA = "FileData";

	@Override
	public void sessionOpened(IoSession session) {
		PickUpFileRequ requ = (PickUpFileRequ) session.getAttribute(ConstantUtil.Transfer.TRANS_DATA);
		session.write(new TransMessage(ConstantUtil.RequestMessage.FILE_DOWNLOAD, requ.getPickUpJson()));
	}

	@Override
	protected void received(IoSession session, TransMessage msg) throws IOException {
		if (msg.getCode() == ConstantUtil.ResponseMessage.FILE_NAME) {
			session.setAttribute(FILE_INFO, JSON.parseObject(msg.text()));
			// A second FILE_NAME replaces both attributes and drops the bytes gathered so far.
			session.setAttribute(FILE_DATA, new ByteArrayOutputStream());
		} else if (msg.getCode() == ConstantUtil.ResponseMessage.FILE_BYTES) {
			((ByteArrayOutputStream) session.getAttribute(FILE_DATA)).write(msg.getBody());
		} else if (msg.getCode() == ConstantUtil.ResponseMessage.FILE_EOF) {
			JSONObject info = (JSONObject) session.getAttribute(FILE_INFO);
			byte[] fileByte = ((ByteArrayOutputStream) session.getAttribute(FILE_DATA)).toByteArray();
			String fileType = info.getString("fileType");
			PickUpFileRequ requ = (PickUpFileRequ) session.getAttribute(ConstantUtil.Transfer.TRANS_DATA);
			String filePath = save(requ, info.getString(Constant.CommonJson.fileName), fileByte);
			ElectronicFile file = new ElectronicFile(filePath, fileType, fileByte);
			// result 0 marks success. singletonList gives an unmodifiable list, and fastjson's
			// getIntValue yields 0 when totalPage is absent.
			reply(session, new PickUpFileResp(0, Collections.singletonList(file), info.getIntValue("totalPage"), fileType));
		}
	}

	/** 调阅不落盘，返回的保存路径为 null */
	protected String save(PickUpFileRequ requ, String fileName, byte[] fileByte) throws IOException {
		return null;
	}

	@Override
	protected Object failure(String desc) {
		// Serves both an ERRORMSG reply and a network exception; desc is not kept in the response.
		return new PickUpFileResp(-1, new ArrayList<ElectronicFile>(), 0, null);
	}
}
