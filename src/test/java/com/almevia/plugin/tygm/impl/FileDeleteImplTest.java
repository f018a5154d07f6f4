/*
 * Tests FileDeleteImpl's delete by fileId. After deleting an uploaded fileId, the server holds no
 * pages under that id and opeResult is "0". An unknown id is refused with "-1", and the server's
 * own description, naming the id, is passed through as opeDesc.
 */
package com.almevia.plugin.tygm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.almevia.plugin.tygm.StandInServerTest;
import com.valvarel.teamsun.tygm.bean.DeleteFileResp;

import java.util.Arrays;

import org.junit.Test;

public class FileDeleteImplTest extends StandInServerTest {

	private static String delete(String fileId) {
		// The same request string is passed both to the constructor and to fileDeleteByFileId.
		return request("99710640000", "T01203", "{\"fileId\":\"" + fileId + "\",\"pageIndex\":\"1\"}");
	}

	@Test
	public void fileDeleteByFileIdRemovesTheFileId() throws Exception {
		String fileId = new UploadCientImpl().uploadFile(request("99710640000", "T01101", "{\"batchId\":\"D1\"}"),
				Arrays.asList(file("a.jpg", "gone")), callBakI).getOpeResp().get(0).getFileId();

		DeleteFileResp resp = new FileDeleteImpl(delete(fileId)).fileDeleteByFileId(delete(fileId), callBakI);

		assertEquals("0", resp.getOpeResult());
		// A null page list means the whole fileId is gone, even though the request names pageIndex
		// 1.
		assertNull(server.pages(fileId));
	}

	@Test
	public void anUnknownFileIdIsRefusedWithTheServersDescription() throws Exception {
		DeleteFileResp resp = new FileDeleteImpl(delete("131209M101O1")).fileDeleteByFileId(delete("131209M101O1"), callBakI);

		assertEquals("-1", resp.getOpeResult());
		assertEquals("索引号不存在：131209M101O1", resp.getOpeDesc());
	}
}
