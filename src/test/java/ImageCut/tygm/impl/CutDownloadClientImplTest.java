/*
 * Exercises CutDownloadClientImpl end to end through the base class's helpers. Each download test
 * first uploads files through the plugin's UploadCientImpl, fetches them again under various
 * transaction codes, and checks the returned result code, the paths written and the file contents.
 * Further tests drive CutPickUpWorker, processRequestJson and the private checkFileName directly.
 */
package ImageCut.tygm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ImageCut.tygm.entity.CutDownLoadFileResp;
import ImageCut.tygm.interfase.CutCallBakI;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.StandInServerTest;
import com.almevia.plugin.tygm.impl.UploadCientImpl;
import com.valvarel.teamsun.tygm.bean.PickUpFileRequ;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class CutDownloadClientImplTest extends StandInServerTest {
	/**
	 * Records each cut-download progress call as "status:rate" in the base class's progress list.
	 */
	private final CutCallBakI cutCallBakI = (statu, rate) -> progress.add(statu + ":" + rate);

	/**
	 * Uploads two pages, a.jpg then b.png, under batch C1 and returns the fileId of the first
	 * FileList entry.
	 */
	private String upload() throws Exception {
		return new UploadCientImpl().uploadFile(request("99710640000", "T01101", "{\"batchId\":\"C1\"}"),
				Arrays.asList(file("a.jpg", "page 1"), file("b.png", "page 2")), callBakI).getOpeResp().get(0).getFileId();
	}

	private CutDownLoadFileResp download(String opeType, String busi, File out) throws Exception {
		// Each call builds a fresh client with the constructor arguments the other tests use for
		// area "98".
		return download(new CutDownloadClientImpl("1", "98", "99710640000"), opeType, busi, out);
	}

	private CutDownLoadFileResp download(CutDownloadClientImpl client, String opeType, String busi, File out) throws Exception {
		return client.downloadAllTheCutImage(JSON.parseObject(request("99710640000", opeType, busi)), cutCallBakI, out.getPath());
	}

	private static String content(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
	}

	@Test
	public void cutDownloadSavesThePageUnderItsOwnName() throws Exception {
		String fileId = upload();
		File out = folder.newFolder("out");

		// With cutNo and pageIndex 2, the second uploaded page comes back as b.png, its uploaded
		// name, and the result code is "0".
		CutDownLoadFileResp resp = download("T01304",
				"{\"fileId\":\"" + fileId + "\",\"cutNo\":\"0000100201\",\"pageIndex\":\"2\"}", out);

		assertEquals("0", resp.getOpeCutResult());
		assertEquals(Arrays.asList(new File(out, "b.png").getPath()), resp.getCutFilePath());
		assertEquals("page 2", content(resp.getCutFilePath().get(0)));
	}

	@Test
	public void pageOneIsWrittenIntoTheFolderAsFileIdAndPage() throws Exception {
		String fileId = upload();
		String expected = fileId + "_1.jpg";
		File viewed = folder.newFolder("viewed");
		File downloaded = folder.newFolder("downloaded");

		CutDownLoadFileResp view = download("T01207",
				"{\"fileId\":\"" + fileId + "\",\"pageStart\":\"1\",\"pageEnd\":\"1\",\"pageIndex\":\"1\"}", viewed);
		CutDownLoadFileResp download = download("T01302", "{\"fileId\":\"" + fileId + "\",\"pageIndex\":\"1\"}", downloaded);

		// Both the ranged view and the single-page download name page 1 as <fileId>_1.jpg, and
		// both report "1", unlike the "0" of the cut download.
		assertEquals("1", view.getOpeCutResult());
		assertEquals(Arrays.asList(new File(viewed, expected).getPath()), view.getCutFilePath());
		assertEquals("page 1", content(view.getCutFilePath().get(0)));
		assertEquals(Arrays.asList(new File(downloaded, expected).getPath()), download.getCutFilePath());
		assertEquals("page 1", content(download.getCutFilePath().get(0)));
	}

	@Test
	public void everyRequestedPageOrFileIdIsWritten() throws Exception {
		String fileId = new UploadCientImpl().uploadFile(request("99710640000", "T01101", "{\"batchId\":\"C2\"}"),
				Arrays.asList(file("a.jpg", "page 1"), file("b.png", "page 2"), file("c.pdf", "page 3")), callBakI)
				.getOpeResp().get(0).getFileId();
		String other = upload();
		File pages = folder.newFolder("pages");
		File files = folder.newFolder("files");

		CutDownLoadFileResp range = download("T01207",
				"{\"fileId\":\"" + fileId + "\",\"pageStart\":\"1\",\"pageEnd\":\"3\",\"pageIndex\":\"1\"}", pages);
		CutDownLoadFileResp both = download("T01207", "{\"fileId\":[\"" + fileId + "\",\"" + other + "\"],\"pageIndex\":\"1\"}", files);

		assertEquals("1", range.getOpeCutResult());
		// Pages 1 to 3 keep each page's own extension, so the names run _1.jpg, _2.png, _3.pdf. A
		// fileId array with pageIndex 1 gives one file per id, in array order.
		assertEquals(Arrays.asList(new File(pages, fileId + "_1.jpg").getPath(), new File(pages, fileId + "_2.png").getPath(),
				new File(pages, fileId + "_3.pdf").getPath()), range.getCutFilePath());
		assertEquals("page 3", content(range.getCutFilePath().get(2)));
		assertEquals("1", both.getOpeCutResult());
		assertEquals(Arrays.asList(new File(files, fileId + "_1.jpg").getPath(), new File(files, other + "_1.jpg").getPath()),
				both.getCutFilePath());
	}

	@Test
	public void aClientForAnotherAreaLeavesTheFirstOnItsOwnServer() throws Throwable {
		String fileId = upload();
		CutDownloadClientImpl client = new CutDownloadClientImpl("1", "98", "99710640000");

		// Creating a client for area "97" while that area cannot be reached must not disturb the
		// server the earlier "98" client picked.
		whileArea97IsUnreachable(() -> new CutDownloadClientImpl("1", "97", "99710640000"));

		assertEquals("1", download(client, "T01302", "{\"fileId\":\"" + fileId + "\",\"pageIndex\":\"1\"}",
				folder.newFolder("out")).getOpeCutResult());
	}

	@Test
	public void aFailedDownloadOrWriteThrows() throws Throwable {
		String fileId = upload();
		File out = folder.newFolder("out");
		String cut = "{\"fileId\":\"" + fileId + "\",\"cutNo\":\"0000100201\",\"pageIndex\":\"1\"}";
		String page = "{\"fileId\":\"" + fileId + "\",\"pageStart\":\"1\",\"pageEnd\":\"1\",\"pageIndex\":\"1\"}";

		// With the fileId replaced by another id, both request types are expected to fail with
		// 002, as they do while the server is down.
		assertRejected("002", () -> download("T01304", cut.replace(fileId, "131244A202OS"), out));
		assertRejected("002", () -> download("T01207", page.replace(fileId, "131244A202OS"), out));
		whileServerIsDown(() -> {
			assertRejected("002", () -> download("T01304", cut, out));
			assertRejected("002", () -> download("T01207", page, out));
		});
		// A target folder that does not exist fails with 001, and no file may be left in out
		// afterwards.
		assertRejected("001", () -> download("T01207", page, new File(out, "missing")));
		assertEquals(0, out.list().length);
	}

	@Test
	public void workerCountsDownAMalformedRequestAndGoesOn() {
		CountDownLatch countDownLatch = new CountDownLatch(2);
		List<PickUpFileRequ> requs = Arrays.asList(new PickUpFileRequ("127.0.0.1", 1, "{\"sysHead\":{}}", "0"),
				new PickUpFileRequ("127.0.0.1", 1, "{\"busi\":{\"fileId\":\"F1\",\"pageIndex\":\"one\"}}", "0"));

		// Both requests are malformed, one without busi and one with a non-numeric pageIndex. run
		// is called on this thread, so a count of 0 afterwards shows the worker counted down for
		// each despite the errors.
		new CutPickUpWorker(requs, cutCallBakI, "T01207", new CutDownLoadFileResp(), new ArrayList<String>(), "out",
				0, 2, countDownLatch).run();

		assertEquals(0, countDownLatch.getCount());
	}

	/** fileId:pageIndex:pickUpType of a request. */
	private static String page(PickUpFileRequ requ) {
		JSONObject busi = JSON.parseObject(requ.getPickUpJson()).getJSONObject("busi");
		return busi.getString("fileId") + ":" + busi.getString("pageIndex") + ":" + requ.getPickUpType();
	}

	@Test
	public void processRequestJsonBuildsOneRequestPerPageOrFileId() throws Exception {
		List<String> pages = new ArrayList<String>();
		CutDownloadClientImpl client = new CutDownloadClientImpl("1", "98", "99710640000");
		for (PickUpFileRequ requ : client.processRequestJson(JSON.parseObject(request("99710640000",
				"T01207", "{\"fileId\":\"F1\",\"pageStart\":\"2\",\"pageEnd\":\"4\"}")), "out")) {
			pages.add(page(requ));
		}
		for (PickUpFileRequ requ : client.processRequestJson(JSON.parseObject(request("99710640000",
				"T01207", "{\"fileId\":[\"F2\",\"F3\"]}")), "out")) {
			pages.add(page(requ));
		}

		// A pageStart-to-pageEnd range expands to one request per page, and a fileId array without
		// pages gives page 1 for each id. Every request gets pickUpType "0".
		assertEquals(Arrays.asList("F1:2:0", "F1:3:0", "F1:4:0", "F2:1:0", "F3:1:0"), pages);
	}

	@Test
	public void fileNameCheckRefusesASeparator() throws Exception {
		// checkFileName is private and static, hence the reflection and the null target. Its
		// IOException arrives wrapped in InvocationTargetException.
		Method checkFileName = CutDownloadClientImpl.class.getDeclaredMethod("checkFileName", String.class);
		checkFileName.setAccessible(true);

		checkFileName.invoke(null, "F1_1.jpg");
		// Both a forward slash and a backslash are refused, while a plain name passes.
		for (String name : new String[] {"F1_1.j/pg", "F1\\1.jpg"}) {
			InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> checkFileName.invoke(null, name));
			assertTrue(e.getCause() instanceof IOException);
		}
	}
}
