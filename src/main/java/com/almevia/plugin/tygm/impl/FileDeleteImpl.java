/*
 * Deletes files on the front end in two stages. The constructor picks one server for the instance
 * from configuration. fileDeleteByFileId validates the request, sends it as a FILE_DELETE frame
 * and returns the parsed DELETE_FILE reply. Every call on one instance goes to the server chosen
 * at construction.
 */
package com.almevia.plugin.tygm.impl;

import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.interfase.CallBakI;
import com.almevia.plugin.tygm.interfase.FileDeleteClientI;
import com.almevia.plugin.tygm.util.JsonValidator;
import com.almevia.plugin.tygm.util.PropertiesUtil;
import com.valvarel.teamsun.tygm.bean.ContentOperateRequ;
import com.valvarel.teamsun.tygm.bean.DeleteFileResp;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;
import com.valvarel.teamsun.tygm.utils.ConstantUtil;

import almevia.psbc.teamsun.networkio.tygm.socket.client.connector.AINioSocketConnector;
import almevia.psbc.teamsun.networkio.tygm.socket.client.handler.JsonReplyHandler;

import java.util.Random;

import org.apache.log4j.Logger;

/**
 * 文件删除：按 busi.fileId（多个用逗号分隔）删除内容管理平台中的文件
 */
public class FileDeleteImpl implements FileDeleteClientI {
	private static final Logger logger = Logger.getLogger(FileDeleteImpl.class);
	private String serverIp;
	private int port;

	/**
	 * 与 DownloadClientImpl 的三参构造器一样，按报文中的 sysHead.opeSys、location、areaCode
	 * 组成 key，从配置的多个IP中随机选取一个
	 */
	public FileDeleteImpl(String requestJson) throws AlmeviaPluginException {
		JSONObject json = JSONObject.parseObject(requestJson);
		String opeSys = json.getJSONObject("sysHead").getString("opeSys");
		String location = json.getString("location");
		String areaCode = json.getString("areaCode");
		logger.info("实例化删除对象");
		logger.info("业务系统传入网络类型：" + location + "; 地区码：" + areaCode);
		// For opeSys "S1", location "1" and areaCode "98" the key is areaCode_S1_1_98; its value
		// is a comma-separated list of server IPs.
		String ipKey = "areaCode_" + opeSys + "_" + location + "_" + areaCode;
		String[] serverIPs = PropertiesUtil.get(ipKey).split(",");
		port = Integer.valueOf(PropertiesUtil.get("SERVER_PORT"));
		// Picks uniformly among the configured entries, once per instance.
		serverIp = serverIPs[new Random().nextInt(serverIPs.length)];
		logger.info("根据网络类型：" + location + "; 地区码：" + areaCode
				+ "; 获得操作内容管理平台省前置IP:" + serverIp + "  ;端口:" + port);
	}

	@Override
	public DeleteFileResp fileDeleteByFileId(String requestJson, CallBakI callBakI) throws AlmeviaPluginException {
		JSONObject json = JSONObject.parseObject(requestJson);
		String opeType = json.getJSONObject("sysHead").getString("opeType");
		// Here location and areaCode serve only the server choice; removing them keeps them out of
		// both the validation and the frame sent.
		json.remove("location");
		json.remove("areaCode");
		// 校验json数据格式的合法性及数据字段的有效性
		JsonValidator.getInstanse().validate(json.toString(), opeType);
		AINioSocketConnector client = new AINioSocketConnector(serverIp, port);
		client.setHandler(new JsonReplyHandler(ConstantUtil.RequestMessage.FILE_DELETE,
				ConstantUtil.ResponseMessage.DELETE_FILE, DeleteFileResp.class));
		try {
			// The request is wrapped in ContentOperateRequ because JsonReplyHandler reads its text
			// through that type. An ERRORMSG reply stores nothing, so resp can be null.
			DeleteFileResp resp = (DeleteFileResp) client.exchange(new ContentOperateRequ(serverIp, port, json.toString()));
			logger.info("文件删除结果：" + JSONObject.toJSONString(resp));
			return resp;
		} catch (AlmeviaPsbcPluginException e) {
			logger.error(e.getMessage());
			// Connection failures surface as the plugin's exception type with code 002 and the
			// original message.
			throw new AlmeviaPluginException("002", e.getMessage());
		}
	}
}
