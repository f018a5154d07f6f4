/*
 * Extends the in-memory pick-up by writing the received bytes to disk and reporting that path in
 * the ElectronicFile.
 */
package almevia.psbc.teamsun.networkio.tygm.socket.client.handler;

import com.valvarel.teamsun.tygm.bean.PickUpFileRequ;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件下载（取件类型 "1"）：同调阅，另把文件以前置的文件名保存到请求的 downLoadPath 下；
 * downLoadPath 为 null 时不保存。
 */
public class PickUpFileHandlerForDownload extends PickUpFileHandler {

	@Override
	protected String save(PickUpFileRequ requ, String fileName, byte[] fileByte) throws IOException {
		if (requ.getDownLoadPath() == null) {
			return null;
		}
		// getName keeps only the last path element of the front end's name, so the file lands
		// directly in downLoadPath and overwrites any existing file.
		File file = new File(requ.getDownLoadPath(), new File(fileName).getName());
		try (FileOutputStream out = new FileOutputStream(file, false)) {
			out.write(fileByte);
		}
		logger.info("文件已保存：" + file.getPath());
		return file.getPath();
	}
}
