/*
 * Packs a batch of files and a JSON message into one zip, uploads it to a content management
 * platform server, and offers several public entry points that share the same pipeline. Each entry
 * point builds or parses a request with sysHead, busi, location and areaCode blocks. It resolves
 * and probes the server IP through initServerIP and rewrites sysHead.opeType with
 * ChangeOpeTypeUtil; apart from uploadTheImageOfZIP, it also lets a Busi_inter chosen by opeSys
 * reshape the request. It names the zip from a prefix, batch id, timestamp and two-digit check
 * string, and hands the zip stream to the network-IO client. createUploadClientAndGetUploadResult
 * turns that client's reply into UploadFileResp, and progress goes to the CallBakI argument under
 * stage codes "1", "2" and "4". The location and areaCode fields feed only uploadTheImageOfZIP;
 * the other entry points read both from the request JSON.
 */
package com.almevia.plugin.tygm.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.busi.Busi_99710640000_gsyxToZy;
import com.almevia.plugin.tygm.busi.Busi_99710860000_yyzx;
import com.almevia.plugin.tygm.entity.FileList;
import com.almevia.plugin.tygm.entity.UploadFileResp;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.interfase.Busi_inter;
import com.almevia.plugin.tygm.interfase.CallBakI;
import com.almevia.plugin.tygm.interfase.UploadCientI;
import com.almevia.plugin.tygm.util.ChangeOpeTypeUtil;
import com.almevia.plugin.tygm.util.PropertiesUtil;
import com.valvarel.teamsun.tygm.bean.UploadFileRequ;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;
import com.valvarel.teamsun.tygm.utils.AlmeviaCompress;
import com.valvarel.teamsun.tygm.utils.DateUtil;
import com.valvarel.teamsun.tygm.zipUtil.ZipUtil;
import com.valvarel.teamsun.tygm.zipUtil.zipResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * @description: 内容管理平台 客户端对外接口（文件上传接口）
 */
public class UploadCientImpl implements UploadCientI {
	
	private static final Logger logger = Logger.getLogger(UploadCientImpl.class);
	
	/**
	 * Network type, "1" or "2" once the two-argument constructor has checked it.
	 * uploadTheImageOfZIP copies it into the request JSON, where initServerIP uses it in the
	 * server IP key.
	 */
	private String location;
	
	/**
	 * Two-character area code copied into the request JSON by uploadTheImageOfZIP; only its length
	 * is checked, so a value such as "ab" is accepted.
	 */
	private String areaCode;
	
	/**
	 * Only its getter and setter touch this field; every upload method reports progress through
	 * its own callBakI parameter instead.
	 */
	private CallBakI callBakI;
	
	/**
	 * Read and written only by its accessors; no upload step uses it.
	 */
	private String statu;
	
	/**
	 * Read and written only by its accessors; the String parameter named rate in
	 * uploadTheImageOfZIP shadows it and goes into busi.rate instead.
	 */
	private float rate;

	/**
	 * Leaves location and areaCode null. The JSON-based upload methods still work because they
	 * take both values from the request, but uploadTheImageOfZIP then puts null location into the
	 * request and initServerIP rejects it.
	 */
	public UploadCientImpl() {

	}

	/**
	 * @Description:构造方法
	 * @param location
	 *            网络类型 1 或 2
	 * @param areaCode
	 *            地区码 （2位）
	 */
	public UploadCientImpl(String location, String areaCode) throws AlmeviaPluginException {

		// Both arguments must be non-null because equals and length are called on them directly;
		// the empty branch means the value is accepted.
		if (location.equals("1") || location.equals("2")) {

		} else {
			throw new AlmeviaPluginException("001", "网络类型值格式不正确", this);
		}

		// Only the length is tested, so "11" and "x9" both pass while "1" or "123" throw code
		// "002".
		if (areaCode.length() != 2) {
			throw new AlmeviaPluginException("002", "地区码类型格式不正确", this);
		}

		// The fields are assigned only after both checks pass, so a rejected call leaves no partly
		// built instance behind.
		this.location = location;
		this.areaCode = areaCode;
	}
	
	
	
	/**
	         * @Title: ZIP文件上传
	         * @Description:1、合成出上传文件msg文件（合并文件） 
	                        2、文件压缩为ZIP
	                        3、上传经过压缩后的ZIP文件
	 * @return UploadFileResp
	 */
	@Override
	public UploadFileResp uploadTheImageOfZIP(String opeSys,    //操作系统号
			 String opeType,                                    //操作类型
			 String opeUser,                                    //操作用户
			 String opeOrg,                                     //操作机构
			 String opeTime,                                    //操作时间
			 List<String> upload,                               //上传文件列表
			 String encryptLevel,                               //密级
			 String qrId,                                       //业务系统二维码
			 String tradeDate,                                  //业务系统日期
			 String orgCode,                                    //商行代码
			 String empId,                                      //柜员号
			 String deptId,                                     //部门ID
			 String busnId,                                     //业务流水号
			 String fileType,                                   //文件类型
			 String custCd,                                     //客户标识
			 String custName,                                   //客户名称
			 String iendtityKind,                               //证件种类
			 String iendtityNo,                                 //证件号码
			 String AMT,                                        //金额
			 String busnBTyp,                                   //业务大类
			 String busnSTyp,                                   //业务小类
			 String loadTerm,                                   //借据期限
			 String loadBeginTime,                              //借据创建日期
			 String loadEndTime,                                //借据到期日
			 String loadPurpose,                                //借款用途说明
			 String returnType,                                 //还款方式
			 String rate,                                       //利率
			 String amtTerm,                                    //份额期限
			 String amtBeginTime,                               //份额创建日期
			 String amtEndTime,                                 //份额到期日期
			 String securityKind,                               //担保类型
			 String desc,                                       //描述
			 String pageNum,                                    //页码
			 CallBakI callBakI) throws AlmeviaPluginException{
		
		// Logs every argument in one line before any check, so rejected calls are still recorded.
		logger.info("{opeSys:"+opeSys+",opeType:"+opeType+",opeUser:"+opeUser+",opeOrg:"+opeOrg+",opeTime:"+opeTime
				 +",upload:"+upload+",encryptLevel:"+encryptLevel+",qrId:"+qrId+",tradeDate:"+tradeDate
				 +",orgCode:"+orgCode+",empId:"+empId+",deptId:"+deptId+",busnId:"+busnId+",fileType:"+fileType
				 +",custCd:"+custCd+",custName:"+custName+",iendtityKind:"+iendtityKind+",iendtityNo:"+iendtityNo+",AMT:"+AMT
				 +",busnBTyp:"+busnBTyp+",busnSTyp:"+busnSTyp+",loadTerm:"+loadTerm+",loadBeginTime:"+loadBeginTime+",loadEndTime:"+loadEndTime
				 +",loadPurpose:"+loadPurpose+",returnType:"+returnType+",rate:"+rate+",amtTerm:"+amtTerm+",desc:"+desc
				 +",pageNum:"+pageNum+",CallBakI:"+callBakI+"}");
		
		// Stage "1" opens here before validation; if one of the checks below throws, the callback
		// is left at this stage.
		callBakI.upadte("1", 0);
		//镜像上传 文件个数限制
		int pdfNum=0; 
		
		// Counts entries whose upper-cased path ends in ".PDF", so "a.pdf" and "b.Pdf" both count
		// toward pdfNum.
		for(int i=0;i<upload.size();i++)
		{
			if(upload.get(i).toUpperCase().endsWith(".PDF")){
				pdfNum+=1; 
			}
		}
		
		// At most one PDF is allowed per call, and the message reports the count found.
		if(pdfNum>1)
		{
			throw new AlmeviaPluginException("001","pdf文件数量只能为1,当前数量为:"+pdfNum, this);
		}
		
		// A PDF must travel alone: ["x.pdf"] passes, ["x.pdf","y.jpg"] gives pdfNum 1 with size 2
		// and is rejected, while a list of images of any length passes.
		if(pdfNum==1 && upload.size()>1)
		{
			throw new AlmeviaPluginException("001", "PDF上传,文件列表只能为单个PDF文件", this);
		}
		
		String serverIP = "";
		JSONObject perJsonObject = new JSONObject();

		JSONObject sysHeadJSON = new JSONObject();
		// The sysHead.opeSys sent on is the property value looked up with the caller's opeSys as
		// key, not the raw argument; the later null/empty check and the zip name both use this
		// looked-up value.
		sysHeadJSON.put("opeSys", PropertiesUtil.getInstance().getProperty(opeSys));
		sysHeadJSON.put("opeType", opeType);
		sysHeadJSON.put("opeUser", opeUser);
		sysHeadJSON.put("opeOrg", opeOrg);
		sysHeadJSON.put("opeTime", opeTime);
		
		
		// The busi block carries the business fields under the names the server expects; qrId is
		// stored as batchId.
		JSONObject busiJSON = new JSONObject();
		busiJSON.put("encryptLevel", encryptLevel);
		busiJSON.put("batchId", qrId);
		busiJSON.put("tradeDate", tradeDate);
		busiJSON.put("orgCode", orgCode);
		busiJSON.put("empId", empId);
		busiJSON.put("deptId", deptId);
		busiJSON.put("busnId", busnId);
		busiJSON.put("fileType", fileType);
		busiJSON.put("custCd", custCd);
		busiJSON.put("custName", custName);
		busiJSON.put("iendtityKind", iendtityKind);
		busiJSON.put("iendtityNo", iendtityNo);
		busiJSON.put("AMT", AMT);
		busiJSON.put("busnBTyp", busnBTyp);
		busiJSON.put("busnSTyp", busnSTyp);
		busiJSON.put("loadTerm", loadTerm);
		busiJSON.put("loadBeginTime", loadBeginTime);	
		busiJSON.put("loadEndTime", loadEndTime);
		busiJSON.put("loadPurpose", loadPurpose);
		busiJSON.put("returnType", returnType);
		busiJSON.put("rate", rate);
		busiJSON.put("amtTerm", amtTerm);
		busiJSON.put("amtBeginTime", amtBeginTime);	
		busiJSON.put("amtEndTime", amtEndTime);
		busiJSON.put("securityKind", securityKind);
		busiJSON.put("desc", desc);
		busiJSON.put("pageNum", pageNum);
		
		perJsonObject.put("sysHead", sysHeadJSON);
		perJsonObject.put("busi", busiJSON);	
		// location and areaCode go at the top level of the request, not inside sysHead, because
		// initServerIP reads them there.
		perJsonObject.put("location", location);
		perJsonObject.put("areaCode", areaCode);
		// Runs only after sysHead, location and areaCode are in place, and besides looking up the
		// IP it checks that IP and SERVER_PORT can be reached, so an unreachable server fails
		// before any compression.
		serverIP = initServerIP(perJsonObject);
		
		
		// Parsed later with Integer.valueOf, so a non-numeric SERVER_PORT fails with
		// NumberFormatException when the request object is built.
		String portString = PropertiesUtil.getInstance().getProperty("SERVER_PORT");


		logger.info("一期操作类型 ："+opeType);
		// The converted type overwrites sysHead.opeType, so the JSON packed into the zip carries
		// the converted value, not the one passed in.
		opeType = ChangeOpeTypeUtil.changeOpeType(opeType);
		logger.info("对应二期操作类型 ："+opeType);
		//将一期操作类型转换成二期的 
		perJsonObject.getJSONObject("sysHead").put("opeType", opeType);
		
		String opeSysString = perJsonObject.getJSONObject("sysHead").getString("opeSys");
		
		if( perJsonObject.getJSONObject("sysHead")!=null){

			// Rejects a property lookup that yielded null or an empty string for the caller's
			// opeSys.
			if("".equals(opeSysString) || opeSysString==null){
				throw new AlmeviaPluginException("" ,"sysHead中不存在opeSys字段或者为空");
			}
			
			// This one mapped system number is refused outright, before any progress beyond stage
			// "1" is reported.
			if("99340000000".equals(opeSysString)){
				throw new AlmeviaPluginException("" ,"内容管理平台插件还不支持此系统！");
			}

			// Stage "1" is closed and stage "2" opened before the zip name is built and
			// compression starts.
			callBakI.upadte("1", 1);
			
			callBakI.upadte("2", 0);

			
			// The prefix is the mapped opeSys and the batch part is qrId, giving a name of the
			// form <opeSys>_<qrId>_<time><check>.zip.
			String zipName=createZipName(opeSysString,qrId);
			logger.info("生成ZIP名称:"+zipName);
			long startZip = System.currentTimeMillis();
			logger.info("开始进行压缩，开始时间为："+(startZip)+" 毫秒！");
			// 生成字节流
			InputStream inputStream =createUploadFileOfZipInputStream(upload, perJsonObject, zipName, callBakI);
			//压缩成功
			callBakI.upadte("2", 1);
			long endZip = System.currentTimeMillis();
			logger.info("完成压缩，压缩时间为："+(endZip)+" 毫秒！");
			logger.info("压缩文件消耗的时间为："+(endZip - startZip)+" 毫秒！");
			
			long startUpload = System.currentTimeMillis();
			logger.info("开始进行上传，开始时间为："+(startUpload)+" 毫秒！");
			//上传
			callBakI.upadte("4", 0);
			// The request bundles the resolved IP, the numeric port, the zip name, the callback
			// and the in-memory zip stream; the final argument is passed as 0 in every entry
			// point.
			UploadFileRequ uploadFileRequ = new UploadFileRequ(serverIP, Integer.valueOf(portString), zipName,
					callBakI, inputStream,0);
			// Transport errors arrive as code "002" exceptions; a business failure returns
			// normally with OpeResult "0".
			UploadFileResp resp = createUploadClientAndGetUploadResult(uploadFileRequ);
			long endUpload = System.currentTimeMillis();
			logger.info("完成上传，压缩时间为："+(endUpload)+" 毫秒！");
			logger.info("上传文件消耗的时间为："+((endUpload - startUpload))+" 毫秒！");
			return resp;
		}else{
			throw new AlmeviaPluginException("" ,"请求JSON中不存在sysHead 对象");
		}
	}

	/**
	 * The void return type makes this an ordinary instance method rather than a constructor, and
	 * calling it has no effect.
	 */
	public void UploadCientImpl() {

	}
	
	
	/**
	        *  @Title : 基于压缩方式的上传文件 
	        *  @Description :
	                  1、对业务系统发送信息msg进行解析
	                  2、合成出上传文件msg文件（合并文件） 
	                  3、文件压缩为ZIP
	                  4、上传经过压缩后的ZIP文件 
	        *  @param requestJson
	        *            请求报文
	        *  @param filePathList
	        *            文件列表
	        *  @param callBakI
	        *            上传文件进度回调接口
	        */
	@Override
	public UploadFileResp cusuploadFile(final String requestJson, List<String> filePathList, CallBakI callBakI) throws AlmeviaPluginException {
		// 打印系统编码格式
		String encodingString = Charset.defaultCharset().toString();
		logger.info("当前系统编码格式为    ：" + encodingString);
		// 1. 格式化json
		logger.info("开始格式化json数据>");
		JSONObject json = null;
		try {
			// A request that parses to something other than an object fails the cast inside the
			// try, and parse and cast errors alike come back as one AlmeviaPluginException with an
			// empty code.
			json = (JSONObject) JSON.parse(requestJson);
		} catch (Exception e) {
			logger.error("解析JSON异常:" + e.getMessage());
			throw new AlmeviaPluginException("", "解析JSON异常:" + e.getMessage());
		}
		logger.info("插件收到业务系统json为:" + json);
		// 2. 系统识别 :根据不同的业务系统请求
		String serverIP = initServerIP(json);
		String portString = PropertiesUtil.getInstance().getProperty("SERVER_PORT");
		
		JSONObject busiAfterJson = null;
		String opeSys = json.getJSONObject("sysHead").getString("opeSys"); // 业务系统号
		String opeSubSysString = json.getJSONObject("sysHead").getString("opeSubSys");// 二级系统
		String batchId = json.getJSONObject("busi").getString("batchId");
		String opeType = json.getJSONObject("sysHead").getString("opeType");
		logger.info("获取一期操作类型："+opeType);
		// opeType is converted and written back before the Busi implementation runs, so
		// processBusi_service sees the converted value.
		opeType = ChangeOpeTypeUtil.changeOpeType(opeType);
		logger.info("对应二期操作类型"+opeType);
		//将一期操作类型转换成二期的 
		json.getJSONObject("sysHead").put("opeType", opeType);
		if (json.getJSONObject("sysHead") != null) {
			if ("".equals(opeSys) || opeSys == null) {
				throw new AlmeviaPluginException("", "sysHead中不存在opeSys字段或者为空");
			}
			// Only this one system number is dispatched here; any other opeSys throws before
			// progress or compression begins.
			if ("99710640000".equals(opeSys)) {                            //统一柜面系统
				logger.debug("进行文件日常上传，当前使用系统为：统一柜面系统！");
				Busi_inter busi = new Busi_99710640000_gsyxToZy();
				// The reshaped JSON returned here, not the parsed request, becomes the msg content
				// packed into the zip.
				busiAfterJson = busi.processBusi_service(json, filePathList);
			} else {
				throw new AlmeviaPluginException("", "内容管理平台插件还不支持此系统----------------");
			}
			//请求格式化OK
			callBakI.upadte("1", 1);
			callBakI.upadte("2", 0);
			String zipName=null;		
			// The zip prefix depends on opeSys: 99361100000 uses opeSubSys, 99508880000 uses
			// createZipNameAUD, which joins opeSys and opeSubSys, and every other system uses
			// opeSys itself.
			if(opeSys.equals("99361100000")){ 
				String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
				zipName = createZipName(opeSubSys,batchId);
			}else if(opeSys.equals("99508880000")){
				String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
				zipName=createZipNameAUD(opeSys,batchId,opeSubSys);
			}else{
				zipName=createZipName(opeSys,batchId);
			}
			logger.info("生成ZIP名称:"+zipName);
		
			long startZip = System.currentTimeMillis();
			logger.info("开始进行压缩，开始时间为："+(startZip)+" 毫秒！");
			// 生成字节流
			InputStream inputStream =createUploadFileOfZipInputStream(filePathList, busiAfterJson, zipName, callBakI);
			//压缩成功
			callBakI.upadte("2", 1);
			long endZip = System.currentTimeMillis();
			logger.info("完成压缩，压缩时间为："+(endZip)+" 毫秒！");
			logger.info("压缩文件消耗的时间为："+(endZip - startZip)+" 毫秒！");
			
			long startUpload = System.currentTimeMillis();
			logger.info("开始进行上传，开始时间为："+(startUpload)+" 毫秒！");
			//上传
			callBakI.upadte("4", 0);
			// Same hand-off as the other entry points: an in-memory zip stream, with port
			// 0-suffixed request options unchanged.
			UploadFileRequ uploadFileRequ = new UploadFileRequ(serverIP, Integer.valueOf(portString), zipName,
					callBakI, inputStream,0);
			UploadFileResp resp = createUploadClientAndGetUploadResult(uploadFileRequ);
			long endUpload = System.currentTimeMillis();
			logger.info("完成上传，压缩时间为："+(endUpload)+" 毫秒！");
			logger.info("上传文件消耗的时间为："+(endUpload - startUpload)+" 毫秒！");
			return resp;
		}else{
			throw new AlmeviaPluginException("", "请求JSON中不存在sysHead 对象");
		}

	}
	 /**
      * 
      * @Title 基于msg文件的文件上传
      * @Description 
               1、对业务系统发送的信息进行解析识别，按系统号选择处理实现。
               2、将所有文件复制到临时目录。
               3、遍历所有文件和文件信息合成 msg文件。
               4、将所有文件和msg文件压缩合成ZIP文件包。
               5、调用网络IO传输包进行数据上传 。
               6、删除临时目录并返回上传结果。
      * @param requestJson 请求报文
      * @param filePathList 文件列表
      * @param callBakI   上传文件进度回调接口
      */
	@Override
	public UploadFileResp uploadFile(final String requestJson, List<String> filePathList, CallBakI callBakI) throws AlmeviaPluginException {
		// 打印系统编码格式
				String encodingString = Charset.defaultCharset().toString();
				logger.info("当前系统编码格式为    ：" + encodingString);
				// 1. 打印请求报文
				logger.info("接收到业务系统发送到内管接口的报文：" + requestJson);
				logger.info("开始格式化json数据>");
				JSONObject json = null;
				try {
					// Same parsing as the other entry points; the raw request text is also logged
					// above before parsing.
					json = (JSONObject) JSON.parse(requestJson);
				} catch (Exception e) {
					logger.error("解析JSON异常:" + e.getMessage());
					throw new AlmeviaPluginException("", "解析JSON异常:" + e.getMessage());
				}
				
				logger.info("插件收到业务系统json为:" + json);
				// 2. 系统识别 
				String serverIP = initServerIP(json);
				String portString = PropertiesUtil.getInstance().getProperty("SERVER_PORT");
				
				JSONObject busiAfterJson = null;
				String opeSys = json.getJSONObject("sysHead").getString("opeSys"); // 业务系统号
				String batchId = json.getJSONObject("busi").getString("batchId");
				String opeType = json.getJSONObject("sysHead").getString("opeType");
				logger.info("获取一期操作类型："+opeType);
				opeType = ChangeOpeTypeUtil.changeOpeType(opeType);
				logger.info("对应二期操作类型"+opeType);
				//将一期操作类型转换成二期的 
				json.getJSONObject("sysHead").put("opeType", opeType);
				if (json.getJSONObject("sysHead") != null) {
					if ("".equals(opeSys) || opeSys == null) {
						throw new AlmeviaPluginException("", "sysHead中不存在opeSys字段或者为空");
					}
					// Two systems are accepted on this path, each with its own Busi
					// implementation; any other opeSys throws.
					if ("99710640000".equals(opeSys)) {                            //统一柜面系统
						logger.debug("进行文件日常上传，当前使用系统为：统一柜面系统！");
						Busi_inter busi = new Busi_99710640000_gsyxToZy();
						busiAfterJson = busi.processBusi_service(json, filePathList);
					} else if ("99710860000".equals(opeSys)) {                       //营运中心
						logger.debug("进行文件日常上传，当前使用系统为：营运中心系统！");
						Busi_inter busi = new Busi_99710860000_yyzx();
						busiAfterJson = busi.processBusi_service(json, filePathList);
					} else {
						throw new AlmeviaPluginException("", "内容管理平台插件还不支持此系统----------------");
					}
					//请求格式化OK
					callBakI.upadte("1", 1);
					callBakI.upadte("2", 0);
					String zipName=null;		
					if(opeSys.equals("99361100000")){ 
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName = createZipName(opeSubSys,batchId);
					}else if(opeSys.equals("99508880000")){
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName=createZipNameAUD(opeSys,batchId,opeSubSys);
					}else{
						zipName=createZipName(opeSys,batchId);
					}
					logger.info("生成ZIP名称:"+zipName);
					
					// batchId is later joined into a directory path, so both it and the zip name
					// must be bare file names: new File("ecm_../x").getName() is "x", which
					// differs from the input, so a batchId such as "../x" or "a/b" is rejected.
					if (!isSingleFileName("ecm_" + batchId) || !isSingleFileName(zipName)) {
						logger.error("batchId格式不正确:" + batchId);
						throw new AlmeviaPluginException("", "batchId格式不正确");
					}
					
					String separator = System.getProperty("file.separator");//文件路径分隔符
					// Working directories are created two levels above the first file: for
					// /data/in/b01/a.jpg the parent is /data/in/b01 and the grandparent /data/in.
					// This needs a non-empty list whose first path has both a parent and a
					// grandparent.
					File file=new File(filePathList.get(0));
					String aPath=file.getParent();	
					File file2=new File(aPath);
					String aPath2=file2.getParent();	
					
					long startCopy = System.currentTimeMillis();
					logger.info("开始进行生成Copy，开始时间为："+(startCopy)+" 毫秒！");
					String filePathsString =aPath2+separator;//生成目录
					// The copy directory is named "ecm" plus the current millisecond count, for
					// example /data/in/ecm<startCopy>.
					String copyfilePath =filePathsString + "ecm"+ String.valueOf(startCopy);
					logger.info("Copy文件目录为："+copyfilePath);
					// Each listed file is copied into the copy directory, which then also receives
					// the msg file and becomes the content of the zip.
					for(String f : filePathList){
						//复制文件
						ZipUtil.copyOneDir(f, copyfilePath);
					}
					long endCopy = System.currentTimeMillis();
					logger.info("开始进行生成Copy，结束时间为："+endCopy+" 毫秒！");
					logger.info("Copy消耗的时间为："+(endCopy - startCopy)+" 毫秒！");
					
					long startMsg = System.currentTimeMillis();
					logger.info("开始进行生成Msg，开始时间为："+(startMsg)+" 毫秒！");
					// 生成msg文件
					ZipUtil.createUploadMsg(filePathList, busiAfterJson, zipName, callBakI,copyfilePath);
					long endMsg = System.currentTimeMillis();
					logger.info("开始进行生成Msg，结束时间为："+(endMsg)+" 毫秒！");
					logger.info("生成Msg消耗的时间为："+(endMsg - startMsg)+" 毫秒！");
					long startZip = System.currentTimeMillis();
					logger.info("开始进行压缩，开始时间为："+(startZip)+" 毫秒！");
					
					// The zip goes into its own directory ecm<startZip>_<batchId>, which is
					// deleted as a whole after the upload, and zipFileNamePath is the zip file
					// inside that directory.
					String zipFilePath =filePathsString + "ecm"+ startZip+"_"+batchId+separator;
					String zipFileNamePath=filePathsString + "ecm"+ startZip+"_"+batchId+separator+zipName;
					// If zipping fails, both working directories are removed here and the
					// exception is only printed.
					try{
						//压缩文件
						zipResult.zipFile(zipFileNamePath, new File(copyfilePath));
					} catch (Exception e){
						logger.info("删除文件夹"+copyfilePath);
						logger.info("删除文件夹"+zipFilePath);
						ZipUtil.deleteFolder(copyfilePath);//要删除的Copy文件夹
						ZipUtil.deleteFolder(zipFilePath);//要删除的zip文件夹
						 e.printStackTrace();
					}
					callBakI.upadte("2", 1);
					long endZip = System.currentTimeMillis();
					logger.info("完成压缩，压缩时间为："+(endZip)+" 毫秒！");
					logger.info("压缩文件消耗的时间为："+(endZip - startZip)+" 毫秒！");
					
					InputStream inputStream = null;//上传文件流
					try {
						// Unlike the other entry points, this one streams the zip from disk, so
						// the file has to remain in place until the send in the finally block has
						// completed.
						inputStream = new FileInputStream(new File(zipFileNamePath));
					}  catch (IOException e) {
						e.printStackTrace();
					}
					
					long startUpload = System.currentTimeMillis();
					logger.info("开始进行上传，开始时间为："+(startUpload)+" 毫秒！");
					//上传
					callBakI.upadte("4", 0);
					// The disk-backed stream is passed on in the same request shape used by the
					// in-memory entry points.
					UploadFileRequ uploadFileRequ = new UploadFileRequ(serverIP, Integer.valueOf(portString), zipName,
							callBakI, inputStream,0);
					UploadFileResp resp;
					try {
						resp = createUploadClientAndGetUploadResult(uploadFileRequ);
						long endUpload = System.currentTimeMillis();
						logger.info("上传文件消耗的时间为："+(endUpload - startUpload)+" 毫秒！");
					} finally {
						// The stream is closed and both working directories are removed once the
						// upload call returns or throws. The zip file must still exist while the
						// stream opened above is being sent.
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						logger.info("删除文件夹"+copyfilePath);
						logger.info("删除文件夹"+zipFilePath);
						ZipUtil.deleteFolder(copyfilePath);//要删除的Copy文件夹
						ZipUtil.deleteFolder(zipFilePath);//要删除的zip文件夹
					}
					
					return resp;
				}else{
					throw new AlmeviaPluginException("", "请求JSON中不存在sysHead 对象");
				}
	}

	/**
     * 
     * @Title 单个文件上传
     * @Description 
               1、对业务系统发送的信息进行解析识别，按系统号选择处理实现。
               2、将文件和文件信息压缩合成ZIP文件包。
               3、调用网络IO传输包进行数据上传 。
               4、返回上传结果。
     * @param requestJson 请求报文
     * @param filePath 文件路径
     * @param callBakI   上传文件进度回调接口
     */
	@Override
	public UploadFileResp uploadOneFile(String requestJson, String filePath, CallBakI callBakI) throws AlmeviaPluginException {
		// The single path is wrapped in a list so the shared Busi and compression helpers, which
		// take lists, can be reused; the PDF-count rules of uploadTheImageOfZIP do not apply here.
		List<String> filePathList = new ArrayList<String>();
		filePathList.add(filePath);
		
		// 打印系统编码格式
				String encodingString = Charset.defaultCharset().toString();
				logger.info("当前系统编码格式为    ：" + encodingString);
				logger.info("开始格式化json数据>");
				JSONObject json = null;
				try {
					json = (JSONObject) JSON.parse(requestJson);
				} catch (Exception e) {
					logger.error("解析JSON异常:" + e.getMessage());
					throw new AlmeviaPluginException("", "解析JSON异常:" + e.getMessage());
				}
				logger.info("插件收到业务系统json为:" + json);
				// 2. 系统识别 
				String serverIP = initServerIP(json);
				String portString = PropertiesUtil.getInstance().getProperty("SERVER_PORT");
				
				JSONObject busiAfterJson = null;
				String opeSys = json.getJSONObject("sysHead").getString("opeSys"); // 业务系统号
				String batchId = json.getJSONObject("busi").getString("batchId");
				String opeType = json.getJSONObject("sysHead").getString("opeType");
				logger.info("获取一期操作类型："+opeType);
				opeType = ChangeOpeTypeUtil.changeOpeType(opeType);
				logger.info("对应二期操作类型"+opeType);
				//将一期操作类型转换成二期的 
				json.getJSONObject("sysHead").put("opeType", opeType);
				if (json.getJSONObject("sysHead") != null) {
					if ("".equals(opeSys) || opeSys == null) {
						throw new AlmeviaPluginException("", "sysHead中不存在opeSys字段或者为空");
					}
					// Only this system number is accepted for a single-file upload.
					if ("99710640000".equals(opeSys)) {    //统一柜面系统
						logger.debug("进行文件日常上传，当前使用系统为：统一柜面系统！");
						Busi_inter busi = new Busi_99710640000_gsyxToZy();
						busiAfterJson = busi.processBusi_service(json, filePathList);
					} else {
						throw new AlmeviaPluginException("", "内容管理平台插件还不支持此系统----------------");
					}
					//请求格式化OK
					callBakI.upadte("1", 1);
					callBakI.upadte("2", 0);
					
					String zipName=null;	
					if(opeSys.equals("99361100000")){ 
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName = createZipName(opeSubSys,batchId);
					}else if(opeSys.equals("99508880000")){
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName=createZipNameAUD(opeSys,batchId,opeSubSys);
					}else{
						zipName=createZipName(opeSys,batchId);
					}
					logger.info("生成ZIP名称:"+zipName);
				
					long startZip = System.currentTimeMillis();
					logger.info("开始进行压缩，开始时间为："+(startZip)+" 毫秒！");
					// 生成字节流
					InputStream inputStream =createUploadFileOfZipInputStream(filePathList, busiAfterJson, zipName, callBakI);
					//压缩成功
					callBakI.upadte("2", 1);
					long endZip = System.currentTimeMillis();
					logger.info("完成压缩，压缩时间为："+(endZip)+" 毫秒！");
					logger.info("压缩文件消耗的时间为："+(endZip - startZip)+" 毫秒！");
					
					long startUpload = System.currentTimeMillis();
					logger.info("开始进行上传，开始时间为："+(startUpload)+" 毫秒！");
					//上传
					callBakI.upadte("4", 0);
					UploadFileRequ uploadFileRequ = new UploadFileRequ(serverIP, Integer.valueOf(portString), zipName,
							callBakI, inputStream,0);
					UploadFileResp resp = createUploadClientAndGetUploadResult(uploadFileRequ);
					long endUpload = System.currentTimeMillis();
					logger.info("完成上传，压缩时间为："+(endUpload)+" 毫秒！");
					logger.info("上传文件消耗的时间为："+(endUpload - startUpload)+" 毫秒！");
					
					return resp;
				}else{
					throw new AlmeviaPluginException("", "请求JSON中不存在sysHead 对象");
				}
	}

	
	
	 /**
     * 
     * @Title 文件上传（替换上传）
     * @Description 
               1、对业务系统发送的信息进行解析识别，按系统号选择处理实现。
               2、将所有文件和文件信息压缩合成ZIP文件包。
               3、调用网络IO传输包进行数据上传 。
               4、返回上传结果。
     * @param requestJson 请求报文
     * @param filePathList 文件列表
     * @param callBakI   上传文件进度回调接口
     */
	@Override
	public UploadFileResp replaceUploadFile(final String requestJson, List<String> filePathList, CallBakI callBakI)
			throws AlmeviaPluginException {
		// 打印系统编码格式
				String encodingString = Charset.defaultCharset().toString();
				logger.info("当前系统编码格式为    ：" + encodingString);
				logger.info("开始格式化json数据>");
				JSONObject json = null;
				try {
					json = (JSONObject) JSON.parse(requestJson);
				} catch (Exception e) {
					logger.error("解析JSON异常:" + e.getMessage());
					throw new AlmeviaPluginException("", "解析JSON异常:" + e.getMessage());
				}
				logger.info("插件收到业务系统json为:" + json);
				// 2. 系统识别 
				String serverIP = initServerIP(json);
				String portString = PropertiesUtil.getInstance().getProperty("SERVER_PORT");
				
				JSONObject busiAfterJson = null;
				String opeSys = json.getJSONObject("sysHead").getString("opeSys"); // 业务系统号
				String batchId = json.getJSONObject("busi").getString("batchId");
				String opeType = json.getJSONObject("sysHead").getString("opeType");
				// fileId is read from busi and replaces batchId in the zip name only when opeSys
				// is 99508880000.
				String fileId = json.getJSONObject("busi").getString("fileId");
				logger.info("获取一期操作类型："+opeType);
				opeType = ChangeOpeTypeUtil.changeOpeType(opeType);
				logger.info("对应二期操作类型"+opeType);
				//将一期操作类型转换成二期的 
				json.getJSONObject("sysHead").put("opeType", opeType);
				if (json.getJSONObject("sysHead") != null) {
					if ("".equals(opeSys) || opeSys == null) {
						throw new AlmeviaPluginException("", "sysHead中不存在opeSys字段或者为空");
					}
					// Replace uploads accept only this system number; others throw with a
					// replace-specific message.
					if ("99710640000".equals(opeSys)) {                             //统一柜面系统
						logger.debug("进行文件替换上传，当前使用系统为：统一柜面系统！");
						Busi_inter busi = new Busi_99710640000_gsyxToZy();
						busiAfterJson = busi.processBusi_service(json, filePathList);
					} else {
						throw new AlmeviaPluginException("", "进行文件替换上传，内容管理平台插件还不支持此系统！");
					}
					//请求格式化OK
					callBakI.upadte("1", 1);
					callBakI.upadte("2", 0);
					String zipName=null;		
					if(opeSys.equals("99361100000")){ 
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName = createZipName(opeSubSys,batchId);
					}else if(opeSys.equals("99508880000")){
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						// For this system the zip name is built from fileId rather than batchId.
						zipName = createZipNameAUD(opeSys,fileId,opeSubSys);
					}else{
						zipName=createZipName(opeSys,batchId);
					}
					logger.info("生成ZIP名称:"+zipName);
					long startZip = System.currentTimeMillis();
					logger.info("开始进行压缩，开始时间为："+(startZip)+" 毫秒！");
					// 生成字节流
					InputStream inputStream =createUploadFileOfZipInputStream(filePathList, busiAfterJson, zipName, callBakI);
					//压缩成功
					callBakI.upadte("2", 1);
					long endZip = System.currentTimeMillis();
					logger.info("完成压缩，压缩时间为："+(endZip)+" 毫秒！");
					logger.info("压缩文件消耗的时间为："+(endZip - startZip)+" 毫秒！");
					
					long startUpload = System.currentTimeMillis();
					logger.info("开始进行上传，开始时间为："+(startUpload)+" 毫秒！");
					//上传
					callBakI.upadte("4", 0);
					UploadFileRequ uploadFileRequ = new UploadFileRequ(serverIP, Integer.valueOf(portString), zipName,
							callBakI, inputStream,0);
					UploadFileResp resp = createUploadClientAndGetUploadResult(uploadFileRequ);
					long endUpload = System.currentTimeMillis();
					logger.info("完成上传，压缩时间为："+(endUpload)+" 毫秒！");
					logger.info("上传文件消耗的时间为："+(endUpload - startUpload)+" 毫秒！");
					
					return resp;
				}else{
					throw new AlmeviaPluginException("", "请求JSON中不存在sysHead 对象");
				}
	}
	
	 /**
     * 
     * @Title 文件上传（追加上传）
     * @Description 
               1、对业务系统发送的信息进行解析识别，按系统号选择处理实现。
               2、将所有文件和文件信息压缩合成ZIP文件包。
               3、调用网络IO传输包进行数据上传 。
               4、返回上传结果。
     * @param requestJson 请求报文
     * @param filePathList 文件列表
     * @param callBakI   上传文件进度回调接口
     */
	@Override
	public UploadFileResp addUploadFile(final String requestJson, List<String> filePathList, CallBakI callBakI)
			throws AlmeviaPluginException {
		// 打印系统编码格式
				String encodingString = Charset.defaultCharset().toString();
				logger.info("当前系统编码格式为    ：" + encodingString);
				logger.info("开始格式化json数据>");
				JSONObject json = null;
				try {
					json = (JSONObject) JSON.parse(requestJson);
				} catch (Exception e) {
					logger.error("解析JSON异常:" + e.getMessage());
					throw new AlmeviaPluginException("", "解析JSON异常:" + e.getMessage());
				}
				logger.info("插件收到业务系统json为:" + json);
				// 2. 系统识别 
				String serverIP = initServerIP(json);
				String portString = PropertiesUtil.getInstance().getProperty("SERVER_PORT");
				
				JSONObject busiAfterJson = null;
				String opeSys = json.getJSONObject("sysHead").getString("opeSys"); // 业务系统号
				// opeSubSys is read once here because the zip-name choice below compares it for
				// opeSys 99361100000.
				String opeSubSysString = json.getJSONObject("sysHead").getString("opeSubSys");// 二级系统
				String batchId = json.getJSONObject("busi").getString("batchId");
				String opeType = json.getJSONObject("sysHead").getString("opeType");
				String fileId = json.getJSONObject("busi").getString("fileId");
				logger.info("获取一期操作类型："+opeType);
				opeType = ChangeOpeTypeUtil.changeOpeType(opeType);
				logger.info("对应二期操作类型"+opeType);
				//将一期操作类型转换成二期的 
				json.getJSONObject("sysHead").put("opeType", opeType);
				if (json.getJSONObject("sysHead") != null) {
					if ("".equals(opeSys) || opeSys == null) {
						throw new AlmeviaPluginException("", "sysHead中不存在opeSys字段或者为空");
					}
					// Append uploads accept only this system number; others throw with an
					// append-specific message.
					if ("99710640000".equals(opeSys)) {                              //统一柜面系统
						logger.debug("进行文件追加上传，当前使用系统为：统一柜面系统！");
						Busi_inter busi = new Busi_99710640000_gsyxToZy();
						busiAfterJson = busi.processBusi_service(json, filePathList);
					}else{
						throw new AlmeviaPluginException("", "进行文件追加上传，内容管理平台插件还不支持此系统！");
					}
					//请求格式化OK
					callBakI.upadte("1", 1);
					callBakI.upadte("2", 0);
					String zipName=null;		
					// Name choice for append: 99361100000 with sub-system 99703200000 keeps the
					// opeSys prefix, 99508880000 uses fileId through createZipNameAUD, 99361100000
					// with 99710390000 takes the sub-system as prefix, and anything else uses
					// opeSys.
					if(opeSys.equals("99361100000") && opeSubSysString.equals("99703200000")){ 
						zipName = createZipName(opeSys,batchId);
					}else if(opeSys.equals("99508880000")){
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName=createZipNameAUD(opeSys,fileId,opeSubSys);
						
					}else if(opeSys.equals("99361100000") && opeSubSysString.equals("99710390000")){
						zipName = createZipNameByOpeSubSys(opeSubSysString,batchId);
					}else{
						zipName=createZipName(opeSys,batchId);
					}
					logger.info("生成ZIP名称:"+zipName);
				
					long startZip = System.currentTimeMillis();
					logger.info("开始进行压缩，开始时间为："+(startZip)+" 毫秒！");
					// 生成字节流
					InputStream inputStream =createUploadFileOfZipInputStream(filePathList, busiAfterJson, zipName, callBakI);
					//压缩成功
					callBakI.upadte("2", 1);
					long endZip = System.currentTimeMillis();
					logger.info("完成压缩，压缩时间为："+(endZip)+" 毫秒！");
					logger.info("压缩文件消耗的时间为："+(endZip - startZip)+" 毫秒！");
					
					long startUpload = System.currentTimeMillis();
					logger.info("开始进行上传，开始时间为："+(startUpload)+" 毫秒！");
					//上传
					callBakI.upadte("4", 0);
					UploadFileRequ uploadFileRequ = new UploadFileRequ(serverIP, Integer.valueOf(portString), zipName,
							callBakI, inputStream,0);
					UploadFileResp resp = createUploadClientAndGetUploadResult(uploadFileRequ);
					long endUpload = System.currentTimeMillis();
					logger.info("完成上传，压缩时间为："+(endUpload)+" 毫秒！");
					logger.info("上传文件消耗的时间为："+(endUpload - startUpload)+" 毫秒！");
					
					return resp;
				}else{
					throw new AlmeviaPluginException("", "请求JSON中不存在sysHead 对象");
				}
	}

	

	/**
     * 
     * @Title 文件上传（重新上传）
     * @Description 
               1、对业务系统发送的信息进行解析识别，按系统号选择处理实现。
               2、将所有文件和文件信息压缩合成ZIP文件包。
               3、调用网络IO传输包进行数据上传 。
               4、返回上传结果。
     * @param requestJson 请求报文
     * @param filePathList 文件列表
     * @param callBakI   上传文件进度回调接口
     */
	@Override
	public UploadFileResp recoverUploadFile(String requestJson, List<String> filePathList, CallBakI callBakI)
			throws AlmeviaPluginException {
		// 打印系统编码格式
				String encodingString = Charset.defaultCharset().toString();
				logger.info("当前系统编码格式为    ：" + encodingString);
				logger.info("开始格式化json数据>");
				JSONObject json = null;
				try {
					json = (JSONObject) JSON.parse(requestJson);
				} catch (Exception e) {
					logger.error("解析JSON异常:" + e.getMessage());
					throw new AlmeviaPluginException("", "解析JSON异常:" + e.getMessage());
				}
				logger.info("插件收到业务系统json为:" + json);
				// 2. 系统识别 
				String serverIP = initServerIP(json);
				String portString = PropertiesUtil.getInstance().getProperty("SERVER_PORT");
				
				JSONObject busiAfterJson = null;
				String opeSys = json.getJSONObject("sysHead").getString("opeSys"); // 业务系统号
				String batchId = json.getJSONObject("busi").getString("batchId");
				String opeType = json.getJSONObject("sysHead").getString("opeType");
				logger.info("获取一期操作类型："+opeType);
				opeType = ChangeOpeTypeUtil.changeOpeType(opeType);
				logger.info("对应二期操作类型"+opeType);
				//将一期操作类型转换成二期的 
				json.getJSONObject("sysHead").put("opeType", opeType);
				if (json.getJSONObject("sysHead") != null) {
					if ("".equals(opeSys) || opeSys == null) {
						throw new AlmeviaPluginException("", "sysHead中不存在opeSys字段或者为空");
					}
					// Re-uploads accept only this system number; others throw with a
					// re-upload-specific message.
					if ("99710640000".equals(opeSys)) {           //统一柜面系统
						logger.debug("进行文件重新上传，当前使用系统为：统一柜面系统！");
						Busi_inter busi = new Busi_99710640000_gsyxToZy();
						busiAfterJson = busi.processBusi_service(json, filePathList);
					}else{	
						throw new AlmeviaPluginException("", "进行文件重新上传，内容管理平台插件还不支持此系统！");
					}
					//请求格式化OK
					callBakI.upadte("1", 1);
					callBakI.upadte("2", 0);
					String zipName=null;		
					// Same zip-name rules as the daily upload, using batchId in every branch.
					if(opeSys.equals("99361100000")){ 
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName = createZipName(opeSubSys,batchId);
					}else if(opeSys.equals("99508880000")){
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName = createZipNameAUD(opeSys,batchId,opeSubSys);
					}else{
						zipName=createZipName(opeSys,batchId);
					}
					logger.info("生成ZIP名称:"+zipName);
				
					long startZip = System.currentTimeMillis();
					logger.info("开始进行压缩，开始时间为："+startZip);
					// 生成字节流
					InputStream inputStream =createUploadFileOfZipInputStream(filePathList, busiAfterJson, zipName, callBakI);
					//压缩成功
					callBakI.upadte("2", 1);
					long endZip = System.currentTimeMillis();
					logger.info("完成压缩，压缩时间为："+endZip);
					logger.info("压缩文件消耗的时间为："+(endZip - startZip));
					
					long startUpload = System.currentTimeMillis();
					logger.info("开始进行压缩，开始时间为："+startUpload);
					//上传
					callBakI.upadte("4", 0);
					UploadFileRequ uploadFileRequ = new UploadFileRequ(serverIP, Integer.valueOf(portString), zipName,
							callBakI, inputStream,0);
					// The mapping of the server reply is shared with every other entry point.
					UploadFileResp resp = createUploadClientAndGetUploadResult(uploadFileRequ);
					long endUpload = System.currentTimeMillis();
					logger.info("完成压缩，压缩时间为："+endUpload);
					logger.info("压缩文件消耗的时间为："+(endUpload - startUpload));
					
					return resp;
				}else{
					throw new AlmeviaPluginException("", "请求JSON中不存在sysHead 对象");
				}
	}
     
	
	 /**
     * 获得文件输入流
     * 1、msg内容生成（文件名列表、zip名称）
     * 2、upload中的文件和msg内容压缩成Zip 返回输入流
     * @param upload    已排好顺序的诸如图片
     * @param requestJson 上传操作流水
     * @return 字节流
     */
	
	private static int zipSize =0;
	
	/**
	 * Writes "files" and "zipName" into the JSON passed in, so the caller's object changes too,
	 * then gives the paths and that JSON text to AlmeviaCompress, which returns the zip as a
	 * stream.
	 */
	private InputStream createUploadFileOfZipInputStream(List<String> upload,JSONObject requestJson,String zipName,CallBakI callBakI) throws AlmeviaPluginException {    
		logger.info("文件列表："+JSON.toJSONString(upload));
		
		List<String> fileNameList = new ArrayList<String>();	 
		
		// File names keep the upload order: ["/x/1.jpg","/y/2.jpg"] becomes ["1.jpg","2.jpg"], and
		// two paths with the same name yield duplicate entries.
		for(String filePath:upload)
		{
			File file=new File(filePath);
			logger.info("上传文件顺序："+filePath);
			fileNameList.add(file.getName());
		}
		
		// put replaces any files or zipName keys the request already had.
		requestJson.put("files", fileNameList);
		requestJson.put("zipName", zipName);
		
		logger.info("msg 文件内容:"+requestJson.toJSONString());
		//2、文件压缩 
		callBakI.upadte("2", 0.5F);
		// The pause runs whenever zipSize is a multiple of 10; since this class never changes
		// zipSize from 0, each call waits 100 ms before compressing.
		if(zipSize% 10 == 0){
			// 休眠100毫秒
			try {
				Thread.currentThread().sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		AlmeviaCompress almeviaCompress = new AlmeviaCompress();
		
		InputStream inStream = null;
		// Compression is tried at most twice, the second time with a fresh AlmeviaCompress. Any
		// Throwable, errors included, triggers the retry, and a second failure surfaces as code
		// "008" with the cause's message.
		try {
			inStream = almeviaCompress.compressZipInputStream(upload,requestJson.toJSONString());
		} catch (Throwable  e) {
			logger.info("文件压缩出错，重新进行压缩处理并再次上传");
			try {
				almeviaCompress = null;
				almeviaCompress = new AlmeviaCompress();
				// The retry rebuilds the same JSON text, so it compresses exactly the same content
				// as the first attempt.
				inStream = almeviaCompress.compressZipInputStream(upload,requestJson.toJSONString());
			}  catch (Throwable e1) {
				throw new AlmeviaPluginException("008", e1.getMessage());
			}
		}
		return inStream;
	}

	
	/**
	* @Description :根据 UploadFileRequ 请求对象上传文件并根据反回值组合成业务系统
	  备注：如果是通讯错误那么就会抛出异常，如果是业务失败那么会填入Result字段并且会提供相关提示信息Desc
	* @param uploadFileRequ
	* @return UploadFileResp
	*/
	private UploadFileResp createUploadClientAndGetUploadResult(UploadFileRequ uploadFileRequ)
			throws AlmeviaPluginException {
		// Fully qualified names are needed because the network-IO client interface and class share
		// their simple names with this class and its imported interface.
		almevia.psbc.teamsun.networkio.tygm.interfase.UploadCientI uploadCientI = new almevia.psbc.teamsun.networkio.tygm.impl.UploadCientImpl();
		// Also fully qualified, because the imported UploadFileResp is the plugin's own result
		// type returned to callers.
		com.valvarel.teamsun.tygm.bean.UploadFileResp uploadFileResp = null;
		try {
			// A transport failure arrives as AlmeviaPsbcPluginException and is rethrown as code
			// "002". A business failure comes back as a response with a non-zero result instead.
			uploadFileResp = uploadCientI.uploadTheFileOfZIP(uploadFileRequ);
		} catch(AlmeviaPsbcPluginException ex) {
			logger.error(ex.getMessage());
			throw new AlmeviaPluginException("002", ex.getMessage());
		}
		UploadFileResp bussnessResp = new UploadFileResp();
		// A result of 0 maps to OpeResult "1" with the file list, any other result to "0" with the
		// server's desc and no list, and a null reply to "0" with an empty desc; OpeCode is "" in
		// all three cases.
		if (uploadFileResp != null) {
			if (uploadFileResp.getResult() == 0) {
				// The file list is built only on success, so failed responses carry no OpeResp.
				List<FileList> fileList = createFileLists(uploadFileResp);
				// 封装响应信息
				bussnessResp.setOpeResult("1");
				bussnessResp.setOpeDesc(uploadFileResp.getDesc());
				bussnessResp.setOpeCode("");
				bussnessResp.setOpeResp(fileList);
				logger.info("==============上传成功======================");
			} else {
			    logger.info("上传失败！！！！！ECM返回错误信息："+JSON.toJSONString(uploadFileResp));
				bussnessResp.setOpeResult("0");
				bussnessResp.setOpeDesc(uploadFileResp.getDesc());
				bussnessResp.setOpeCode("");
				logger.info("==============上传失败======================");
			}
			logger.info("返回给业务系统的数据为："+JSON.toJSONString(bussnessResp));
		}
		else {
			bussnessResp.setOpeResult("0");
			bussnessResp.setOpeDesc("");
			bussnessResp.setOpeCode("");
			logger.error("上传返回对象："+JSON.toJSONString(uploadFileResp));
			logger.info("==============上传失败======================");
		}

		logger.info("插件返回业务系统信息>："+JSON.toJSONString(bussnessResp));
		logger.info("上传结束>>>>>>>>>>>>>>");
		return bussnessResp;

	}

	/**
	* @Description : 根据ECM返回的UploadFileResp组合业务系统需要的FileList列表
	* @param uploadFileResp
	* @return List<FileList>
	*/
	private List<FileList> createFileLists(com.valvarel.teamsun.tygm.bean.UploadFileResp uploadFileResp) {
		// The reply is serialised and re-parsed to reach map.pageIndex as a JSON array, because
		// the typed map holds String[] values.
		String ecmString  = JSON.toJSONString(uploadFileResp);
		logger.info("上传成功,ECM返回信息为："+ecmString);
		Map<String, String[]> map = uploadFileResp.getMap();
		List<FileList> fileList = new ArrayList<>();
		JSONArray pageIndex = null;
		pageIndex = JSONObject.parseObject(JSONObject.parseObject(ecmString).getJSONObject("map").toJSONString())
				.getJSONArray("pageIndex");
		logger.info("获取本次上传的页码集为："+pageIndex);
		// Each map key except pageIndex is a fileId whose array holds its file names, and one
		// FileList is built per name.
		for (Map.Entry<String, String[]> entry : map.entrySet()) {
			if ("pageIndex".equals(entry.getKey())) {
				continue;
			}
			String fileId = entry.getKey();
			String[] fileNames = entry.getValue();
			for (int i = 0; i < fileNames.length; i++) {
				FileList file = new FileList();
				file.setFileId(fileId);
				file.setFileName(fileNames[i]);
				if (pageIndex != null) {
					// The page index is taken by position within the current fileId's array, so it
					// restarts at 0 for each key: with pageIndex [3,4] and "F1" -> ["a","b"], a
					// gets 3 and b gets 4.
					file.setPageIndex(pageIndex.getIntValue(i));
				} else {
					// 默认按上传顺序编页码
					file.setPageIndex(i + 1);
				}
				// Entries follow the map's iteration order, with names in array order within each
				// fileId.
				fileList.add(file);
			}
		}
		return fileList;
	}

	
   /**
    * @Description: 获得当前服务器操作IP
    * @param perJsonObject
    * @return
    * @throws AlmeviaPluginException
    * String
    */
	private String initServerIP(final JSONObject perJsonObject) throws AlmeviaPluginException {
		// Every entry point reaches this check first, so a request without sysHead is rejected
		// with this message.
		if (perJsonObject.getJSONObject("sysHead") == null) {
			throw new AlmeviaPluginException("", "请求JSON中不存在sysHead 对象");
		}
		String opeSys = perJsonObject.getJSONObject("sysHead").getString("opeSys");
		String opeSubSys = perJsonObject.getJSONObject("sysHead").getString("opeSubSys");
		// location and areaCode are read from the top level of the request, beside sysHead rather
		// than inside it.
		String location = perJsonObject.getString("location");
		String areaCode = perJsonObject.getString("areaCode");
		if (location != null && !location.equals("")) {
			if (areaCode != null && !areaCode.equals("")) {
				String serverIp = null;
				logger.info("实例化上传对象");
				logger.info("业务系统传入系统号:" + opeSys + ";网络类型：" + location + "; 地区码：" + areaCode);
				// 组成key
				String ipKey = "areaCode_" + opeSys + "_" + location + "_" + areaCode;
				// The key is areaCode_<opeSys>_<location>_<areaCode>, e.g. opeSys 99710640000,
				// location "1", area "11" gives areaCode_99710640000_1_11; when opeSubSys is
				// 99710390000 it takes the place of opeSys in the key.
				if (opeSubSys != null && opeSubSys.equals("99710390000")) {
					ipKey = "areaCode_" + opeSubSys + "_" + location + "_" + areaCode;
				}
				logger.info("组成key:" + ipKey);
				try {
					// Lookup errors from PropertiesUtil are rethrown unchanged.
					serverIp = PropertiesUtil.get(ipKey);
				} catch (AlmeviaPluginException e) {
					throw e;
				}
				// A key with no configured IP fails with code "001" and names the key in the
				// message.
				if (serverIp == null) {
					logger.error(ipKey + " 操作类型和地区码不存在!");
					throw new AlmeviaPluginException("001", ipKey + " 操作类型和地区码不存在!");
				}
				// Every upload probes the resolved IP on SERVER_PORT before doing any work, and a
				// failed probe is reported as code "002".
				if (!PropertiesUtil.checkIpPort(serverIp, PropertiesUtil.get("SERVER_PORT"))) {
					logger.info(serverIp + "  " + PropertiesUtil.get("SERVER_PORT") + " ,网络连接异常");
					throw new AlmeviaPluginException("002",
							serverIp + "  " + PropertiesUtil.get("SERVER_PORT") + " ,网络连接异常");
				}
				logger.info("本地ip获取：" + serverIp);
				logger.info("根据网络类型：" + location + "; 地区码：" + areaCode + "; 获得操作内容管理平台省前置IP:" + serverIp);
				return serverIp; // 获得给服务器的前置IP
			} else {
				throw new AlmeviaPluginException("", "json 中不存在 location 字段");
			}
		} else {
			throw new AlmeviaPluginException("", "json 中不存在 location 字段");
		}
	}

	
	/**
	 * True only for a name with no directory part: "B01.zip" passes, while "a/B01.zip" gives
	 * getName "B01.zip" and fails.
	 */
	private static boolean isSingleFileName(String name) {
		return new File(name).getName().equals(name);
	}
	
	/**
	 * opeSys and opeSubSys are joined with no separator before the first underscore, giving
	 * <opeSys><opeSubSys>_<batchId>_<time><check>.zip.
	 */
	private String createZipNameAUD(String opeSys,String batchId,String opeSubSys){
		Date date = new Date();
		String time=DateUtil.dateTo14String(date);
		String subPkgName = batchId + "_"+ time;
		String checkStr = produceCheckStr(subPkgName); //校验字段
		return opeSys + opeSubSys + "_" +subPkgName+checkStr+".zip";
	}
	
	/**
	 * 生成ZIP名称
	 * @param opeSys
	 * @param batchId
	 * @return
	 */
	private String createZipName(String opeSys,String batchId){
		// The timestamp comes from DateUtil.dateTo14String, and the check string is computed from
		// "<batchId>_<time>" only, not from the prefix.
		Date date = new Date();
		String time=DateUtil.dateTo14String(date);
		String subPkgName = batchId + "_"+ time; //封包文件名称
		String checkStr = produceCheckStr(subPkgName); //校验字段
		return opeSys+"_"+subPkgName+checkStr+".zip";
	}
	
	/// <summary>
    /// 生成zip名称（以二级系统号为前缀）
    /// </summary>
    /// <param name="opeSubSys">二级系统号</param>
    /// <param name="batchId">二维码信息(批次号)</param>
    /// <returns>返回生成的zip名称</returns>
    private String createZipNameByOpeSubSys(String opeSubSys, String batchId)
    {
        // Same layout as createZipName, but with the sub-system number as the prefix.
        Date date = new Date();
        String time = DateUtil.dateTo14String(date);
        String subPkgName = batchId + "_" + time;
        String checkStr = produceCheckStr(subPkgName); //校验字段
        return opeSubSys + "_" + subPkgName + checkStr+".zip";
    }
	
	/// <summary>
    /// 生成校验码
    /// </summary>
    /// <param name="subPkgName">封包文件名称</param>
    /// <returns>返回生成的校验码</returns>
	private static String produceCheckStr(String subPkgName ){
		if(subPkgName != null && !subPkgName.equals("")){
			int sum = 0;
			// Adds the UTF-16 code of each character: for "A_1" the sum is 65 + 95 + 49 = 209.
			for(int i=0;i<subPkgName.length();i++){
				sum += subPkgName.charAt(i);
			}
			sum = sum%100;//控制在100内
			String result = "";
			// Keeps the result two digits wide: 209 % 100 = 9 becomes "09", while 31 stays "31".
			if(sum<10){
				result = "0" +sum;
			}else{
				result = sum + "";
			}
			return result;
		}
		// Null or empty input gives no check string; the callers always pass text containing "_",
		// so they never reach this line.
		return "";
	}

	public String getLocation() {
		return location;
	}

	public String getAreaCode() {
		return areaCode;
	}



	public CallBakI getCallBakI() {
		return callBakI;
	}

	public void setCallBakI(CallBakI callBakI) {
		this.callBakI = callBakI;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

}
