/*
 * Builds zip archives from lists of file paths, either into a file on disk or into an in-memory
 * buffer returned as an InputStream. Both public methods wrap the target in a CRC32
 * CheckedOutputStream and a UTF-8 ZipArchiveOutputStream, then pass it to createFileToZaos, which
 * adds one entry per path. The stream variant then appends an ecmInfo.msg entry. Each must finish
 * the zip stream before its bytes are used, since finishing writes the archive's closing
 * directory.
 */
package com.valvarel.teamsun.tygm.utils;

import com.sun.xml.messaging.saaj.util.ByteOutputStream;
import com.valvarel.teamsun.tygm.inter.AlmeviaCompressI;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * 功能描述：zip文件压缩工具包
 * </p>
 * 
 */
public class AlmeviaCompress implements AlmeviaCompressI {

	/**
	 * Read chunk size: a 10000-byte file is copied in reads of at most 4069 bytes, for example
	 * 4069, 4069 and 1862.
	 */
	private static final int BUFFER = 4069;

	private Logger logger = Logger.getLogger(AlmeviaCompress.class);

	/**
	 * 
	 * <p>
	 * 压缩文件到指定压缩包
	 * </p>
	 * 
	 * @param filePathList
	 * @param zipName
	 * @return boolean
	 * @throws Throwable
	 */
	@Override
	public boolean compressZipFile(List<String> filePathList, String zipName) throws Throwable {
		OutputStream outputStream = null;
		CheckedOutputStream checkedOutputStream = null;
		boolean flag = true;
		ZipArchiveOutputStream zipOutputStream = null;
		// An unreadable input file ends createFileToZaos with its exception, so a true result means
		// every path was added: a missing file gives false, another read error is thrown.
		try {
			// Creates or truncates the file at zipName; a directory that does not exist raises
			// FileNotFoundException, which yields false.
			outputStream = new FileOutputStream(new File(zipName));

			checkedOutputStream = new CheckedOutputStream(outputStream, new CRC32());
			zipOutputStream = new ZipArchiveOutputStream(checkedOutputStream);
			zipOutputStream.setEncoding("UTF-8");
			createFileToZaos(zipOutputStream, filePathList);
			flag = true;
		} catch (FileNotFoundException e) {
			flag = false;
			e.printStackTrace();
		} finally {
			// Closes from the outermost stream inward, so finish writes the zip directory before
			// the file is closed; an IOException here turns the result to false.
			try {
				if (zipOutputStream != null) {
					zipOutputStream.flush();
					zipOutputStream.finish();
					zipOutputStream.close();
				}
				if (checkedOutputStream != null) {
					checkedOutputStream.flush();
					checkedOutputStream.close();
				}
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (IOException e) {
				flag = false;
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 
	 * <p>
	 * 压缩到输入流
	 * </p>
	 * 
	 * @param filePathList
	 * @param ecmInfo
	 * @return
	 * @throws Throwable
	 */
	@Override
	public InputStream compressZipInputStream(List<String> filePathList, String ecmInfo) throws Throwable {
		OutputStream outputStream = null;
		CheckedOutputStream checkedOutputStream = null;
		ZipArchiveOutputStream zipOutputStream = null;

		// Archive bytes collect in memory, so the whole zip is held in the heap.
		outputStream = new ByteOutputStream();

		checkedOutputStream = new CheckedOutputStream(outputStream, new CRC32());
		zipOutputStream = new ZipArchiveOutputStream(checkedOutputStream);
		zipOutputStream.setEncoding("UTF-8");
		// 创建文件对应文件流
		createFileToZaos(zipOutputStream, filePathList);

		// 压缩流中添加ecm 信息
		putEcmInfoToZoas(ecmInfo, zipOutputStream);

		// Finishing before newInputStream is what puts the closing directory into the buffer; an
		// IOException here is only printed and the buffered bytes are still returned.
		try {
			if (zipOutputStream != null) {
				zipOutputStream.flush();
				zipOutputStream.finish();
				zipOutputStream.close();
			}
			if (checkedOutputStream != null) {
				checkedOutputStream.flush();
				checkedOutputStream.close();
			}
			if (outputStream != null) {
				outputStream.flush();
				outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ((ByteOutputStream) outputStream).newInputStream();
	}

	/**
	 * Adds the ecmInfo text as the last entry, encoded in the JVM default charset; a null ecmInfo
	 * throws NullPointerException out of this method, while an IOException is printed and not
	 * rethrown.
	 */
	private void putEcmInfoToZoas(String ecmInfo, ZipArchiveOutputStream zoas) {
		logger.info("压缩前获取到ecmInfo文件内容为：" + ecmInfo);
		try {
			ZipArchiveEntry entry = new ZipArchiveEntry("ecmInfo.msg");
			zoas.putArchiveEntry(entry);
			zoas.write(ecmInfo.getBytes(Charset.defaultCharset()));

			zoas.flush();
			zoas.closeArchiveEntry();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * <p>
	 * 功能描述:把元文件转换成zip流
	 * </p>
	 * 
	 * @param zoas
	 * @param filePathList
	 * @throws Throwable
	 *             void
	 */
	private void createFileToZaos(ZipArchiveOutputStream zoas, List<String> filePathList) throws Throwable {
		// An empty list adds no entries; a null list throws NullPointerException.
		for (String readfiles : filePathList) {

			Runtime rt = Runtime.getRuntime();
			long maxMemory = rt.maxMemory();
			long totalMemory = rt.totalMemory();
			long freeMemory = rt.freeMemory();

			logger.info("输出当前压缩文件目录：" + readfiles);
			// Integer division truncates to whole megabytes, e.g. 268435456 bytes logs as 256M.
			logger.info("最大内存为：" + maxMemory / 1024 / 1024 + "M");
			logger.info("已分配内存为：" + totalMemory / 1024 / 1024 + "M");
			logger.info("已分配内存中的剩余空间为：" + freeMemory / 1024 / 1024 + "M");
			logger.info("最大可用内存为：" + rt.maxMemory() / 1024 / 1024 + "M");
			logger.info("-----------------------------");
			InputStream inputStream = null;
			try {
				File file = new File(readfiles);
				// Only the last path component names the entry, so paths in different folders with
				// the same file name produce entries with the same name.
				String fileName = file.getName();
				ZipArchiveEntry entry = new ZipArchiveEntry(fileName);
				// Open and read errors below are logged and rethrown, so no file is left out
				// silently.
				zoas.putArchiveEntry(entry);
				inputStream = new BufferedInputStream(new FileInputStream(file));
				byte[] data = new byte[BUFFER];
				// 输入源写入到压缩包
				int read_i = -1;
				// Copies until read returns -1; a zero-length file gives an entry with no data.
				while (-1 != (read_i = inputStream.read(data, 0, data.length))) {
					zoas.write(data, 0, read_i);
				}

				zoas.flush();
				zoas.closeArchiveEntry();
				logger.info("压缩完成");

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				// Closing each input here keeps one file open at a time; a close failure is
				// printed and the loop goes on.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
