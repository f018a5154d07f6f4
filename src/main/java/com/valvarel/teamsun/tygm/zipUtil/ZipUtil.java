/*
 * Packs files or folder trees into zip archives with the Apache Ant zip classes, writes the upload
 * message file ecmInfo.msg as JSON, and copies or deletes files and folders. The public zip
 * creates the target's parent folder, opens one ZipOutputStream and passes it to the private
 * recursive zip; an I/O failure in either is logged and rethrown as a RuntimeException with the
 * FILEZIP_ERROR text. The two createUploadMsg overloads run the same steps. copyOneDir and
 * createUploadMsg only print or log I/O failures.
 */
package com.valvarel.teamsun.tygm.zipUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvarel.teamsun.tygm.inter.CallBakI;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *zip压缩工具类
 */
public class ZipUtil {
	private static final Logger logger = LoggerFactory.getLogger( ZipUtil.class);
	/**
	 * Bytes read from a source file per write into its zip entry in the private zip.
	 */
	private static final int BUFFER_SIZE = 4096;

	public static void zipFiles(File srcfile[], File zipfile, String name) {
		byte[] buf = new byte[1024];
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipfile))) {

			for (int i = 0; i < srcfile.length; i++) {
				try (FileInputStream in = new FileInputStream(srcfile[i])) {
					out.putNextEntry(new ZipEntry(srcfile[i].getName()));
				}

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

		/**
		 * 指定压缩路径,文件名以及压缩文件存放的路径
		 * 
		 * @param intput
		 *            压缩路径
		 * @param output
		 *            压缩文件存放的路径
		 * @param name
		 *            文件名
		 */
		public static void hgaZip(String intput, String output,String name) {
			ZipOutputStream out = null;
			try {
				out = new ZipOutputStream(new FileOutputStream(output));
				String[] files = intput.split("\\|");

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}


	/**
	 * 压缩给定的文件, 采用apache的zip包进行压缩
	 * 
	 * @param zipFileName
	 *            文件名，包含全路径
	 * @param inputFile
	 *            文件
	 * @param encoding
	 *            文件编码
	 * @return boolean
	 */
	public static boolean zip(String zipFileName, File inputFile, String encoding) {
		logger.info("进入旧方法-----------------");
		boolean b = true;
		// Takes the text before the last FILE_SEPARATOR as the parent folder, e.g.
		// "/data/out/a.zip" with "/" gives "/data/out"; with no separator, substring throws before
		// any file is created.
		String filePath = zipFileName.substring(0, zipFileName.lastIndexOf(Constant.Sys.FILE_SEPARATOR));
		File dir = new File(filePath);
		if (!dir.exists()) {
			// mkdirs also creates any missing directory above it.
			dir.mkdirs();
		}
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipFileName)));
			out.setEncoding(encoding);
			// An empty base stores a single input file under its own name and puts a folder's
			// children at the archive root, with no entry for the folder itself.
			zip(out, inputFile, encoding, "");
			b = true;
		} catch (Exception e) {
			// The thrown RuntimeException carries only the FILEZIP_ERROR text; the original cause
			// goes to the log alone.
			logger.error(ErrorCode.FILEZIP_ERROR.toString(), e);
			throw new RuntimeException(ErrorCode.FILEZIP_ERROR.toString());
		} finally {
			try {
				// Closing also finishes the archive; an IOException from close is ignored.
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
		// Always true here, since every failure above throws instead of returning false.
		return b;
	}

	/**
	 * <p>
	 * Description 压缩方法内部实现
	 * 
	 * @param out
	 *            输出流
	 * @param inputFile
	 *            文件
	 * @param encoding
	 *            编码
	 * @param base
	 *            压缩包中顶层名字
	 */
	private static void zip(ZipOutputStream out, File inputFile, String encoding, String base) {
		// Recursively writes inputFile under the entry name base. A directory below the top adds an
		// entry ending in "/", the zip separator, and then recurses into each child.
		if (inputFile.isDirectory()) {
			File[] fl = inputFile.listFiles();
			out.setEncoding(encoding);
			try {
				if (base.length() > 0) {
					out.putNextEntry(new ZipEntry(base + "/"));
				}
			} catch (IOException e) {
				logger.error(ErrorCode.FILEZIP_ERROR.toString(), e);
				throw new RuntimeException(ErrorCode.FILEZIP_ERROR.toString());
			}
			// Children of the top directory get bare names; deeper ones get base + "/" + name on
			// every platform. For example, base "a" and child "b.txt" give "a/b.txt".
			base = base.length() == 0 ? "" : base + "/";
			for (int i = 0; i < fl.length; i++) {
				zip(out, fl[i], encoding, base + fl[i].getName());
			}
		} else {
			out.setEncoding(encoding);
			String baseS = null;
			// Only the top call gets the literal "" from the public zip, so a lone input file
			// takes its own name; recursive calls already carry the full entry path such as
			// "a/b.txt".
			if (base == "") {
				baseS = base + inputFile.getName();
			} else {
				baseS = base;
			}
			FileInputStream in = null;
			try {
				out.putNextEntry(new ZipEntry(baseS));
				in = new FileInputStream(inputFile);
				int readedBytes = 0;
				byte[] b = new byte[BUFFER_SIZE];
				while ((readedBytes = in.read(b)) > 0) {
					out.write(b, 0, readedBytes);
				}
				// closeEntry ends this entry so the next putNextEntry starts a new one.
				out.closeEntry();
			} catch (IOException e) {
				logger.error(ErrorCode.FILEZIP_ERROR.toString(), e);
				throw new RuntimeException(ErrorCode.FILEZIP_ERROR.toString());
			} finally {
				// The source stream is closed even when copying fails; close errors are ignored.
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Collects the file name of each upload path, in list order, into "files", adds "zipName", and
	 * saves requestJson as UTF-8 text in ecmInfo.msg under zipNamePath, replacing earlier content;
	 * the puts change requestJson itself.
	 */
	public static void createUploadMsg(List<String> upload, JSONObject requestJson, String zipName,
			CallBakI callBakI, File zipNamePath) {

		logger.info("文件列表："+JSON.toJSONString(upload));
		List<String> fileNameList=new ArrayList<>();
		for (String filePath : upload) {
			File file = new File(filePath);
			logger.info("上传文件顺序："+filePath);
			// Leaves the message file out of its own list when it appears among the uploads.
			if(!file.getName().equals("ecmInfo.msg")) {
				fileNameList.add(file.getName());
			}
		}
		requestJson.put("files",fileNameList);
		requestJson.put("zipName",zipName);

		logger.info("msg 文件内容:" + requestJson.toJSONString());
		File file = new File(zipNamePath, "ecmInfo.msg");// 构造文件，定义文件名
		if (file.exists()) {// 判断文件是否存在

			logger.info("msg文件已存在!");
		} else {
			// Creates zipNamePath and any missing parents; when the file exists its folder exists
			// too.
			file.getParentFile().mkdirs();

            logger.info("创建msg文件： " + file.length());


		}
		try {
			file.createNewFile();// 在指定的文件夹中创建文件
		} catch (IOException e) {
			e.printStackTrace();
		}

		OutputStream outputStream;
		try {
			// Opening without append truncates an existing message, so the JSON below replaces it.
			outputStream = new FileOutputStream(file);
			BufferedWriter bufferedWriterString = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
			try {
				bufferedWriterString.write(requestJson.toJSONString());
			} finally {
				// Closing the writer flushes the JSON and also closes outputStream, so the next
				// close has no further effect. Both are closed even when the write fails.
				bufferedWriterString.close();
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same steps as the File overload; zipNamePath here is a path string joined with
	 * "ecmInfo.msg".
	 */
	public static void createUploadMsg(List<String> upload, JSONObject requestJson, String zipName, CallBakI callBakI,
			String zipNamePath) {
		logger.info("文件列表："+JSON.toJSONString(upload));
		List<String> fileNameList=new ArrayList<>();
		for (String filePath : upload) {
			File file = new File(filePath);
			logger.info("上传文件顺序："+filePath);
			if(!file.getName().equals("ecmInfo.msg")) {
				fileNameList.add(file.getName());
			}
		}
		requestJson.put("files",fileNameList);
		requestJson.put("zipName",zipName);

		logger.info("msg 文件内容:" + requestJson.toJSONString());
		File file = new File(zipNamePath, "ecmInfo.msg");// 构造文件，定义文件名
		if (file.exists()) {// 判断文件是否存在

			logger.info("msg文件已存在!");
		} else {
			file.getParentFile().mkdirs();

            logger.info("创建msg文件： " + file.length());


		}
		try {
			file.createNewFile();// 在指定的文件夹中创建文件
		} catch (IOException e) {
			e.printStackTrace();
		}

		OutputStream outputStream;
		try {
			outputStream = new FileOutputStream(file);
			BufferedWriter bufferedWriterString = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
			try {
				bufferedWriterString.write(requestJson.toJSONString());
			} finally {
				bufferedWriterString.close();
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies one file into newPath under its own name, creating newPath first; a folder source
	 * makes only newPath. A missing source is logged as an error, and I/O failures are logged, not
	 * rethrown.
	 */
	public static void copyOneDir(String sourcePath, String newPath) {
		try {
			int byteRead = 0;
			new File(newPath).mkdirs();
			File temp = new File(sourcePath);
			if (temp.exists()) {
				if (temp.isFile()) {
					File file = new File(newPath + "/" + temp.getName());
					try (FileInputStream in = new FileInputStream(temp);
							FileOutputStream out = new FileOutputStream(file)) {
						// Copies in 8 KB chunks until read returns -1 at end of file.
						byte[] buffer = new byte[1024 * 8];
						while ((byteRead = in.read(buffer)) != -1) {
							out.write(buffer, 0, byteRead);
						}
						out.flush();
					}
				}
			} else {
				logger.error("文件不存在复制失败!");

			}
		} catch (IOException e) {
			logger.info("文件复制失败!");
		}
	}

	public static String upOneLevelFile(String filePath) {

		return filePath;
	}

	/**
	 * <p>
	 * Description [递归删除文件]
	 * 
	 * @param str
	 *            文件目录位置
	 * @return void
	 */
	public static void deleteFolder(String str) {
		// Deletes depth first, files and subfolders before the folder, since File.delete removes
		// only empty folders; delete results are not checked, so a failed delete is silent.
		File file = new File(str);
		if (file != null && file.exists()) {
			for (File f : file.listFiles()) {
				if (f.isDirectory()) {
					deleteFolder(f.toString());
				} else {
					f.delete();
				}
			}
			file.delete();
		} else {
			logger.info("文件删除失败,请检查文件路径是否正确");
		}
	}
	/**
	 * Deletes a single file or empty folder; a missing path is only logged.
	 */
	public static void deleteFile(String str) {
		File file = new File(str);
		if (file != null && file.exists()) {
			file.delete();
		} else {
			logger.info("文件删除失败,请检查文件路径是否正确");
		}
	}
}
