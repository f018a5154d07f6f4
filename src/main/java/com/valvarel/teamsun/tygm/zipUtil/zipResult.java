package com.valvarel.teamsun.tygm.zipUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 
 *  压缩实现类
 */
public class zipResult {
	
	/**
	 * 
	 * <p>Description [将目录下的文件以不压缩的存储方式打包为zip]<p>
	 * @param	
	 * @return void
	 */
	public static void zipFile(String zipFileName, File inputFile) throws Exception {
		
		// Packs only the files directly in inputFile, each under its bare name, with no
		// compression; subdirectories are left out.
		String filePath = zipFileName.substring(0, zipFileName.lastIndexOf(Constant.Sys.FILE_SEPARATOR));
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File zipFile = new File(zipFileName);
		File[] fileConent = inputFile.listFiles(File::isFile);
		try {
			try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(zipOut)) {
				long beginTime = System.currentTimeMillis();
			
				for (File  fc : fileConent) {
					try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(fc))) {

						ZipEntry entry = new ZipEntry(fc.getName());
						// STORED entries need size and CRC set before putNextEntry, or
						// ZipOutputStream throws. Each file is therefore read twice: once here for
						// the CRC and once for the data.
						entry.setMethod(ZipEntry.STORED);
						entry.setSize(fc.length());
						entry.setCrc(getFileCRCCode(fc));
						zipOut.putNextEntry(entry);
						int len = 0;
						byte data[] = new byte[8192];
						while ((len = bufferedInputStream.read(data)) != -1) {
							bufferedOutputStream.write(data, 0, len);
						}

						bufferedInputStream.close();
						// Data passes through the buffer wrapped around zipOut. Flushing here puts
						// it into the current entry before the next entry starts.
						bufferedOutputStream.flush();
					}
				}
				printInfo(beginTime);

			}

		} catch (Exception e) {
			// Exceptions inside this try are printed and rethrown, so the caller knows the zip is
			// missing or incomplete.
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * 方法描述：打印时间
	 * 
	 * @param beginTime
	 *            返回值：无 异常：无
	 */
	public static void printInfo(long beginTime) {
		long endTime = System.currentTimeMillis();
		long total = endTime - beginTime;
		// Elapsed milliseconds go to standard output.
		System.out.println("耗時：" + total);
	}

	/**
	 * 
	 * <p>Description [计算文件的CRC32校验值]<p>
	 * @param	
	 * @return 
	 */
	public static long getFileCRCCode(File file) throws Exception {
		BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
		CRC32 crc32 = new CRC32();
		CheckedInputStream checkedinputstream = new CheckedInputStream(bufferedInputStream, crc32);
		// Reading to the end passes every byte through crc32, so the loop body needs nothing.
		while (checkedinputstream.read() != -1) {

		}
		checkedinputstream.close();
		bufferedInputStream.close();
		return crc32.getValue();
	}
}
