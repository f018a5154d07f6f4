/*
 * Tests UploadCientImpl's upload calls against the test server. Each call's files become numbered
 * pages of one fileId, replace and add calls change the pages of an existing fileId, and the
 * stored bytes are compared with what was sent. The reject tests check which exception code each
 * kind of bad input gets: file checks driven by settings, validator refusals, systems or areas
 * that can't be served, and bad constructor arguments. The last test pins the exact sequence of
 * progress reports.
 */
package com.almevia.plugin.tygm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almevia.plugin.tygm.StandInServerTest;
import com.almevia.plugin.tygm.entity.FileList;
import com.almevia.plugin.tygm.entity.UploadFileResp;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class UploadCientImplTest extends StandInServerTest {
	/**
	 * Busi body for most requests here; only batchId is set.
	 */
	private static final String BATCH = "{\"batchId\":\"2023062680000112\"}";

	/**
	 * The no-argument constructor; uploadTheImageOfZIP instead builds a client for location 1 and
	 * area 98.
	 */
	private final UploadCientImpl client = new UploadCientImpl();

	/** fileId, file name and page number of each uploaded file, as "fileId:name:page". */
	private static String pages(UploadFileResp resp) {
		// For example, two pages give "F:a.jpg:1 F:b.pdf:2"; trim removes the trailing space.
		StringBuilder pages = new StringBuilder();
		for (FileList page : resp.getOpeResp()) {
			pages.append(page.getFileId()).append(':').append(page.getFileName()).append(':').append(page.getPageIndex()).append(' ');
		}
		return pages.toString().trim();
	}

	private static String fileId(UploadFileResp resp) {
		// A successful upload reports opeResult "1", whereas the download and delete tests expect
		// "0".
		assertEquals("1", resp.getOpeResult());
		return resp.getOpeResp().get(0).getFileId();
	}

	private UploadFileResp uploadTheImageOfZIP(String opeSys, List<String> upload) throws AlmeviaPluginException {
		// Fills the first nine arguments and passes null for every argument between the ninth and
		// the callback.
		return new UploadCientImpl("1", "98").uploadTheImageOfZIP(opeSys, "OP_01", "user01", "1100101", "20230626080000",
				upload, "0", "2023062680000113", "20230626", null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, callBakI);
	}

	@Test
	public void uploadFileStoresTheBatchAsPagesOfOneFileId() throws Exception {
		String json = request("99710640000", "T01101", BATCH);
		// uploadFile accepts an image and a pdf in the same call, which uploadTheImageOfZIP
		// refuses.
		List<String> files = Arrays.asList(file("a.jpg", "jpeg bytes"), file("b.pdf", "pdf bytes"));

		UploadFileResp resp = client.uploadFile(json, files, callBakI);

		String fileId = fileId(resp);
		assertEquals(fileId + ":a.jpg:1 " + fileId + ":b.pdf:2", pages(resp));
		assertStored(fileId, "jpeg bytes", "pdf bytes");
	}

	@Test
	public void uploadFileServesTheOperationsCentreSystem() throws Exception {
		// uploadFile accepts this second system code, while cusuploadFile refuses it in
		// rejectsSystemsServersAndBatchIdsItCannotServe.
		UploadFileResp resp = client.uploadFile(request("99710860000", "T01101", BATCH),
				Arrays.asList(file("c.png", "png bytes")), callBakI);

		assertStored(fileId(resp), "png bytes");
	}

	@Test
	public void cusuploadFileSendsTheZipBuiltInMemory() throws Exception {
		UploadFileResp resp = client.cusuploadFile(request("99710640000", "T01101", BATCH),
				Arrays.asList(file("a.jpg", "first"), file("b.tif", "second")), callBakI);

		assertStored(fileId(resp), "first", "second");
	}

	@Test
	public void uploadOneFileStoresOnePage() throws Exception {
		UploadFileResp resp = client.uploadOneFile(request("99710640000", "T01101", BATCH), file("a.jpg", "only"), callBakI);

		assertEquals(fileId(resp) + ":a.jpg:1", pages(resp));
		assertStored(fileId(resp), "only");
	}

	@Test
	public void replaceAndAddUploadChangeThePagesOfAFileId() throws Exception {
		String fileId = fileId(client.uploadFile(request("99710640000", "T01101", BATCH),
				Arrays.asList(file("a.jpg", "old 1"), file("b.jpg", "old 2")), callBakI));
		// Naming the fileId in busi makes the replace and add calls work on the pages already
		// stored under it.
		String busi = "{\"batchId\":\"2023062680000112\",\"fileId\":\"" + fileId + "\"}";

		UploadFileResp replaced = client.replaceUploadFile(request("99710640000", "T01102", busi),
				Arrays.asList(file("c.jpg", "new 1")), callBakI);
		// Replace discards both old pages and numbers the new file from 1.
		assertEquals(fileId + ":c.jpg:1", pages(replaced));
		assertStored(fileId, "new 1");

		UploadFileResp added = client.addUploadFile(request("99710640000", "T01105", busi),
				Arrays.asList(file("d.jpg", "new 2"), file("e.jpg", "new 3")), callBakI);
		// Add numbers new pages after the pages already stored: here 2 and 3, after the single
		// replaced page.
		assertEquals(fileId + ":d.jpg:2 " + fileId + ":e.jpg:3", pages(added));
		assertStored(fileId, "new 1", "new 2", "new 3");
	}

	@Test
	public void recoverUploadFileStoresTheFiles() throws Exception {
		UploadFileResp resp = client.recoverUploadFile(request("99710640000", "T01101", BATCH),
				Arrays.asList(file("a.jpg", "again")), callBakI);

		assertStored(fileId(resp), "again");
	}

	@Test
	public void uploadTheImageOfZIPLooksTheSystemCodeUp() throws Exception {
		// The name "tygm" is accepted in place of a system code, whereas "nosuch" is refused with
		// 001 further down.
		UploadFileResp resp = uploadTheImageOfZIP("tygm", Arrays.asList(file("a.jpg", "one"), file("b.png", "two")));

		assertEquals(fileId(resp) + ":a.jpg:1 " + fileId(resp) + ":b.png:2", pages(resp));
		assertStored(fileId(resp), "one", "two");
	}

	@Test
	public void uploadTheImageOfZIPTakesAPdfOnlyAlone() throws Exception {
		String pdf = file("a.pdf", "pdf");
		// A pdf alongside any other file, whether another pdf or an image, is refused with 001; on
		// its own it is stored.
		assertRejected("001", () -> uploadTheImageOfZIP("tygm", Arrays.asList(pdf, file("b.PDF", "pdf"))));
		assertRejected("001", () -> uploadTheImageOfZIP("tygm", Arrays.asList(pdf, file("c.jpg", "jpg"))));
		assertStored(fileId(uploadTheImageOfZIP("tygm", Arrays.asList(pdf))), "pdf");
	}

	@Test
	public void rejectsFilesTheSettingsDoNotAllow() throws Exception {
		String json = request("99710640000", "T01101", BATCH);
		// The file is created empty and then grown to 10 × 1024 × 1024 + 1 = 10485761 bytes, one
		// byte past 10 MiB.
		String big = file("big.jpg", "");
		try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
			raf.setLength(10L * 1024 * 1024 + 1);
		}
		// All four settings checks share code 001, so the message text is what tells them apart.
		assertTrue(assertRejected("001", () -> client.uploadFile(json, Arrays.asList(file("a.exe", "exe")), callBakI))
				.contains("文件类型异常"));
		assertTrue(assertRejected("001", () -> client.uploadFile(json, Arrays.asList(big), callBakI))
				.contains("不能超过10M"));
		// A path to a file that was never written.
		assertTrue(assertRejected("001", () -> client.uploadFile(json, Arrays.asList(folder.getRoot() + "/missing.jpg"), callBakI))
				.contains("文件没有找到"));
		// An empty file list is refused as well, rather than producing an empty upload.
		assertTrue(assertRejected("001", () -> client.uploadFile(json, Collections.<String>emptyList(), callBakI))
				.contains("上传文件夹为空"));
	}

	@Test
	public void rejectsRequestsTheValidatorRefuses() throws Exception {
		List<String> files = Arrays.asList(file("a.jpg", "jpg"));
		// Code 000 is returned both for a busi without batchId and for opeType T09999.
		assertRejected("000", () -> client.uploadFile(request("99710640000", "T01101", "{\"tradeDate\":\"20230626\"}"), files, callBakI));
		assertRejected("000", () -> client.uploadFile(request("99710640000", "T09999", BATCH), files, callBakI));
	}

	@Test
	public void rejectsSystemsServersAndBatchIdsItCannotServe() throws Exception {
		List<String> files = Arrays.asList(file("a.jpg", "jpg"));
		// An empty code is given for cusuploadFile with the second system code and for a batchId
		// containing a slash; 001 is given for the unknown system name and for area 77 in place of
		// 98.
		assertRejected("", () -> client.cusuploadFile(request("99710860000", "T01101", BATCH), files, callBakI));
		assertRejected("001", () -> uploadTheImageOfZIP("nosuch", files));
		assertRejected("001", () -> client.uploadFile(request("99710640000", "T01101", BATCH).replace("\"98\"", "\"77\""), files, callBakI));
		assertRejected("", () -> client.uploadFile(request("99710640000", "T01101", "{\"batchId\":\"a/b\"}"), files, callBakI));
	}

	@Test
	public void constructorChecksLocationAndAreaCode() {
		// Location "3" fails with 001, and the one-digit area "9" fails with 002.
		assertRejected("001", () -> new UploadCientImpl("3", "98"));
		assertRejected("002", () -> new UploadCientImpl("1", "9"));
	}

	@Test
	public void progressIsReportedStageByStage() throws Exception {
		client.uploadOneFile(request("99710640000", "T01101", BATCH), file("a.jpg", "jpg"), callBakI);

		// A single file reports stages 1, 2 and 4 in that order, with stage 2 stepping through
		// 0.0, 0.5 and 1.0; no stage 3 appears.
		assertEquals(Arrays.asList("1:1.0", "2:0.0", "2:0.5", "2:1.0", "4:0.0", "4:1.0"), progress);
	}
}
