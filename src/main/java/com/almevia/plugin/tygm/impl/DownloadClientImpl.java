/*
 * Downloads files from a front server over socket sessions and saves them under a local directory.
 * A string request is parsed first, and its location, areaCode and sysHead.opeSys pick a
 * configured server address and port. Those two fields are then stripped, and the rest is
 * validated before any transfer. downloadService sends the first page, reads the total page count
 * from the reply and requests each later page, writing each file under the save path.
 * selectFileIdResp first queries file ids by batch and then downloads each id as a T01302 request.
 * The request builders read the instance's serverIp and port, and downloadFile opens one session
 * per request and blocks until the server closes it.
 */
package com.almevia.plugin.tygm.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.entity.DownLoadFileResp;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.interfase.CallBakI;
import com.almevia.plugin.tygm.interfase.DownloadClientI;
import com.almevia.plugin.tygm.util.JsonValidator;
import com.almevia.plugin.tygm.util.PropertiesUtil;
import com.valvarel.teamsun.tygm.bean.ElectronicFile;
import com.valvarel.teamsun.tygm.bean.PickUpFileRequ;
import com.valvarel.teamsun.tygm.bean.PickUpFileResp;
import com.valvarel.teamsun.tygm.bean.SelectFileIdRequ;
import com.valvarel.teamsun.tygm.bean.SelectFileIdResp;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;

import almevia.psbc.teamsun.networkio.tygm.socket.client.connector.AINioSocketConnector;
import almevia.psbc.teamsun.networkio.tygm.socket.client.handler.PickUpFileHandler;
import almevia.psbc.teamsun.networkio.tygm.socket.client.handler.PickUpFileHandlerForDownload;
import almevia.psbc.teamsun.networkio.tygm.socket.client.handler.SelectFileIdHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;
import org.apache.mina.core.session.IoSession;

/**
 * Each instance keeps the server address and port set by its three-argument constructor. The
 * no-argument constructor sets none; its methods that take the request as a string pick the server
 * from the request.
 */
public class DownloadClientImpl implements DownloadClientI {
	private static final Logger logger = Logger.getLogger(DownloadClientImpl.class);
	// 服务端IP 地址
	private String serverIp;
	// 服务端IP 端口
	private int port;
	private static String fileSavePath;
	private  static CountDownLatch  countDownLatch=null;
	

	/**
	 * Builds the configuration key from opeSys, location and areaCode, reads a comma-separated
	 * address list and the shared port, then picks one entry at random. For example, a value
	 * listing two addresses splits into two entries, and nextInt(2) picks index 0 or 1. A
	 * SERVER_PORT value that is not an integer makes Integer.valueOf throw NumberFormatException.
	 */
	public DownloadClientImpl(String location, String areaCode,String opeSys) throws AlmeviaPluginException {

		logger.info("实例化下载对象");
		logger.info("业务系统传入网络类型：" + location + "; 地区码：" + areaCode);
		String ipKey = "areaCode_"+opeSys+"_" + location + "_" + areaCode;
		String area = null;
		String[] serverIPs = null;
		try {
		// 获取其他配置参数
		area = PropertiesUtil.get(ipKey);

		port = Integer.valueOf(PropertiesUtil.get("SERVER_PORT"));

		} catch (AlmeviaPluginException e) {
			// Rethrown unchanged, so a failed lookup reaches the caller as the same
			// AlmeviaPluginException.
			throw e;
		}
		logger.info("area:" + area);
		serverIPs = area.split(",");
		// 从配置的多个IP中随机选取一个
		Random random = new Random();
		int serverIpLength = serverIPs.length;
		int ipIndex = random.nextInt(serverIpLength);

		serverIp = serverIPs[ipIndex];
		logger.info("本地ip获取：" + serverIp);

		logger.info("根据网络类型：" + location + "; 地区码：" + areaCode
				+ "; 获得操作内容管理平台省前置IP:" + serverIp + "  ;端口:" + port);
	}

	/**
	 * 默认构造器 创建一个无参数的对象
	 */
	public DownloadClientImpl() {
	}

	/**
	 * Writes the page number and a blank busi.version back into the caller's JSON, then wraps the
	 * whole request as one PickUpFileRequ aimed at this instance's server. Codes T01201, T01202
	 * and T01207 get pickup type "0" with no save path, while T01302 and T01306 get type "1" with
	 * the save path. Any other code returns an empty list, and downloadService's get(0) then
	 * throws IndexOutOfBoundsException.
	 */
	public List<PickUpFileRequ> processRequestJson(JSONObject requestJson,String savePath) {
		List<PickUpFileRequ> pickUpFileRequs = new ArrayList<PickUpFileRequ>();
		String opeType = requestJson.getJSONObject("sysHead").getString(
				"opeType");
		
		
		String pageIndex =null;
		String requesPageIndex = requestJson.getJSONObject("busi").getString("pageIndex");
		// Null and empty both fall back to page 1; for example pageIndex "" becomes "1", while "3"
		// is kept.
		if(requesPageIndex!=null && !requesPageIndex.equals("")){
			pageIndex = requestJson.getJSONObject("busi").getString("pageIndex");
		}else{
			pageIndex = "1";
		}
		
		requestJson.getJSONObject("busi").put("pageIndex", pageIndex );
		requestJson.getJSONObject("busi").put("version","" );
		
		logger.info("交易码为：" + opeType);
		if ("T01207".equals(opeType)) {
			// 创建下载请求入参
			PickUpFileRequ requ = new PickUpFileRequ(serverIp, port,
					requestJson.toString(), "0");
			// 加入到返回列表中
			pickUpFileRequs.add(requ);
		}
		// 如果是产品信息查询
		else if ("T01202".equals(opeType)) {
			// 创建下载请求入参
			PickUpFileRequ requ = new PickUpFileRequ(serverIp, port,
					requestJson.toString(), "0");
			// 加入到返回列表中
			pickUpFileRequs.add(requ);
		}
		// 如果是文件下载
		else if ("T01302".equals(opeType)) {
			// 创建下载请求入参
			PickUpFileRequ requ = new PickUpFileRequ(serverIp, port,
					requestJson.toString(), "1",savePath);
			// 加入到返回列表中
			pickUpFileRequs.add(requ);
		}
		// 图片下载
		else if ("T01306".equals(opeType)) {
			// 创建下载请求入参
			PickUpFileRequ requ = new PickUpFileRequ(serverIp, port,
					requestJson.toString(), "1",savePath);
			// 加入到返回列表中
			pickUpFileRequs.add(requ);
		}
		// 如果是影像查询
		else if ("T01201".equals(opeType)) {
			// 创建下载请求入参
			PickUpFileRequ requ = new PickUpFileRequ(serverIp, port,
					requestJson.toString(), "0");
			// 加入到返回列表中
			pickUpFileRequs.add(requ);
		}

		return pickUpFileRequs;

	}
	
	/**
	 * Unlike processRequestJson, this does not touch pageIndex or version. selectFileIdService
	 * takes the first element, so its request needs opeType T01201 to yield one.
	 */
	public List<SelectFileIdRequ> processSelectFileIdRequestJson(JSONObject requestJson,String savePath) {
		List<SelectFileIdRequ> selectFileIdRequs = new ArrayList<SelectFileIdRequ>();
		String opeType = requestJson.getJSONObject("sysHead").getString(
				"opeType");

		// 只有 T01201 会加入返回列表，其余交易码仅创建请求对象
		if ("T01207".equals(opeType)) {
			// 创建下载请求入参
			PickUpFileRequ requ = new PickUpFileRequ(serverIp, port,
					requestJson.toString(), "0");
		}else if ("T01203".equals(opeType)) {
			// 创建下载请求入参
			PickUpFileRequ requ = new PickUpFileRequ(serverIp, port,
					requestJson.toString(), "0");
		}
		// 如果是产品信息查询
		else if ("T01202".equals(opeType)) {
			// 创建下载请求入参
			PickUpFileRequ requ = new PickUpFileRequ(serverIp, port,
					requestJson.toString(), "0");
		}
		// 如果是文件下载
		else if ("T01302".equals(opeType)) {
			// 创建下载请求入参
			PickUpFileRequ requ = new PickUpFileRequ(serverIp, port,
					requestJson.toString(), "1",savePath);
		}else if ("T01306".equals(opeType)) {
			// 创建下载请求入参
			PickUpFileRequ requ = new PickUpFileRequ(serverIp, port,
					requestJson.toString(), "1",savePath);
		}
		// 如果是影像查询
		else if ("T01201".equals(opeType)) {
			// 创建下载请求入参
			SelectFileIdRequ requ = new SelectFileIdRequ(serverIp, port,
					requestJson.toString(), "0");
			// 加入到返回列表中
			selectFileIdRequs.add(requ);
		}

		return selectFileIdRequs;

	}
	
	/**
	 * <p>Title: downloadService</p>
	 * <p>Description: 文件下载服务</p>
	 * @param requestJson
	 * @param fileSavePath  传入路径
	 * @param callBakI
	 * @return
	 * @throws AlmeviaPluginException
	 */
	private DownLoadFileResp downloadService(JSONObject requestJson,String fileSavePath,CallBakI callBakI) throws AlmeviaPluginException{
		
		// 保存文件的路径列表
		List<String> filePathList = new ArrayList<String>();
		
		
		
		// 获取下载请求的报文列表
		List<PickUpFileRequ> pickUpFileRequs = processRequestJson(requestJson,fileSavePath);
		
		// 取第一个请求
		PickUpFileRequ pickUpFileRequ = pickUpFileRequs.get(0);
			
		// 新建DownloadClientImpl对象
		DownloadClientImpl downloadClientImpl = new DownloadClientImpl();	
		
		// 获取返回列表
		PickUpFileResp pickUpFileResp = null ;
		// Holds the last error seen; any non-null value marks the whole download as failed, even
		// when later pages succeed.
		String errMessage = null;
		/**
		 * 第一次下载
		 */
		try {
			// Runs on a fresh no-argument instance, which works because downloadFile reads the
			// server from the request, not from the instance.
			pickUpFileResp = downloadClientImpl.downloadFile(pickUpFileRequ);
			// 获取当前下载文件（或文件组）的组名/文件名
			String absolutePath = "" ;
			// If the download handler already saved the file, that path is used as is. Otherwise
			// the file is written locally; a reply without a file throws there.
			if(pickUpFileResp.getFileList() != null && pickUpFileResp.getFileList().size()>0
					&& ((ElectronicFile) pickUpFileResp.getFileList().get(0)).getFilePath() != null){
				absolutePath = ((ElectronicFile) pickUpFileResp.getFileList().get(0)).getFilePath();
			}else{
				logger.info("调用了writeFile方法");
				absolutePath = writeFile(requestJson,fileSavePath,pickUpFileResp);
			}
			filePathList.add(absolutePath);
		} catch (AlmeviaPsbcPluginException e) {
			errMessage = e.getMessage();
		}

		/**
		 * 如果影像有分页（第一页下载失败时无页数）
		 */
		int totalPage = pickUpFileResp == null ? 0 : pickUpFileResp.getTotalPage();
		// Pages 2 through totalPage are fetched one by one, since page 1 came from the first
		// request; with totalPage 3 the loop runs for i = 2 and i = 3.
		for(int i = 2;i < totalPage+1 ; i++){
			// Writes the page number into the caller's JSON, so writeFile reads it back to name
			// the file, and after the loop busi.pageIndex holds the last page.
			requestJson.getJSONObject("busi").put("pageIndex", String.valueOf(i));
			requestJson.getJSONObject("busi").put("version", "");
			
			System.err.println("获取的报文为："+requestJson.toJSONString());
			// 下载
			PickUpFileRequ requ = new PickUpFileRequ(serverIp, port,
					requestJson.toString(), "1",fileSavePath);
			
			// Later pages always use pickup type "1" and this instance's server, whatever type the
			// first request had.
			try {
				pickUpFileResp = downloadClientImpl.downloadFile(requ);
			} catch (AlmeviaPsbcPluginException e) {
				errMessage = e.getMessage();
				// A page whose download failed adds no entry, so the size check below fails as
				// well.
				continue;
			}
			
			String absolutePath = null;
			
			try {
				absolutePath = writeFile(requestJson,fileSavePath,pickUpFileResp);
			} catch (AlmeviaPsbcPluginException e) {
				errMessage = e.getMessage();
			}
			
			// A page whose write failed adds null here; its error is kept in errMessage.
			filePathList.add(absolutePath);
		}
		
		// 新建返回对象
		DownLoadFileResp downLoadFileResp = new DownLoadFileResp();
		
			
		// Success needs every page saved and no error on the way. For example, totalPage 3 with
		// every page saved gives 1 + 2 = 3. Otherwise opeResult and filePath stay unset and the
		// callback is not called.
		if(totalPage == filePathList.size() && errMessage == null){
			
			// Progress is reported only here, as 1.0 after all pages; the loop makes no calls to
			// the callback.
			callBakI.upadte("",1.0f);
			downLoadFileResp.setOpeResult("0");
			downLoadFileResp.setFilePath(filePathList);
			
			logger.info("插件返回业务系统对象：" + JSON.toJSONString(downLoadFileResp));
			
		}else{
			logger.info("下载失败，错误信息为：" + errMessage);
		}
		
	
		return downLoadFileResp;
	}
	
	
	
	/**
	 * <p>Title: writeFile</p>
	 * <p>Description:  将单条报文对应的文件写入硬盘中
	 * </p>
	 * @param requestJson  报文
	 * @param fileSavePath 保存路径
	 * @param pickUpFileResp   从前置返回的报文对应
	 * @return
	 * @throws AlmeviaPsbcPluginException 
	 */
	private String writeFile(JSONObject requestJson,String fileSavePath,PickUpFileResp pickUpFileResp) throws AlmeviaPsbcPluginException{
		// Names the file fileId_pageIndex.type from the request's busi fields and the first
		// returned file's type, so page 2 of fileId A1 with type jpg becomes A1_2.jpg under
		// fileSavePath. An existing file with that name is overwritten, and any write failure
		// comes back as AlmeviaPsbcPluginException with code 001.
		logger.info("pickUpFileResp******"+pickUpFileResp);
		String fileId = requestJson.getJSONObject("busi").getString("fileId");
		
		String pageIndexStr = requestJson.getJSONObject("busi").getString("pageIndex");
		
		// The front server's error reply carries no file.
		if (pickUpFileResp.getResult() != 0) {
			throw new AlmeviaPsbcPluginException("002", "前置未返回文件");
		}
		// Only logged; the file name takes its extension from the ElectronicFile instead.
		String fileType = pickUpFileResp.getFileType();
		String splitLine = System.getProperty("file.separator");
		logger.info("获取本次下载的文件类型为：" + fileType);
		
		String absolutePath = "";
		
		ElectronicFile electronicFile = null;
		
					// 获取本次下载的文件
		electronicFile = (ElectronicFile) pickUpFileResp.getFileList().get(0);
					
		logger.info("本次获取ElectronicFile："+electronicFile);
		
		
		String fileName = fileId + "_" + pageIndexStr +
						"." + electronicFile.getFileType();
					// 拼接文件保存的绝对路径
		absolutePath = fileSavePath + splitLine + fileName;
		
		logger.info("本次操作文件保存全路径为：" + absolutePath);
		try { 
			// A name without separators or dot entries puts the file directly in fileSavePath; a
			// rejected name raises an IOException, which the catch below turns into code 001.
			if (!isPlainFileName(fileName)) {
				throw new IOException("文件名不合法：" + fileName);
			}
			
			FileOutputStream out = new FileOutputStream(new 
					File(absolutePath),false); 
			try {
				out.write(electronicFile.getFileByte());
				
				out.flush(); 
			} finally {
				// Closing in finally releases the stream even when write throws.
				out.close(); 
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace(); 
			throw new AlmeviaPsbcPluginException("001", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new AlmeviaPsbcPluginException("001", e.getMessage()); }
		
		
		
		return absolutePath;
	}

	/**
	 * Passes only names with no slash or backslash, that are not "." or "..", and whose
	 * File.getName is the name itself; for example, A1_2.jpg passes and a/b.jpg fails.
	 */
	private static boolean isPlainFileName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& !".".equals(name) && !"..".equals(name)
				&& new File(name).getName().equals(name);
	}
	
	/**
	 * 下载图片接口
	 * @param requestJson
	 * @param callBakI
	 * @param fileSavePath
	 * @return
	 * @throws AlmeviaPluginException
	 */
	@Override
	public DownLoadFileResp downloadAllTheImage(JSONObject requestJson,
			CallBakI callBakI, String fileSavePath) throws AlmeviaPluginException {
		// The download goes to this instance's serverIp and port; downLoadByBatchId calls this on
		// an instance built by the three-argument constructor. location and areaCode are removed
		// first, so the validator sees the request without them.
		logger.info("进入JPG下载》");
		String opeType = requestJson.getJSONObject("sysHead").getString("opeType");

		requestJson.remove("location");
		logger.info("移除 location字段");
		requestJson.remove("areaCode");
		logger.info("移除 areaCode字段");
		// 校验json数据格式的合法性及数据字段的有效性
		JsonValidator.getInstanse().validate(requestJson.toString(),opeType);
			
		
		return downloadService(requestJson,fileSavePath,callBakI);
	}
	@Override
	public DownLoadFileResp downloadAllTheImage(String param,
			CallBakI callBakI, String fileSavePath) throws AlmeviaPluginException {
		logger.info("进入JPG下载》");
		// 校验业务系统下发的下载路径是否存在
		logger.info("接收到业务系统发送到内管的下载路径："+fileSavePath);
		// The existence check only logs; a missing directory is not created here, and the request
		// still goes ahead.
		File file  = new File(fileSavePath);
		if (file.exists()) {
			logger.info("当前目录为："+fileSavePath);
		} else {
			logger.info(fileSavePath+"目录不存在");
		}

		JSONObject requestJson = (JSONObject) JSONObject.parse(param);
		logger.info("接收到业务系统发送到内管接口的报文："+param);
		// location, areaCode and opeSys are read before the two fields are removed below, because
		// the constructor needs them to pick the server.
		String opeSys = requestJson.getJSONObject("sysHead").getString("opeSys");
		String location = requestJson.getString("location");
		String areaCode = requestJson.getString("areaCode");

		DownloadClientImpl downloadClientI = null;
		try {
			// If construction fails, the error is printed and thrown, so nothing is downloaded.
			downloadClientI = new DownloadClientImpl(location, areaCode, opeSys);
		} catch (AlmeviaPluginException e1) {
			e1.printStackTrace();
			throw e1;
		}
		String opeType = requestJson.getJSONObject("sysHead").getString("opeType");

		requestJson.remove("location");
		logger.info("移除 location字段");
		requestJson.remove("areaCode");
		logger.info("移除 areaCode字段");
		// 校验json数据格式的合法性及数据字段的有效性
		JsonValidator.getInstanse().validate(requestJson.toString(),opeType);
			
		
		// Runs on the new instance, so the first page request carries the server that instance
		// picked.
		return downloadClientI.downloadService(requestJson,fileSavePath,callBakI);
	}

	/**
	 * 
	 * <p> 下载具体单独的图片 </p> 
	 * @return
	 * @throws AlmeviaPsbcPluginException 
	 */
	
	public PickUpFileResp  downloadFile(PickUpFileRequ pickUpFileRequ) throws AlmeviaPsbcPluginException{
		PickUpFileResp pickUpFileResp = null;
		logger.info("进入到IO下载相关模块-->");
		
		// Opens a connector to the server named in the request. Pickup type "0" reads with
		// PickUpFileHandler, "1" downloads with PickUpFileHandlerForDownload, and any other type
		// sets no handler.
		AINioSocketConnector client = 
				new AINioSocketConnector(pickUpFileRequ.getServerIP(),pickUpFileRequ.getPort());
		if("0".equals(pickUpFileRequ.getPickUpType())){
			logger.info("开始进行文件调阅>");
			client.setHandler(new PickUpFileHandler());
		}
		else if("1".equals(pickUpFileRequ.getPickUpType())){
			logger.info("开始进行文件下载>");
			client.setHandler(new PickUpFileHandlerForDownload());
		}
		
		
		IoSession session = client.connect(pickUpFileRequ, true);
		
		// Blocks until the session closes, then takes the reply the handler stored under
		// TransReturn; MINA's getAttribute gives null when nothing was stored.
		session.getCloseFuture().awaitUninterruptibly();
		pickUpFileResp = (PickUpFileResp)session.getAttribute("TransReturn");
		
		client.close();
		logger.info("执行IO下载相关模块结束");
		return pickUpFileResp;
	}

	@Override
	public DownLoadFileResp selectFileIdResp(String fileSavePath, String param,CallBakI callBakI)
			throws AlmeviaPluginException {
		logger.info("开始根据公司营销系统批次号查询对应索引号！");
		JSONObject requestJson = (JSONObject) JSONObject.parse(param);
		
		String opeSys = requestJson.getJSONObject("sysHead").getString(
				"opeSys");
		String location = requestJson.getString("location");
		String areaCode = requestJson.getString("areaCode");

		// The query and the downloads run on this instance, whose serverIp and port the request
		// builders read.
		DownloadClientImpl downloadClientImpl = new DownloadClientImpl(location, areaCode, opeSys);
		String opeType = requestJson.getJSONObject("sysHead").getString(
				"opeType");

		requestJson.remove("location");
		logger.info("移除 location字段");
		requestJson.remove("areaCode");
		logger.info("移除 areaCode字段");
		// 校验json数据格式的合法性及数据字段的有效性
		JsonValidator.getInstanse().validate(requestJson.toString(),opeType);
			
		
		// The id query must finish before the downloads, because downLoadByBatchId builds one
		// request for each id it returns.
		SelectFileIdResp  selectFileId = downloadClientImpl.selectFileIdService(requestJson,callBakI);
		
		DownLoadFileResp downLoadFileResp = downloadClientImpl.downLoadByBatchId(requestJson,fileSavePath,callBakI,selectFileId);
		
		
		return downLoadFileResp;
	}

	
	private DownLoadFileResp downLoadByBatchId( JSONObject requestJson,String fileSavePath,CallBakI callBakI,SelectFileIdResp selectFileIdResp ) throws AlmeviaPluginException {
		
		DownLoadFileResp downLoad = new DownLoadFileResp();
		// Starts as an empty list so each file's paths can be appended to it.
		downLoad.setFilePath(new ArrayList<String>());
		
		
		
		// A query that got no reply downloads nothing.
		if (selectFileIdResp == null) {
			return downLoad;
		}
		// Only printed; the listed files are downloaded whatever this value is.
		String result = selectFileIdResp.getOpeResult();
		System.out.println("索引查询返回结果是："+result);
		List<Map<String,String>> fileLists = selectFileIdResp.getFileLists();
		Iterator<Map<String, String>> iterator = fileLists.iterator();
		while (iterator.hasNext()) {
			Map<String, String> map = iterator.next();
			// Each map entry is one file: the key is its id, and the value goes to
			// getPictureDownLoadJson as the file name. For example, lists [{A:x},{B:y}] give two
			// downloads, A then B, and their paths are appended in that order.
			Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String,String> file = it.next();
				// getPictureDownLoadJson rewrites requestJson in place and returns it, so each
				// file's request replaces the previous one's busi.
				JSONObject downloadJson = this.getPictureDownLoadJson(requestJson,file.getKey(),file.getValue());
				// This call strips and validates the rebuilt request again and sends it to this
				// instance's server.
				DownLoadFileResp downLoadFileResp = downloadAllTheImage(downloadJson, callBakI , fileSavePath);
				// A file that failed fails the whole batch with its result.
				if (!"0".equals(downLoadFileResp.getOpeResult())) {
					// Paths already collected from earlier files are dropped with this early
					// return.
					return downLoadFileResp;
				}
				
				//获取下载文件的路径
				
				
				downLoad.getFilePath().addAll(downLoadFileResp.getFilePath());
				
				//获取下载的opeResult
				String getOpeResult = null;
					getOpeResult = downLoadFileResp.getOpeResult() ;
				logger.info("获取到索引为    "+file.getKey()+"  的文件下载返回结果是："+getOpeResult);
				
				// Every file so far succeeded, and the result fields are taken from the last one.
				// An empty fileLists returns an empty path list with all result fields unset.
				downLoad.setOpeResult(downLoadFileResp.getOpeResult()) ;
				
				//获取下载的batchId
				downLoad.setBatchId(downLoadFileResp.getBatchId());
				//获取下载的opecode
				downLoad.setOpeCode(downLoadFileResp.getOpeCode());
				//获取下载的opeDesc
				downLoad.setOpeDesc(downLoadFileResp.getOpeDesc());
				
				
			}			
		}

		return downLoad;
	}

	/**
	 * Sends one id query to this instance's server with SelectFileIdHandler and waits for the
	 * session to close before reading the TransReturn reply.
	 */
	public SelectFileIdResp selectFileIdService(JSONObject requestJson,CallBakI callBakI){
		
		SelectFileIdResp selectFileIdResp = null;
		
		// The static fileSavePath is passed along, but the T01201 branch that yields the request
		// does not use a save path.
		List<SelectFileIdRequ> selectFileIdRequs = processSelectFileIdRequestJson(requestJson,fileSavePath);
		
		// 取第一个请求
		SelectFileIdRequ selectFileIdRequ = selectFileIdRequs.get(0);
		
		AINioSocketConnector client = 
				new AINioSocketConnector(selectFileIdRequ.getServerIP(),selectFileIdRequ.getPort());
		client.setHandler(new SelectFileIdHandler());
		
		
		try {
			IoSession session = client.connect(selectFileIdRequ, true);
			session.getCloseFuture().awaitUninterruptibly();
			selectFileIdResp = (SelectFileIdResp)session.getAttribute("TransReturn");
			client.close();
			logger.info("执行IO下载相关模块结束");
		} catch (AlmeviaPsbcPluginException e) {
			// A connection failure is printed and the method returns null, which downLoadByBatchId
			// treats as no reply.
			e.printStackTrace();
		}
		return selectFileIdResp;
	}

	

	/**
	 * Replaces busi with a new object holding only fileId, dropping pageIndex and any other busi
	 * field, and sets opeType to T01302; the same object is changed and returned.
	 */
	@Override
	public JSONObject getPictureDownLoadJson(JSONObject jsonObject,
			String fileIdString, String fileName) {
		jsonObject.remove("busi");
		JSONObject busiObject = new JSONObject();
		busiObject.put("fileId", fileIdString);
		jsonObject.put("busi", busiObject);
		jsonObject.getJSONObject("sysHead").put("opeType", "T01302");
		return jsonObject;
	}

	/**
	 * Same rewrite as getPictureDownLoadJson: busi keeps only fileId, the code becomes T01302, and
	 * the passed object itself is returned.
	 */
	@Override
	public JSONObject getFileDownLoadJson(JSONObject jsonObject,
			String fileIdString) {
		jsonObject.remove("busi");
		JSONObject busiObject = new JSONObject();
		busiObject.put("fileId", fileIdString);
		jsonObject.put("busi", busiObject);
		jsonObject.getJSONObject("sysHead").put("opeType", "T01302");
		return jsonObject;
	}



	
}
