/*
 * Tests that CutResultImpl looks up the cut result of a fileId on the server its constructor
 * picks. A fileId returned by an upload answers 0 with a description of its pages, and an id that
 * no upload in the test returned answers -1. Building a second client for area 97 while that
 * area's host can't be reached must leave an earlier area-98 client answering as before.
 */
package ImageCut.tygm.impl;

import static org.junit.Assert.assertEquals;

import com.almevia.plugin.tygm.StandInServerTest;
import com.almevia.plugin.tygm.impl.UploadCientImpl;
import com.valvarel.teamsun.tygm.bean.ContentOperateResp;

import java.util.Arrays;

import org.junit.Test;

public class CutResultImplTest extends StandInServerTest {

	/**
	 * Uses location 1 and area 98, the same location and area that request() writes into every
	 * request body, so client and request agree.
	 */
	private static ContentOperateResp selectCutResult(String fileId) throws Exception {
		return selectCutResult(new CutResultImpl("1", "98", "99710640000"), fileId);
	}

	private static ContentOperateResp selectCutResult(CutResultImpl cutResult, String fileId) throws Exception {
		return cutResult.selectCutResult(
				request("99710640000", "T01409", "{\"fileId\":\"" + fileId + "\",\"pageIndex\":\"0\"}"), null);
	}

	@Test
	public void selectCutResultAnswersForAStoredFileIdOnly() throws Exception {
		// Both files become pages of one fileId, so the first entry's fileId names the two-page
		// file whose cut result is checked.
		String fileId = new UploadCientImpl().uploadFile(request("99710640000", "T01107", "{\"batchId\":\"R1\"}"),
				Arrays.asList(file("a.jpg", "1"), file("b.jpg", "2")), callBakI).getOpeResp().get(0).getFileId();

		ContentOperateResp stored = selectCutResult(fileId);
		ContentOperateResp unknown = selectCutResult("131244A202OS");

		assertEquals(0, stored.getResult());
		assertEquals("切片完成，共 2 页", stored.getDesc());
		assertEquals(-1, unknown.getResult());
	}

	@Test
	public void aClientForAnotherAreaLeavesTheFirstOnItsOwnServer() throws Throwable {
		CutResultImpl cutResult = new CutResultImpl("1", "98", "99710640000");

		// Only the area-97 constructor runs inside the window; its client is discarded, and the
		// test checks the earlier client afterwards.
		whileArea97IsUnreachable(() -> new CutResultImpl("1", "97", "99710640000"));

		// Expects the same -1 an unknown id gets in the first test, from the client built for area
		// 98.
		assertEquals(-1, selectCutResult(cutResult, "131244A202OS").getResult());
	}
}
