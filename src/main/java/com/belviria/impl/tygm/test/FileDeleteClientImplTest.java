/*
 * Deletes one stored file by its file ID through the plugin's delete client and prints the
 * outcome. deleteFile builds one JSON request and passes it twice: first to the FileDeleteImpl
 * constructor, then to fileDeleteByFileId with an empty progress callback. Each step catches the
 * plugin exception, prints it and returns early, so the response is read only after both calls
 * succeed.
 */
package com.belviria.impl.tygm.test;

import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.impl.FileDeleteImpl;
import com.almevia.plugin.tygm.interfase.CallBakI;
import com.almevia.plugin.tygm.interfase.FileDeleteClientI;
import com.valvarel.teamsun.tygm.bean.DeleteFileResp;

/*
 * 文件删除Demo实现类
 */
public class FileDeleteClientImplTest {

	public static void main(String[] args) throws AlmeviaPluginException {
		FileDeleteClientImplTest fileDeleteClientImplTest = new FileDeleteClientImplTest();
		fileDeleteClientImplTest.deleteFile();
	}
	
	/**
	 * 客户端文件删除接口
	 */
	public void deleteFile() {
		String param ="{\"sysHead\":{\"opeSys\":\"99710640000\",\"byOpeSys\":\"99710640000\","
				+ "\"opeType\":\"T01203\",\"opeUser\":\"testuser\",\"opeOrg\":\"1100101\","
				+ "\"opeTime\":\"20110809121322\"},\"busi\":{\"fileId\":\"131209M101O1\","
				+ "\"pageIndex\":\"1\"},\"location\":\"1\",\"areaCode\":\"98\"}";
		// Declared outside the try so it is still in scope for the delete call below.
		FileDeleteClientI fileDeleteClientI =null;
		try {
			fileDeleteClientI = new FileDeleteImpl(param);
		} catch (AlmeviaPluginException e) {
			e.printStackTrace();
			// Returning here keeps the delete call from running on a client that was never built.
			return;
		}
		CallBakI callBakI = new CallBackImpl();
		DeleteFileResp fileDeleteResp = null;
		try {
			fileDeleteResp = fileDeleteClientI.fileDeleteByFileId(param, callBakI);
		} catch (AlmeviaPluginException e) {
			e.printStackTrace();
			return;
		}
		System.err.println(fileDeleteResp.getOpeDesc());
		String OpeResult = fileDeleteResp.getOpeResult();
		System.err.println("获取文件删除结果是："+OpeResult);
	}

}
