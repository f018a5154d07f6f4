/*
 * Sends a slice-result query as JSON to one front-end server. The constructor reads the server
 * list and port from properties and picks one server at random. selectCutResult then strips two
 * fields from the request, validates it by its sysHead.opeType and sends it to that server. The
 * constructor sets serverIp and port, so it must finish before any query.
 */
package ImageCut.tygm.impl;

import ImageCut.tygm.interfase.CutCallBakI;
import ImageCut.tygm.interfase.CutResultI;

import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.util.JsonValidator;
import com.almevia.plugin.tygm.util.PropertiesUtil;
import com.valvarel.teamsun.tygm.bean.ContentOperateRequ;
import com.valvarel.teamsun.tygm.bean.ContentOperateResp;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;

import almevia.psbc.teamsun.networkio.tygm.impl.ContentOperateClientImpl;
import almevia.psbc.teamsun.networkio.tygm.interfase.ContentOperateClientI;

import java.util.Random;

import org.apache.log4j.Logger;

/**
 * 切片结果查询接口具体实现类
 */
public class CutResultImpl implements CutResultI{
	private final static Logger logger = Logger.getLogger(CutResultImpl.class);
	/**
	 * Each instance sends to the address and port that its own constructor chose.
	 */
	private String serverIp;         //前置ip地址
	private int port;                //前置端口号

	/**
	 * 切片结果查询
	 * @param messageBody  请求内容json字符串
	 * @param cutCallBakI  不使用
	 * @return ContentOperateResp
	 * @throws AlmeviaPluginException 
	 */
	@Override
	public ContentOperateResp selectCutResult(String messageBody, CutCallBakI cutCallBakI) throws AlmeviaPluginException {
		logger.info("开始切片结果查询……");
		// The body must parse to a JSON object that has a sysHead object, or the next line fails.
		JSONObject requestJson = (JSONObject) JSONObject.parse(messageBody);
		//取出报文opeType字段
		String opeType = requestJson.getJSONObject("sysHead").getString("opeType");
		// Both fields are removed before validation, so the validator and the server only ever see
		// the request without them.
		requestJson.remove("location");
		logger.info("移除 location字段");
		requestJson.remove("areaCode");
		logger.info("移除 areaCode字段");
		//报文校验
		JsonValidator.getInstanse().validate(requestJson.toString(), opeType);
		//请求服务器对象
		ContentOperateRequ contentOperateRequ = new ContentOperateRequ(serverIp, port, requestJson.toString());
		ContentOperateClientI contentOperateClientI = new ContentOperateClientImpl();
		ContentOperateResp contentOperate = null;
		try {
			// If the client throws AlmeviaPsbcPluginException, the stack trace is printed and the
			// caller gets null.
			contentOperate = contentOperateClientI.contentOperate(contentOperateRequ);
		} catch (AlmeviaPsbcPluginException e) {
			e.printStackTrace();
		}
		return contentOperate;
	}
	
	
    /*
     * 构造函数
     * 读取业务系统类型（网络类型、地区码）并获取本次访问的操作内容管理平台省的IP地址
    */
	public CutResultImpl(String location,String areaCode,String opeSys) throws AlmeviaPluginException {
		String ips = null;
		String ipKey = null;                       //根据网络类型与地区类型拼接成的字符串
		String [] ipsArray = null;                 //服务前置IP数组
		logger.info("实例化查询对象");
		logger.info("业务系统传入网络类型："+location + "; 地区码：" + areaCode);
		// For opeSys "S", location "net" and areaCode "01", the key is "areaCode_S_net_01".
		ipKey = "areaCode_"+opeSys+"_"+location+"_"+areaCode;
		try{
			ips = PropertiesUtil.get(ipKey);
			// A SERVER_PORT value that is not an integer makes Integer.valueOf throw
			// NumberFormatException.
			port = Integer.valueOf(PropertiesUtil.get("SERVER_PORT"));
		}catch(AlmeviaPluginException e){
			throw e;
		}
		 ipsArray = ips.split(",");
		 Random random = new Random();
	     int serverIpLength = ipsArray.length;
		 // For a value "a,b" the array has length 2, so nextInt(2) picks index 0 or 1 with equal
		 // chance.
		 int ipIndex = random.nextInt(serverIpLength);
		 serverIp = ipsArray[ipIndex];
		 logger.info("本地ip获取："+serverIp);
		 logger.info("根据网络类型："+location + "; 地区码：" + areaCode + "; 获得操作内容管理平台省前置IP:" + serverIp + "  ;端口:" + port);	
}
}
