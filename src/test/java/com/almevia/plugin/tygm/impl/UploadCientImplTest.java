package com.almevia.plugin.tygm.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.almevia.plugin.tygm.StandInServerTest;
import com.almevia.plugin.tygm.entity.FileList;
import com.almevia.plugin.tygm.entity.UploadFileResp;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UploadCientImplTest extends StandInServerTest {

	@Test
	public void uploadFileStoresTheBatchAsPagesOfOneFileId() throws Exception {
		String json = request("99710640000", "T01101", "{\"batchId\":\"2023062680000112\"}");
		List<String> files = Arrays.asList(file("a.jpg", "jpeg bytes"), file("b.pdf", "pdf bytes"));

		UploadFileResp resp = new UploadCientImpl().uploadFile(json, files, callBakI);

		assertEquals("1", resp.getOpeResult());
		List<FileList> pages = resp.getOpeResp();
		assertEquals(2, pages.size());
		assertEquals(pages.get(0).getFileId(), pages.get(1).getFileId());
		assertEquals("a.jpg", pages.get(0).getFileName());
		assertEquals(1, pages.get(0).getPageIndex());
		assertEquals("b.pdf", pages.get(1).getFileName());
		assertEquals(2, pages.get(1).getPageIndex());
		List<byte[]> stored = server.pages(pages.get(0).getFileId());
		assertEquals(2, stored.size());
		assertArrayEquals("jpeg bytes".getBytes("UTF-8"), stored.get(0));
		assertArrayEquals("pdf bytes".getBytes("UTF-8"), stored.get(1));
	}
}
