/*
 * Tests DownloadClientImpl's download paths against the test server. Files are first uploaded
 * through UploadCientImpl and then fetched by fileId, by batchId, or through a view request, and
 * the saved files are read back so their contents can be compared page by page. A failure shows as
 * a null opeResult, not as an exception. downloadFile either keeps bytes in memory or writes them
 * to disk depending on its fourth argument. Two helpers are checked on their own: the pageIndex
 * that processRequestJson fills in, and the private file-name check, reached by reflection.
 */
package com.almevia.plugin.tygm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.StandInServerTest;
import com.almevia.plugin.tygm.entity.DownLoadFileResp;
import com.almevia.plugin.tygm.util.PropertiesUtil;
import com.valvarel.teamsun.tygm.bean.ElectronicFile;
import com.valvarel.teamsun.tygm.bean.PickUpFileRequ;
import com.valvarel.teamsun.tygm.bean.PickUpFileResp;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DownloadClientImplTest extends StandInServerTest {

	/**
	 * JUnit builds a new instance for each test, so this counter restarts at 0 in every test.
	 * aFailedDownloadIsNoSuccessAndFailsItsBatch relies on that numbering to predict the file
	 * names.
	 */
	private int uploaded = 0;

	/** Uploads one file per content (f1.jpg, f2.jpg, ...) as pages of one fileId under batchId; returns the fileId. */
	private String upload(String batchId, String... contents) throws Exception {
		List<String> files = new ArrayList<String>();
		for (String content : contents) {
			// For example, upload("B6", "page 1", "page 2") followed by upload("B7", "first")
			// writes f1.jpg, f2.jpg and then f3.jpg.
			files.add(file("f" + (++uploaded) + ".jpg", content));
		}
		return new UploadCientImpl().uploadFile(request("99710640000", "T01101", "{\"batchId\":\"" + batchId + "\"}"),
				files, callBakI).getOpeResp().get(0).getFileId();
	}

	private static List<String> contents(List<String> paths) throws Exception {
		List<String> contents = new ArrayList<String>();
		for (String path : paths) {
			contents.add(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
		}
		return contents;
	}

	private static String download(String fileId) {
		// Unlike the view request in viewWritesEveryPageIntoTheFolder, this request saves pages
		// under the names they were uploaded with.
		return request("99710640000", "T01302", "{\"fileId\":\"" + fileId + "\"}");
	}

	@Test
	public void downloadAllTheImageSavesEveryPage() throws Exception {
		String fileId = upload("B1", "page 1", "page 2", "page 3");
		File out = folder.newFolder("out");

		DownLoadFileResp resp = new DownloadClientImpl().downloadAllTheImage(download(fileId), callBakI, out.getPath());

		assertEquals("0", resp.getOpeResult());
		// The expected order also shows that pages come back in the order they were uploaded.
		assertEquals(Arrays.asList("page 1", "page 2", "page 3"), contents(resp.getFilePath()));
	}

	@Test
	public void downloadAllTheImageTakesARequestObjectOnceTheServerIsPicked() throws Exception {
		String fileId = upload("B2", "one", "two");
		File out = folder.newFolder("out");

		// The three-argument constructor fixes location, area and system up front, which lets the
		// request be passed as a parsed JSONObject instead of a string.
		DownLoadFileResp resp = new DownloadClientImpl("1", "98", "99710640000")
				.downloadAllTheImage(JSON.parseObject(download(fileId)), callBakI, out.getPath());

		assertEquals("0", resp.getOpeResult());
		assertEquals(Arrays.asList("one", "two"), contents(resp.getFilePath()));
	}

	@Test
	public void selectFileIdRespDownloadsEveryFileIdOfTheBatch() throws Exception {
		// Two uploads under B3 give two fileIds; the batch download must fetch both, with the
		// first fileId's pages before the second's.
		upload("B3", "first 1", "first 2");
		upload("B3", "second 1");
		File out = folder.newFolder("out");

		DownLoadFileResp resp = new DownloadClientImpl().selectFileIdResp(out.getPath(),
				request("99710640000", "T01201", "{\"batchId\":\"B3\"}"), callBakI);

		assertEquals("0", resp.getOpeResult());
		assertEquals(Arrays.asList("first 1", "first 2", "second 1"), contents(resp.getFilePath()));
	}

	@Test
	public void viewWritesEveryPageIntoTheFolder() throws Exception {
		String fileId = upload("B5", "view 1", "view 2");
		File out = folder.newFolder("out");

		DownLoadFileResp resp = new DownloadClientImpl().downloadAllTheImage(
				request("99710640000", "T01207", "{\"fileId\":\"" + fileId + "\"}"), callBakI, out.getPath());

		assertEquals("0", resp.getOpeResult());
		// The view saves a page under fileId plus its page number, so the first page is
		// fileId_1.jpg and not the uploaded name f1.jpg.
		assertEquals(new File(out, fileId + "_1.jpg").getPath(), resp.getFilePath().get(0));
		assertEquals(Arrays.asList("view 1", "view 2"), contents(resp.getFilePath()));
	}

	@Test
	public void aFailedDownloadIsNoSuccessAndFailsItsBatch() throws Throwable {
		String fileId = upload("B6", "page 1", "page 2");
		String first = upload("B7", "first");
		upload("B7", "second");
		File out = folder.newFolder("out");
		// Folders under the stand-in's names of page 2 (f2.jpg) and of the batch's second file
		// (f4.jpg), so saving those fails.
		new File(out, "f2.jpg").mkdir();
		new File(out, "f4.jpg").mkdir();
		DownloadClientImpl client = new DownloadClientImpl();
		String batch = request("99710640000", "T01201", "{\"batchId\":\"B7\"}");

		// A page that can't be saved (f2.jpg is a folder) leaves the whole download with no
		// result.
		assertNull(client.downloadAllTheImage(download(fileId), callBakI, out.getPath()).getOpeResult());
		// An id that no upload returned also gives no result.
		assertNull(client.downloadAllTheImage(download("1312456203M1"), callBakI, out.getPath()).getOpeResult());
		// So does a view into a folder that does not exist.
		assertNull(client.downloadAllTheImage(request("99710640000", "T01207", "{\"fileId\":\"" + first + "\"}"), callBakI,
				new File(out, "missing").getPath()).getOpeResult());
		// In the batch, the second fileId's file f4.jpg can't be saved, and that fails the whole
		// batch.
		assertNull(client.selectFileIdResp(out.getPath(), batch, callBakI).getOpeResult());
		// With the server stopped, both the fileId path and the batch path give no result instead
		// of throwing.
		whileServerIsDown(() -> {
			assertNull(client.downloadAllTheImage(download(fileId), callBakI, out.getPath()).getOpeResult());
			assertNull(client.selectFileIdResp(out.getPath(), batch, callBakI).getOpeResult());
		});
	}

	@Test
	public void aClientForAnotherAreaLeavesTheFirstOnItsOwnServer() throws Throwable {
		String fileId = upload("B8", "page 1");
		DownloadClientImpl client = new DownloadClientImpl("1", "98", "99710640000");

		// Only the area-97 constructor runs while that host is unreachable; the earlier area-98
		// client must still download afterwards.
		whileArea97IsUnreachable(() -> new DownloadClientImpl("1", "97", "99710640000"));

		assertEquals("0", client.downloadAllTheImage(JSON.parseObject(download(fileId)), callBakI,
				folder.newFolder("out").getPath()).getOpeResult());
	}

	@Test
	public void viewKeepsBytesInMemoryWhileDownloadSavesThem() throws Exception {
		String fileId = upload("B4", "content");
		File out = folder.newFolder("out");
		// Host and port come from the same properties the clients read, so PickUpFileRequ can be
		// built by hand for the area-98 server.
		String ip = PropertiesUtil.get("areaCode_99710640000_1_98");
		int port = Integer.parseInt(PropertiesUtil.get("SERVER_PORT"));
		DownloadClientImpl client = new DownloadClientImpl();

		// With "0" the page comes back as bytes only: filePath stays null and nothing is written
		// to the folder.
		ElectronicFile viewed = (ElectronicFile) client.downloadFile(
				new PickUpFileRequ(ip, port, download(fileId), "0", out.getPath())).getFileList().get(0);
		assertEquals("content", new String(viewed.getFileByte(), "UTF-8"));
		assertNull(viewed.getFilePath());
		assertEquals(0, out.list().length);

		// With "1" the page is written into the folder under its uploaded name f1.jpg.
		PickUpFileResp saved = client.downloadFile(new PickUpFileRequ(ip, port, download(fileId), "1", out.getPath()));
		String path = ((ElectronicFile) saved.getFileList().get(0)).getFilePath();
		assertEquals(new File(out, "f1.jpg").getPath(), path);
		assertEquals(Arrays.asList("content"), contents(Arrays.asList(path)));

		// Without a folder argument, even "1" yields no filePath.
		PickUpFileResp nowhere = client.downloadFile(new PickUpFileRequ(ip, port, download(fileId), "1"));
		assertNull(((ElectronicFile) nowhere.getFileList().get(0)).getFilePath());
	}

	@Test
	public void processRequestJsonDefaultsPageIndexToOne() {
		// The request built by download has no pageIndex, so processRequestJson must set "1" both
		// in the JSONObject it is given and in the JSON of each PickUpFileRequ it returns.
		JSONObject json = JSON.parseObject(download("F1"));

		List<PickUpFileRequ> requs = new DownloadClientImpl().processRequestJson(json, "out");

		assertEquals("1", json.getJSONObject("busi").getString("pageIndex"));
		assertEquals("1", JSON.parseObject(requs.get(0).getPickUpJson()).getJSONObject("busi").getString("pageIndex"));
	}

	@Test
	public void fileNameCheckRefusesASeparator() throws Exception {
		// isPlainFileName is private and static, so it is reached by reflection and invoked with a
		// null receiver.
		Method isPlainFileName = DownloadClientImpl.class.getDeclaredMethod("isPlainFileName", String.class);
		isPlainFileName.setAccessible(true);

		assertTrue((Boolean) isPlainFileName.invoke(null, "F1_2.jpg"));
		// Both a forward slash and a backslash make the name fail the check.
		assertFalse((Boolean) isPlainFileName.invoke(null, "F1_2.j/pg"));
		assertFalse((Boolean) isPlainFileName.invoke(null, "..\\F1_2.jpg"));
	}
}
