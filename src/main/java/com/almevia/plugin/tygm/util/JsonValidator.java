/*
 * Checks request JSON against per-transaction required-field rules loaded once from
 * jsonValidator.properties. getInstanse builds the shared instance on first use under a class
 * lock, and the rules are never reloaded.
 */
package com.almevia.plugin.tygm.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

import java.util.Properties;

/**
 * 请求报文校验：按交易码（opeType）取 jsonValidator.properties 中的规则，
 * 规则列出该交易必须带且不能为空的字段（sysHead.xxx 或 busi.xxx）。
 */
public class JsonValidator {

	private static JsonValidator instance = null;

	private final Properties rules;

	private JsonValidator(Properties rules) {
		this.rules = rules;
	}

	public static synchronized JsonValidator getInstanse() throws AlmeviaPluginException {
		if (instance == null) {
			instance = new JsonValidator(PropertiesUtil.loadProperties(new String[]{"jsonValidator.properties"}));
		}
		return instance;
	}

	/**
	 * 未配置规则的交易码、缺少或为空的必填字段，均抛出 000 并指明交易码或字段名
	 */
	public void validate(String json, String opeType) throws AlmeviaPluginException {
		String rule = opeType == null ? null : rules.getProperty(opeType);
		if (rule == null) {
			throw new AlmeviaPluginException("000", opeType + " 该交易类型不存在！");
		}
		JSONObject request = JSON.parseObject(json);
		for (String field : rule.split(",")) {
			// Each rule entry names an object and a field: busi.fileId becomes path ["busi",
			// "fileId"]. The first missing or empty field stops the check, and a value of only
			// spaces passes.
			String[] path = field.trim().split("\\.");
			JSONObject part = request.getJSONObject(path[0]);
			String value = part == null ? null : part.getString(path[1]);
			if (value == null || "".equals(value)) {
				throw new AlmeviaPluginException("000", opeType + " 报文中 " + field.trim() + " 字段不存在或为空");
			}
		}
	}
}
