/*
 * Upload contract offered to the business system. One method takes each request field as a
 * separate argument; the others take the request as a JSON string plus local file paths. Every
 * method receives a CallBakI and returns the plugin-level UploadFileResp.
 */
package com.almevia.plugin.tygm.interfase;

import com.almevia.plugin.tygm.entity.UploadFileResp;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

import java.util.List;

/**
 * 内容管理平台 客户端对外接口（文件上传接口）
 */
public interface UploadCientI {

	/**
	 * All arguments are strings except upload, a list, and the final callback.
	 */
	UploadFileResp uploadTheImageOfZIP(String opeSys, String opeType, String opeUser, String opeOrg, String opeTime,
			List<String> upload, String encryptLevel, String qrId, String tradeDate, String orgCode, String empId,
			String deptId, String busnId, String fileType, String custCd, String custName, String iendtityKind,
			String iendtityNo, String AMT, String busnBTyp, String busnSTyp, String loadTerm, String loadBeginTime,
			String loadEndTime, String loadPurpose, String returnType, String rate, String amtTerm,
			String amtBeginTime, String amtEndTime, String securityKind, String desc, String pageNum,
			CallBakI callBakI) throws AlmeviaPluginException;

	UploadFileResp cusuploadFile(String requestJson, List<String> filePathList, CallBakI callBakI)
			throws AlmeviaPluginException;

	UploadFileResp uploadFile(String requestJson, List<String> filePathList, CallBakI callBakI)
			throws AlmeviaPluginException;

	/**
	 * Same shape as the list methods, but with a single path.
	 */
	UploadFileResp uploadOneFile(String requestJson, String filePath, CallBakI callBakI)
			throws AlmeviaPluginException;

	UploadFileResp replaceUploadFile(String requestJson, List<String> filePathList, CallBakI callBakI)
			throws AlmeviaPluginException;

	UploadFileResp addUploadFile(String requestJson, List<String> filePathList, CallBakI callBakI)
			throws AlmeviaPluginException;

	UploadFileResp recoverUploadFile(String requestJson, List<String> filePathList, CallBakI callBakI)
			throws AlmeviaPluginException;
}
