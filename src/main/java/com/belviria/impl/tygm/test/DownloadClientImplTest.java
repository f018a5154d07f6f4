/*
 * Runs one download through the plugin's download client from the command line. main calls
 * downLoadFile, which passes a JSON request, an empty progress callback and a local save directory
 * to downloadAllTheImage, then prints the operation result. Plugin exceptions are caught and
 * printed, not rethrown.
 */
package com.belviria.impl.tygm.test;

import com.almevia.plugin.tygm.entity.DownLoadFileResp;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.impl.DownloadClientImpl;
import com.almevia.plugin.tygm.interfase.CallBakI;
import com.almevia.plugin.tygm.interfase.DownloadClientI;

import java.util.List;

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
		// The sysHead block names the calling system, operation type, user, org and time, and the
		// busi block picks the file ID and page index to fetch.
		String param ="{\"sysHead\":{\"opeSys\":\"99710640000\",\"byOpeSys\":\"99710640000\","
				+ "\"opeType\":\"T01302\",\"opeUser\":\"testuser\",\"opeOrg\":\"1100101\",\"opeTime\":\"20150908172300\"},\"busi\":{\"fileId\":\"1312456203M1\",\"pageIndex\":\"2\"},\"location\":\"1\",\"areaCode\":\"01\"}";
		String fileSavePath="/app/ecm/test";
		DownloadClientI downloadClientI = new DownloadClientImpl();
		CallBakI callBack = new CallBackImpl();
		try {
			DownLoadFileResp downLoadFileResp = null;
			// CallBackImpl's upadte does nothing, so any progress the client reports through it is
			// dropped.
			downLoadFileResp = downloadClientI.downloadAllTheImage(param, callBack, fileSavePath);
			String OpeResult = downLoadFileResp.getOpeResult();
			List<String> filePath = downLoadFileResp.getFilePath();
			System.err.println("获取到的上传返回结果是："+OpeResult);
		} catch (AlmeviaPluginException e) {
			e.printStackTrace();
		}
		
	}

}
