/*
 * Tests CutUploadCientImpl's two cut-upload calls against the test server. Each file in a call
 * becomes one page of a single cutFileId, with pages numbered from 1 in file order, and the server
 * holds the bytes in that order. A vchType list whose length differs from the file count is
 * refused. The constructor refuses a bad location with code 001 and a bad area code with 002.
 */
package ImageCut.tygm.impl;

import static org.junit.Assert.assertEquals;

import ImageCut.tygm.entity.CutFileList;
import ImageCut.tygm.entity.CutUploadFileResp;
import ImageCut.tygm.interfase.CutCallBakI;

import com.almevia.plugin.tygm.StandInServerTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CutUploadCientImplTest extends StandInServerTest {
	/**
	 * Records each progress report as "stage:rate" in the inherited progress list, the same format
	 * callBakI uses for the other clients.
	 */
	private final CutCallBakI cutCallBakI = (statu, rate) -> progress.add(statu + ":" + rate);

	/**
	 * Inserts a top-level vchType array just before location, outside busi; for example ("001002",
	 * "001003") adds "vchType":["001002","001003"] to the request.
	 */
	private static String cutRequest(String... vchTypes) {
		return request("99710640000", "T01107", "{\"batchId\":\"2023010910361218\",\"tradeDate\":\"20180803\"}")
				.replace(",\"location\"", ",\"vchType\":[\"" + String.join("\",\"", vchTypes) + "\"],\"location\"");
	}

	private static void assertPages(CutUploadFileResp resp, String... names) {
		assertEquals("1", resp.getUploadCutResult());
		List<CutFileList> pages = resp.getUploadCutResp();
		assertEquals(names.length, pages.size());
		for (int i = 0; i < names.length; i++) {
			// Every page must carry the first page's cutFileId, and page indices run 1, 2, ...
			// rather than from 0.
			assertEquals(pages.get(0).getCutFileId(), pages.get(i).getCutFileId());
			assertEquals(names[i], pages.get(i).getCutFileName());
			assertEquals(i + 1, pages.get(i).getCutPageIndex());
		}
	}

	@Test
	public void cutUploadFileStoresOnePagePerVchType() throws Exception {
		CutUploadFileResp resp = new CutUploadCientImpl("1", "98").cutUploadFile(cutRequest("001002", "001003"),
				Arrays.asList(file("a.jpg", "cut 1"), file("b.jpg", "cut 2")), cutCallBakI);

		assertPages(resp, "a.jpg", "b.jpg");
		assertStored(resp.getUploadCutResp().get(0).getCutFileId(), "cut 1", "cut 2");
	}

	@Test
	public void againCutUploadFileStoresTheFiles() throws Exception {
		CutUploadFileResp resp = new CutUploadCientImpl("1", "98").againCutUploadFile(cutRequest("001002"),
				Arrays.asList(file("a.png", "again")), cutCallBakI);

		assertPages(resp, "a.png");
		assertStored(resp.getUploadCutResp().get(0).getCutFileId(), "again");
	}

	@Test
	public void rejectsAVchTypeCountOtherThanTheFileCount() throws Exception {
		List<String> files = Arrays.asList(file("a.jpg", "cut"));
		// Two vchTypes against one file are refused, and the exception carries an empty code
		// rather than 001 or 002.
		assertRejected("", () -> new CutUploadCientImpl("1", "98").cutUploadFile(cutRequest("001002", "001003"), files, cutCallBakI));
	}

	@Test
	public void constructorChecksLocationAndAreaCode() {
		// Location "0" fails with 001.
		assertRejected("001", () -> new CutUploadCientImpl("0", "98"));
		// Area "987" fails with 002.
		assertRejected("002", () -> new CutUploadCientImpl("2", "987"));
	}
}
