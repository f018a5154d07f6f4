/*
 * Downloads one file's images through the plugin's download client from the command line. main
 * calls downLoadFile, which hands a JSON request, an empty progress callback and a Windows save
 * directory to downloadAllTheImage, then prints the operation result. Plugin exceptions are caught
 * and printed.
 */
package com.belviria.impl.yyzx.test;

import com.almevia.plugin.tygm.entity.DownLoadFileResp;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.impl.DownloadClientImpl;
import com.almevia.plugin.tygm.interfase.CallBakI;
import com.almevia.plugin.tygm.interfase.DownloadClientI;

/*
 *文件下载测试实现类
 */
public class DownloadClientImplTest {

	public static void main(String[] args) throws AlmeviaPluginException {
		DownloadClientImplTest downloadClientImplTest = new DownloadClientImplTest();
		downloadClientImplTest.downLoadFile();
	}
	
	/**
	 * 客户端文件下载接口
	 */
	public void downLoadFile() {
		
		// sysHead names the calling system, operation type, user, org and time, and busi selects
		// the file ID and page index 1.
		String param ="{\"sysHead\":{\"opeSys\":\"99710860000\",\"byOpeSys\":\"99710860000\","
				+ "\"opeType\":\"T01302\",\"opeUser\":\"testuser\",\"opeOrg\":\"1100101\",\"opeTime\":\"20150908172300\"},\"busi\":{\"fileId\":\"13124262122M\",\"pageIndex\":\"1\"},\"location\":\"1\",\"areaCode\":\"01\"}";
		// The backslashes are escaped in the Java literal, so at run time the path is
		// D:\testList\download.
		String fileSavePath="D:\\testList\\download";
		DownloadClientI downloadClientI = new DownloadClientImpl();
		CallBakI callBack = new CallBackImpl();
		try {
			DownLoadFileResp downLoadFileResp = null;
			downLoadFileResp = downloadClientI.downloadAllTheImage(param, callBack, fileSavePath);
			String OpeResult = downLoadFileResp.getOpeResult();
			System.err.println("获取到的上传返回结果是："+OpeResult);
		} catch (AlmeviaPluginException e) {
			e.printStackTrace();
		}
		
	}

}
