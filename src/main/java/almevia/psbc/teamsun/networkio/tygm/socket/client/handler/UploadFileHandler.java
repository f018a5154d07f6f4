/*
 * Runs the zip upload conversation. sessionOpened reads the whole package into memory and
 * announces its name and size. The FILE_SIZE reply gives the offset to resume from, and the bytes
 * from there on go out as 64 KiB FILE_BYTES frames followed by an empty FILE_EOF. UPLOADCOMPLETE
 * is then parsed into the result. The package bytes wait in the ZipData session attribute between
 * these steps.
 */
package almevia.psbc.teamsun.networkio.tygm.socket.client.handler;

import almevia.psbc.teamsun.networkio.tygm.socket.codec.TransMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvarel.teamsun.tygm.bean.UploadFileRequ;
import com.valvarel.teamsun.tygm.bean.UploadFileResp;
import com.valvarel.teamsun.tygm.utils.ConstantUtil;
import com.valvarel.teamsun.tygm.zipUtil.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.mina.core.session.IoSession;

/**
 * zip 上传：UP_MESSAGE 告知包名与大小，前置以 FILE_SIZE 给出续传点，随后分块发送 FILE_BYTES、
 * FILE_EOF，并通过 callBakI.upadte("4", 进度) 报告进度；前置解包入库后以 UPLOADCOMPLETE 回复。
 */
public class UploadFileHandler extends TransHandler {
	private static final int CHUNK_SIZE = 64 * 1024;
	private static final String ZIP_DATA = "ZipData";

	@Override
	public void sessionOpened(IoSession session) throws IOException {
		UploadFileRequ requ = (UploadFileRequ) session.getAttribute(ConstantUtil.Transfer.TRANS_DATA);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (InputStream in = requ.getUploadFileInputStream()) {
			byte[] buffer = new byte[CHUNK_SIZE];
			int read;
			while ((read = in.read(buffer)) != -1) {
				zip.write(buffer, 0, read);
			}
		}
		session.setAttribute(ZIP_DATA, zip.toByteArray());
		JSONObject upMessage = new JSONObject();
		upMessage.put(Constant.CommonJson.fileName, requ.getZipName());
		upMessage.put(Constant.CommonJson.fileSize, zip.size());
		session.write(new TransMessage(ConstantUtil.RequestMessage.UP_MESSAGE, upMessage.toJSONString()));
	}

	@Override
	protected void received(IoSession session, TransMessage msg) {
		if (msg.getCode() == ConstantUtil.ResponseMessage.FILE_SIZE) {
			UploadFileRequ requ = (UploadFileRequ) session.getAttribute(ConstantUtil.Transfer.TRANS_DATA);
			byte[] zip = (byte[]) session.getAttribute(ZIP_DATA);
			// fastjson's getIntValue gives 0 when upLoadPoint is missing, so the whole package is
			// sent. An offset at or past the end sends no data frames and reports no progress,
			// only FILE_EOF.
			int start = JSON.parseObject(msg.text()).getIntValue(Constant.CommonJson.upLoadPoint);
			while (start < zip.length) {
				int end = Math.min(start + CHUNK_SIZE, zip.length);
				session.write(new TransMessage(ConstantUtil.RequestMessage.FILE_BYTES, Arrays.copyOfRange(zip, start, end)));
				// Progress is bytes queued over total. For 150000 bytes from offset 0 the frames
				// end at 65536, 131072 and 150000, reporting about 0.437, 0.874 and 1.0. Writes
				// are asynchronous, so this runs ahead of the actual sending.
				requ.getCallBakI().upadte("4", (float) end / zip.length);
				start = end;
			}
			session.write(new TransMessage(ConstantUtil.RequestMessage.FILE_EOF, new byte[0]));
		} else if (msg.getCode() == ConstantUtil.ResponseMessage.UPLOADCOMPLETE) {
			reply(session, JSON.parseObject(msg.text(), UploadFileResp.class));
		}
	}

	@Override
	protected Object failure(String desc) {
		UploadFileResp resp = new UploadFileResp();
		resp.setResult(-1);
		resp.setDesc(desc);
		return resp;
	}
}
