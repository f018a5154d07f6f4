/*
 * Prepares an upload request for one business system. processBusi_service strips the location and
 * areaCode fields from the request JSON, validates what remains against the schema for its sysHead
 * opeType, then checks every listed file against the configured type and size limits. The caller's
 * JSONObject is changed in place and returned; any failed check ends the call with
 * AlmeviaPluginException, mostly with code "001".
 */
package com.almevia.plugin.tygm.busi;

import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.interfase.Busi_inter;
import com.almevia.plugin.tygm.util.JsonValidator;
import com.almevia.plugin.tygm.util.PropertiesUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 给特定业务系统提供扩展接口实现类
 * 校验请求报文及上传文件
 *
 */
public class Busi_99710640000_gsyxToZy implements Busi_inter {
	private static final Logger logger = Logger.getLogger(Busi_99710640000_gsyxToZy.class);

	@Override
	public JSONObject processBusi_service(JSONObject requestJson, List<String> filePathList)
			throws AlmeviaPluginException {
			//移除 location、areaCode 参数
			requestJson.remove("location");
			logger.info("移除 location字段");
			requestJson.remove("areaCode");
			logger.info("移除 areaCode字段");
			logger.info("上传报文" + requestJson);
			// The fields are removed before validation, so the validator sees the trimmed request.
			checkRequestJson(requestJson);
			checkFileType_service(filePathList);
		return requestJson;
	}

	/**
	 * 校验请求json报文的正确性
	 * 
	 * @param requestJson
	 * @throws AlmeviaPluginException
	 */
	private void checkRequestJson(JSONObject requestJson) throws AlmeviaPluginException {
		logger.info("请求json 报文："+requestJson);
		String opeType = requestJson.getJSONObject("sysHead").getString("opeType");
		// An absent or empty opeType fails with code "001" before the validator runs; validator
		// errors are rewrapped as code "000" carrying their message.
		if (opeType == null || "".equals(opeType)) {
			throw new AlmeviaPluginException("001",opeType + " 该交易类型不存在！");
		}
		try {
			JsonValidator.getInstanse().validate(requestJson.toString(), opeType);
		} catch (Exception e) {
			throw new AlmeviaPluginException("000",e.getMessage());
		}
	}

	/**
	 * 校验上传文件的类型，允许上传的类型在配置文件中(importFileType_tygm)
	 * 的文件，不在允许范围内的文件类型不允许上传
	 * 单笔上传文件总大小不能超过配置文件中(importFileSize)m 注意：服务所在jvm内存大小
	 * 要大于服务器磁盘文件总大小，否则jvm内存会溢出
	 * 
	 * @param filePathList
	 * @throws AlmeviaPluginException
	 */
	private void checkFileType_service(List<String> filePathList) throws AlmeviaPluginException {
		long fileSizes = 0;

		String canFileSizeString = PropertiesUtil.get("importFileSize");
		int canFileSizeInt = Integer.valueOf(canFileSizeString);
		logger.info("当前系统上传文件大小限制为：    " + canFileSizeString + "M ！");

		String canFileTypes = PropertiesUtil.get("importFileType_tygm");
		logger.error("当前业务系统允许上传的文件类型为：    " + canFileTypes);
		for (String filePath : filePathList) {
			// The type is the text after the last dot, lowercased: "scan.PDF" gives "pdf", and a
			// path with no dot is taken whole. Entries in importFileType_tygm are matched exactly,
			// so they must be lowercase with no spaces around the commas.
			String[] fileTypeStrings = filePath.split("\\.");
			String fileType = fileTypeStrings[fileTypeStrings.length - 1];
			String fileTypeLow = fileType.toLowerCase();

			// The type must equal one of the comma-separated entries of importFileType_tygm.
			if (!Arrays.asList(canFileTypes.split(",")).contains(fileTypeLow)) {
				logger.error(filePath + "文件类型异常，上传的文件类型不符合规定!");
				throw new AlmeviaPluginException("001",filePath + "文件类型异常，上传的文件类型不符合规定!");
			}
            logger.error("当前上传文件为：    " + filePath + "  格式为：  " + fileType);

			File file = new File(filePath);
			if (file.exists()) {
				// The limit applies to the running total, not to each file: with importFileSize 10
				// the limit is 10485760 bytes, and files of 6 MB then 5 MB fail on the second one,
				// whose path is named in the error.
				fileSizes += file.length();
				long judge = (long) canFileSizeInt * 1024 * 1024;
				// A negative configured size is used as its magnitude.
				if (judge < 0L) {
					judge = -judge;
				}

				if (fileSizes > judge) {
					logger.error(file.getAbsolutePath() + " 单笔批次上传文件大小不能超过" + canFileSizeInt + "M");
					throw new AlmeviaPluginException("001",file.getAbsolutePath() + " 单笔批次上传文件大小不能超过" + canFileSizeInt
							+ "M");
				}
			} else {
				logger.error(file.getAbsolutePath() + " 文件没有找到！");
				throw new AlmeviaPluginException("001",file.getAbsolutePath() + " 文件没有找到！");
			}
		}

		Runtime runtime = Runtime.getRuntime();
		if (fileSizes > runtime.maxMemory()) {
			logger.error("当前上传文件总大小为：" + fileSizes + " 超过jvm内存：" + runtime.maxMemory() + "(byte)");
			throw new AlmeviaPluginException("001","当前上传文件总大小为：" + fileSizes + " 超过jvm内存：" + runtime.maxMemory() + "(byte)");
		}

		// An empty list, or files that are all zero bytes, leave the total at 0 and are rejected.
		if (fileSizes == 0L) {
			logger.info("当前上传文件总大小为：" + fileSizes + "(byte),上传文件夹为空");
			throw new AlmeviaPluginException("001","当前上传文件总大小为：" + fileSizes + "(byte),上传文件夹为空");
		}
		logger.info("当前上传文件总大小为：" + fileSizes + "(byte)");
	}
}
