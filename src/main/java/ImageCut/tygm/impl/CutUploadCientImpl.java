/*
 * Validates a JSON upload request, lets a business handler transform it, packs the listed files
 * and the resulting JSON into a zip stream, and sends that stream to a server. The server IP comes
 * from a properties key built from the request's location and area code. cutUploadFile and
 * againCutUploadFile run the same sequence: parse, resolve IP and port, convert opeType, process
 * the business data, name the zip, compress, upload, then translate the server reply into a
 * CutUploadFileResp. Progress is reported through the caller's CutCallBakI at fixed points. Each
 * zip name ends with a two-digit checksum of the batch id and a timestamp.
 */
package ImageCut.tygm.impl;

import ImageCut.tygm.busi.Busi_99710640000;
import ImageCut.tygm.entity.CutFileList;
import ImageCut.tygm.entity.CutUploadFileResp;
import ImageCut.tygm.interfase.Busi_inter;
import ImageCut.tygm.interfase.CutCallBakI;
import ImageCut.tygm.interfase.CutUploadCientI;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.util.ChangeOpeTypeUtil;
import com.almevia.plugin.tygm.util.PropertiesUtil;
import com.valvarel.teamsun.tygm.bean.UploadFileRequ;
import com.valvarel.teamsun.tygm.bean.UploadFileResp;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;
import com.valvarel.teamsun.tygm.utils.AlmeviaCompress;
import com.valvarel.teamsun.tygm.utils.DateUtil;

import almevia.psbc.teamsun.networkio.tygm.impl.UploadCientImpl;
import almevia.psbc.teamsun.networkio.tygm.interfase.UploadCientI;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The upload methods take everything they use from their arguments and the properties file; the
 * fields below are not read by them.
 */
public class CutUploadCientImpl implements CutUploadCientI {
	
	private static final Logger logger = Logger.getLogger(CutUploadCientImpl.class);
	
	/**
	 * Set only by the constructor after validation; initServerIP reads location and areaCode from
	 * the request JSON instead.
	 */
	private String location;
	
	private String areaCode;
	
	private CutCallBakI callBakI;
	
	private String statu;
	
	private float rate;
	
	
	/**
	 * Accepts location only as exactly "1" or "2" and an areaCode of exactly two characters,
	 * failing with codes 001 and 002. A null argument raises NullPointerException from the equals
	 * or length call before either message is built.
	 */
	public CutUploadCientImpl(String location, String areaCode) throws AlmeviaPluginException {
		if(!location.equals("1") && !location.equals("2")){
			throw new AlmeviaPluginException("001","网络类型值格式不正确",this);
		}
		if(areaCode.length()!=2){
			throw new AlmeviaPluginException("002","地区码类型格式不正确",this);
		}
		this.location=location;
		this.areaCode=areaCode;
	}
	
	/**
	 * The callBakI parameter, not the field of the same name, receives all progress calls in this
	 * method.
	 */
	@SuppressWarnings("unused")
	@Override
	public CutUploadFileResp cutUploadFile(String requestJson,List<String> filePathList,CutCallBakI callBakI) throws AlmeviaPluginException{
		String encodingString = Charset.defaultCharset().toString();
		logger.info("当前系统编码格式为    ："+encodingString);
		logger.info("开始格式化json数据>");
		JSONObject json=null;
		try{
			// The cast sits inside the try, so text that parses to a JSON array or a non-object
			// value also lands in the catch and becomes a plugin exception with an empty code.
			json = (JSONObject)JSONObject.parse(requestJson);
		}catch(Exception e){
			logger.error("解析JSON异常:"+e.getMessage());
			throw new AlmeviaPluginException("", "解析JSON异常:"+e.getMessage());
		}
		logger.info("插件收到业务系统json为:"+json);
	        
		//获取配置文件中的网络映射该对应的ip
		String serverIP = initServerIP(json);
		// The port is converted with Integer.valueOf only when the upload request is built, so a
		// missing or non-numeric SERVER_PORT surfaces as NumberFormatException after business
		// processing and compression have already run.
		String portString = PropertiesUtil.getInstance().getProperty("SERVER_PORT");
		JSONObject busiAfterJson = null;
		// A request without sysHead has already been rejected inside initServerIP, so these reads
		// assume it exists; batchId additionally needs a busi object.
		String opeSys = json.getJSONObject("sysHead").getString("opeSys");
		
		String batchId = json.getJSONObject("busi").getString("batchId");
		
		
		String opeType = json.getJSONObject("sysHead").getString("opeType");
		
		logger.info("获取一期操作类型："+opeType);
		
		// The converted opeType is written back into sysHead before processBusi_service runs, so
		// the business handler sees the converted value rather than the one the caller sent.
		opeType = ChangeOpeTypeUtil.changeOpeType(opeType);
		
		 logger.info("对应二期操作类型"+opeType);
		
		json.getJSONObject("sysHead").put("opeType", opeType);

		if(json.getJSONObject("sysHead")!=null){
			// A null or empty opeSys is rejected here; among non-empty values only 99710640000 is
			// processed and every other code throws.
			if(!"".equals(opeSys) && opeSys!=null){
				//业务处理
				if("99710640000".equals(opeSys)){
					logger.info("接入系统为网点授权集中展业系统-----------------");
					Busi_inter busi = new Busi_99710640000();
					//业务处理
					busiAfterJson = busi.processBusi_service(json,filePathList);
					// Progress sequence: stage "1" is set to 1 after business processing, stage
					// "2" starts at 0, reaches 0.5 inside the zip builder and 1 after compression,
					// then stage "4" is set to 0 before the upload starts.
					callBakI.upadte("1", 1);//进度为1
					callBakI.upadte("2", 0);
					// The zip name is fixed before compression because
					// createUploadFileOfZipInputStream also stores it inside the JSON packed into
					// the archive.
					String zipName = null;
					if(opeSys.equals("99361100000")){
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName = createZipName(opeSubSys,batchId);
					}else if(opeSys.equals("99508880000")){
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName= createZipNameAUD(opeSys, batchId, opeSubSys);
					}else {
						zipName = createZipName(opeSys,batchId);
					}
					logger.info("生成ZIP名称:"+zipName);
					long startZip = System.currentTimeMillis();
					logger.info("开始进行压缩，开始时间为："+startZip);
					InputStream inputStream = createUploadFileOfZipInputStream(filePathList,busiAfterJson,zipName,callBakI);
					callBakI.upadte("2", 1);
					long endZip = System.currentTimeMillis();
					logger.info("完成压缩，压缩时间为："+endZip);
					logger.info("压缩文件消耗的时间为："+(endZip-startZip));
					//文件上传
					long startUpload = System.currentTimeMillis();
					logger.info("开始进行压缩，开始时间为："+startUpload);
					callBakI.upadte("4", 0);
					UploadFileRequ uploadFileRequ=new UploadFileRequ(serverIP,Integer.valueOf(portString),zipName,callBakI,inputStream,0);
					// Server-side upload failures come back as a response with result "0"; only a
					// transport exception from the client turns into a thrown
					// AlmeviaPluginException.
					CutUploadFileResp resp =createUploadClientAndGetUploadResult(uploadFileRequ);
					long endUpload = System.currentTimeMillis();
					logger.info("完成压缩，压缩时间为："+endUpload);
					logger.info("压缩文件消耗的时间为："+(endUpload-startUpload));
					return resp;
				}else{
					throw new AlmeviaPluginException("", "内容管理平台插件还不支持此系统----------------");
				}
			}else{
				throw new AlmeviaPluginException("", "sysHead中不存在opeSys字段或者为空");
			}
		}else{
			throw new AlmeviaPluginException("", "请求JSON中不存在sysHead 对象");
		}
	}
	
	
/*
 * 重新上传所用到的方法
 */
	@SuppressWarnings("unused")
	@Override
	public CutUploadFileResp againCutUploadFile(String requestJson,List<String> filePathList,CutCallBakI callBakI) throws AlmeviaPluginException{
		// Runs exactly the same steps as cutUploadFile, so any change to parsing, naming, progress
		// updates or upload handling must be made in both methods to keep first uploads and
		// re-uploads consistent.
		String encodingString = Charset.defaultCharset().toString();
		logger.info("当前系统编码格式为    ："+encodingString);
		logger.info("开始格式化json数据>");
		JSONObject json=null;
		try{
			json = (JSONObject)JSONObject.parse(requestJson);
		}catch(Exception e){
			logger.error("解析JSON异常:"+e.getMessage());
			throw new AlmeviaPluginException("", "解析JSON异常:"+e.getMessage());
		}
		logger.info("插件收到业务系统json为:"+json);
	        
		//获取配置文件中的网络映射该对应的ip
		String serverIP = initServerIP(json);
		String portString = PropertiesUtil.getInstance().getProperty("SERVER_PORT");
		JSONObject busiAfterJson = null;
		String opeSys = json.getJSONObject("sysHead").getString("opeSys");
		
		String batchId= json.getJSONObject("busi").getString("batchId");
		
		String opeType = json.getJSONObject("sysHead").getString("opeType");
		
		logger.info("获取一期操作类型："+opeType);
		
		opeType = ChangeOpeTypeUtil.changeOpeType(opeType);
		
		 logger.info("对应二期操作类型"+opeType);
		
		json.getJSONObject("sysHead").put("opeType", opeType);

		if(json.getJSONObject("sysHead")!=null){
			if(!"".equals(opeSys) && opeSys!=null){
				//业务处理
				if("99710640000".equals(opeSys)){
					logger.info("接入系统为网点授权集中展业系统-----------------");
					Busi_inter busi = new Busi_99710640000();
					//业务处理
					busiAfterJson = busi.processBusi_service(json,filePathList);
					callBakI.upadte("1", 1);//进度为1
					callBakI.upadte("2", 0);
					String zipName = null;
					if(opeSys.equals("99361100000")){
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName = createZipName(opeSubSys,batchId);
					}else if(opeSys.equals("99508880000")){
						String opeSubSys = json.getJSONObject("sysHead").getString("opeSubSys");
						zipName= createZipNameAUD(opeSys, batchId, opeSubSys);
					}else {
						zipName = createZipName(opeSys,batchId);
					}
					logger.info("生成ZIP名称:"+zipName);
					long startZip = System.currentTimeMillis();
					logger.info("开始进行压缩，开始时间为："+startZip);
					InputStream inputStream = createUploadFileOfZipInputStream(filePathList,busiAfterJson,zipName,callBakI);
					callBakI.upadte("2", 1);
					long endZip = System.currentTimeMillis();
					logger.info("完成压缩，压缩时间为："+endZip);
					logger.info("压缩文件消耗的时间为："+(endZip-startZip));
					//文件上传
					long startUpload = System.currentTimeMillis();
					logger.info("开始进行压缩，开始时间为："+startUpload);
					callBakI.upadte("4", 0);
					UploadFileRequ uploadFileRequ=new UploadFileRequ(serverIP,Integer.valueOf(portString),zipName,callBakI,inputStream,0);
					CutUploadFileResp resp =createUploadClientAndGetUploadResult(uploadFileRequ);
					long endUpload = System.currentTimeMillis();
					logger.info("完成压缩，压缩时间为："+endUpload);
					logger.info("压缩文件消耗的时间为："+(endUpload-startUpload));
					return resp;
				}else{
					throw new AlmeviaPluginException("", "内容管理平台插件还不支持此系统----------------");
				}
			}else{
				throw new AlmeviaPluginException("", "sysHead中不存在opeSys字段或者为空");
			}
		}else{
			throw new AlmeviaPluginException("", "请求JSON中不存在sysHead 对象");
		}
	}
	
	/**
	 * Read only by the pause check in createUploadFileOfZipInputStream; while it stays 0 the 100
	 * ms pause happens on every call.
	 */
	private static int zipSize=0;
	
	/**
	 * 创建文件上传对象流
	 * @param upload
	 * @param requestJson
	 * @param zipName
	 * @param callBakI
	 * @return
	 * @throws AlmeviaPluginException 
	 */
	private InputStream createUploadFileOfZipInputStream(List<String> upload,JSONObject requestJson,String zipName,CutCallBakI callBakI) throws AlmeviaPluginException{
		logger.info("文件列表："+JSONArray.toJSONString(upload));
		// Only the bare file names are collected, in the same order as the paths, and duplicates
		// are kept, so the JSON's files list lines up index by index with the paths given to the
		// compressor.
		List<String> fileNameList=new ArrayList<String>();
		for (String filePath : upload) {
			File file=new File(filePath);
			logger.info("上传文件顺序："+filePath);
			fileNameList.add(file.getName());
		}

		// This mutates the business JSON returned by processBusi_service, adding files and
		// zipName, and the serialized result becomes the JSON text packed into the archive.
		requestJson.put("files", fileNameList);
		System.out.println("upload zipName:"+zipName);
		requestJson.put("zipName", zipName);

		logger.info("msg 文件内容:"+requestJson.toJSONString());
		System.out.println("msg content:"+requestJson.toJSONString());
		// Marks compression half done before the archive is built, matching the 0 and 1 updates
		// made by the caller around this call.
		callBakI.upadte("2", 0.5F);
		if(zipSize%10==0){
		try {
				Thread.currentThread().sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}}
		AlmeviaCompress almeviaCompress=new AlmeviaCompress();
		InputStream inStream =null;
		// Compression is tried twice with a fresh AlmeviaCompress. Any Throwable, including Errors,
		// triggers the retry. A second failure becomes code "008".
		try {
			inStream = almeviaCompress.compressZipInputStream(upload, requestJson.toJSONString());				
		} catch (Throwable e) {
			logger.info("文件压缩出错，重新进行压缩处理并再次上传");
			try {
				almeviaCompress=null;
				almeviaCompress=new AlmeviaCompress();
				inStream = almeviaCompress.compressZipInputStream(upload, requestJson.toJSONString());
			} catch (Throwable e1) {
				throw new AlmeviaPluginException("008",e1.getMessage());
			}
				
		}
		return inStream;
	}

	/**
	 * 创建上传客户端，进行文件上传操作，获取上传结果
	 * @param uploadFileRequ
	 * @return
	 * @throws AlmeviaPluginException 
	 */
	private CutUploadFileResp createUploadClientAndGetUploadResult(UploadFileRequ uploadFileRequ) throws AlmeviaPluginException{
		// A new upload client is created per call, so no connection state carries over between
		// uploads.
		UploadCientI uploadCientI=new UploadCientImpl();
		UploadFileResp uploadFileResp=null;
		try {
			uploadFileResp = uploadCientI.uploadTheFileOfZIP(uploadFileRequ);
		} catch (AlmeviaPsbcPluginException ex) {
			logger.error(ex.getMessage());
			// A client exception is rewrapped with code 002, the same code the constructor uses
			// for a bad area code, keeping only the message.
			throw new AlmeviaPluginException("002",ex.getMessage());
		}
		CutUploadFileResp bussnessResp = new CutUploadFileResp();
		if(uploadFileResp!=null){
			// Result 0 maps to uploadCutResult "1" with the file list attached; any other result
			// maps to "0" with the server's description and no file list. The code field is always
			// empty.
			if(uploadFileResp.getResult()==0){//上传正常
				List<CutFileList> fileList=createFileLists(uploadFileResp);//二期返回的所有文件清单信息
				bussnessResp.setUploadCutResult("1");
				bussnessResp.setUploadCutDesc(uploadFileResp.getDesc());
				bussnessResp.setUploadCutCode("");
				bussnessResp.setUploadCutResp(fileList);
				logger.info("==============上传成功======================");
			}else{
				logger.info("上传失败！！！！！ECM返回错误信息："+JSONObject.toJSONString(uploadFileResp));
				bussnessResp.setUploadCutResult("0");
				bussnessResp.setUploadCutDesc(uploadFileResp.getDesc());
				bussnessResp.setUploadCutCode("");
				logger.info("==============上传失败======================");
			}
			logger.info("返回给业务系统的数据为："+JSONObject.toJSONString(bussnessResp));
		}else{
			// A null reply from the client is reported as failure "0" with an empty description
			// instead of throwing.
			bussnessResp.setUploadCutResult("0");
			bussnessResp.setUploadCutDesc("");
			bussnessResp.setUploadCutCode("");
			logger.error("上传返回对象："+JSONObject.toJSONString(uploadFileResp));
			logger.info("==============上传失败======================");
		}
		logger.info("插件返回业务系统信息>："+JSONObject.toJSONString(bussnessResp));
		logger.info("上传结束>>>>>>>>>>>>>>>");
		return bussnessResp;
	}


	/**
	 * 将二期上传成功后返回的文件信息整理为文件列表
	 * @param uploadFileResp
	 * @return
	 */
	private List<CutFileList> createFileLists(UploadFileResp uploadFileResp){
		logger.info("上传成功！ECM返回信息："+JSONObject.toJSONString(uploadFileResp));
		// Each map entry except pageIndex is a file id with its names; for example "f1" mapped to
		// ["a.jpg","b.jpg"] yields two entries with page indexes 1 and 2. Entry order follows the
		// map's own iteration order.
		Map<String, String[]> map = uploadFileResp.getMap();
		List<CutFileList> fileList=new ArrayList<CutFileList>();
		for (Map.Entry<String, String[]> entry : map.entrySet()) {
			// The pageIndex key is not a file id, so it is excluded from the list.
			if(!"pageIndex".equals(entry.getKey())){
				String fileId = entry.getKey();
				String[] fileNames = entry.getValue();
				for (int i = 0; i < fileNames.length; i++) {
					CutFileList file = new CutFileList();
					file.setCutFileId(fileId);
					file.setCutFileName(fileNames[i]);
					file.setCutPageIndex((i+1));//二期文件名序号从1开始
					fileList.add(file);
				}
			}
		}
		
		return fileList;
	}
	/**
	 * 初始化ECM服务端IP地址
	 * @param perJsonObject
	 * @return
	 * @throws AlmeviaPluginException 
	 */
	private String initServerIP(JSONObject perJsonObject) throws AlmeviaPluginException{
		String serverIp;
		// This check runs before the callers read sysHead, so a missing sysHead fails here with a
		// message rather than a NullPointerException.
		if(perJsonObject.getJSONObject("sysHead")==null){
			throw new AlmeviaPluginException("", "请求JSON中不存在sysHead 对象");
		}
		String opeSys = perJsonObject.getJSONObject("sysHead").getString("opeSys");
		// These come from the top level of the request JSON, not from sysHead and not from the
		// fields set by the constructor.
		String location = perJsonObject.getString("location");
		String areaCode = perJsonObject.getString("areaCode");
		
		if(location==null||location.equals("")){
			throw new AlmeviaPluginException("", "json 中不存在 location 字段");
		}
		if(areaCode==null||areaCode.equals("")){
			throw new AlmeviaPluginException("", "json 中不存在 areaCode 字段");
		}
		logger.info("实例化上传对象");
		logger.info("业务系统传入系统号:"+opeSys+";网络类型："+location+"; 地区码："+areaCode);
		
		// For location "1" and areaCode "11" the key is areaCode_1_11, which must exist in the
		// properties file.
		String ipKey ="areaCode_"+location+ "_" +areaCode;
		logger.info("组成key:"+ipKey);
		
		try {
			serverIp = PropertiesUtil.get(ipKey);
		} catch (AlmeviaPluginException e) {
			throw e;
		}
		// A key with no configured value fails with code 001 and the key in the message, so the
		// missing property can be identified from the log.
		if(serverIp==null){
			logger.error(ipKey+" 操作类型和地区码不存在!");
			throw new AlmeviaPluginException("001", ipKey+" 操作类型和地区码不存在!");
		}
		logger.info("本地ip获取："+serverIp);
		logger.info("根据网络类型："+location+"; 地区码："+areaCode+"; 获得操作内容管理平台省前置IP:"+serverIp);
		return serverIp;
	}
	
	/**
	 * 创建符合要求的zip压缩包文件名
	 * 命名规则：{系统号}{子系统号}_{批次号}_{日期}{校验位}.zip
	 * @param opeSys
	 * @param batchId
	 * @param opeSubSys
	 * @return
	 */
	private String createZipNameAUD(String opeSys,String batchId,String opeSubSys){
		// Produces opeSys followed directly by opeSubSys, then _batchId_timestamp and the
		// two-digit checksum; the checksum covers only batchId_timestamp, not the system codes.
		Date date = new Date();
		String time = DateUtil.dateTo14String(date);
		String subPkgName = batchId + "_" + time;
		String checkStr = produceCheckStr(subPkgName);
		return opeSys + opeSubSys + "_" + subPkgName + checkStr + ".zip";
	}
	/*
	 * 命名规则：{系统号}_{批次号}_{日期}{校验位}.zip
	 */
	private String createZipName(String opeSys,String batchId) {
		// With opeSys "S" and batchId "B" the result is S_B_ followed by the timestamp, the
		// checksum and .zip.
		Date date = new Date();
		String time = DateUtil.dateTo14String(date);
		String subPkgName = batchId + "_" + time;
		String checkStr = produceCheckStr(subPkgName);
		return opeSys + "_" + subPkgName + checkStr + ".zip";
	}
	
	/**
	 * 根据zip命名规则内容生成校验字符串
	 * @param subPkgName
	 * @return
	 */
	private static String produceCheckStr(String subPkgName) {
		// Null or empty input yields no checksum at all, so the name would lack its two digits;
		// callers always pass a non-empty string since it contains at least the underscore.
		if (subPkgName == null || subPkgName.equals("")) {
			return "";
		}
		// Sums the char codes and keeps the last two decimal digits; for "A_1", 65+95+49=209,
		// 209%100=9, giving "09".
		int sum = 0;
		for (int i = 0; i < subPkgName.length(); i++) {
			sum += subPkgName.charAt(i);
		}
		sum = sum % 100;
		String result = "";
		// sum%100 is 0 to 99 for a non-negative sum, so padding one-digit values keeps the
		// checksum exactly two characters wide.
		if (sum < 10) {
			result = "0" + sum;
		} else {
			result = sum + "";
		}
		return result;
	}
	
	public static void main(String[] args) {
	}
	
	public String getLocation() {
		return location;
	}

	public String getAreaCode() {
		return areaCode;
	}
	
	/**
	 * Neither upload method reads this field; they use the callback passed as an argument.
	 */
	public CutCallBakI getCallBakI() {
		return callBakI;
	}

	public void setCallBakI(CutCallBakI callBakI) {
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
