/*
 * Tests the zip helpers by reading each archive back with java.util.zip.
 * AlmeviaCompress.compressZipFile stores the listed files under their own names, and returns false
 * when one of them can't be read. zipResult.zipFile stores a folder's direct files but not its
 * subfolders, and throws when given a single file. ZipUtil.zip stores subfolders too and can also
 * zip a single file. The entries helper decodes every entry as UTF-8 into a TreeMap, so the
 * expected strings list names in sorted order.
 */
package com.valvarel.teamsun.tygm.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valvarel.teamsun.tygm.zipUtil.ZipUtil;
import com.valvarel.teamsun.tygm.zipUtil.zipResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlmeviaCompressTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The entries of a zip, name to content (empty for a folder), read with java.util.zip. */
	private static Map<String, String> entries(File zip) throws IOException {
		Map<String, String> entries = new TreeMap<String, String>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			// A folder entry has no data, so its value is the empty string, as "sub/=" shows
			// below.
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// read returns -1 at the end of the current entry, not of the whole archive, so
				// the next getNextEntry continues the loop.
				for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
					data.write(buffer, 0, read);
				}
				entries.put(entry.getName(), data.toString("UTF-8"));
			}
		}
		return entries;
	}

	private File file(File dir, String name, String content) throws IOException {
		File file = new File(dir, name);
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void compressZipFileWritesEachFileUnderItsName() throws Throwable {
		File dir = folder.newFolder("in");
		// The non-ASCII name checks that names are kept as written. The 10000 bytes span three
		// 4096-byte reads in entries (4096 + 4096 + 1808).
		File big = file(dir, "影像.jpg", "");
		byte[] content = new byte[10000];
		Arrays.fill(content, (byte) 'x');
		Files.write(big.toPath(), content);
		File zip = new File(folder.getRoot(), "out.zip");

		assertTrue(new AlmeviaCompress().compressZipFile(
				Arrays.asList(file(dir, "a.txt", "first").getPath(), big.getPath()), zip.getPath()));

		Map<String, String> entries = entries(zip);
		assertEquals("[a.txt, 影像.jpg]", entries.keySet().toString());
		assertEquals("first", entries.get("a.txt"));
		// Every byte is 'x', so decoding as UTF-8 and encoding back returns the same 10000 bytes.
		assertArrayEquals(content, entries.get("影像.jpg").getBytes("UTF-8"));
	}

	@Test
	public void aFileThatCannotBeReadFailsTheArchive() throws Throwable {
		File dir = folder.newFolder("in");
		File a = file(dir, "a.txt", "first");

		// One unreadable file is enough for false, even though the readable a.txt follows it.
		assertFalse(new AlmeviaCompress().compressZipFile(
				Arrays.asList(new File(dir, "missing.jpg").getPath(), a.getPath()), new File(dir, "out.zip").getPath()));
		// Given a single file instead of a folder, zipFile throws.
		assertThrows(Exception.class, () -> zipResult.zipFile(new File(dir, "file.zip").getPath(), a));
	}

	@Test
	public void zipFileStoresTheFilesOfAFolderWithoutItsSubfolders() throws Exception {
		File dir = folder.newFolder("in");
		file(dir, "a.jpg", "one");
		// c.txt sits in a subfolder of in, so it must not appear in the archive.
		file(folder.newFolder("in", "sub"), "c.txt", "three");
		file(dir, "b.pdf", "two");
		File zip = new File(folder.getRoot(), "stored.zip");

		zipResult.zipFile(zip.getPath(), dir);

		assertEquals("{a.jpg=one, b.pdf=two}", entries(zip).toString());
	}

	@Test
	public void zipPacksAFolderAndASingleFile() throws Exception {
		File dir = folder.newFolder("in");
		File a = file(dir, "a.jpg", "one");
		file(dir, "b.pdf", "two");
		file(folder.newFolder("in", "sub"), "c.txt", "three");
		File zip = new File(folder.getRoot(), "dir.zip");
		File single = new File(folder.getRoot(), "single.zip");

		// Unlike zipResult.zipFile, the subfolder is kept, as an entry sub/ and its file
		// sub/c.txt, with names relative to dir.
		assertTrue(ZipUtil.zip(zip.getPath(), dir, "UTF-8"));
		// A single file is stored under its bare name, with no folder prefix.
		assertTrue(ZipUtil.zip(single.getPath(), a, "UTF-8"));

		assertEquals("{a.jpg=one, b.pdf=two, sub/=, sub/c.txt=three}", entries(zip).toString());
		assertEquals("{a.jpg=one}", entries(single).toString());
	}
}
