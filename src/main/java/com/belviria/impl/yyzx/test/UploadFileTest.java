/*
 * Uploads every entry of a fixed local directory as one batch and prints the file ID, name and
 * page index of each entry in the response. Instance fields build the upload client, a download
 * client and an empty progress callback at construction. upload relies on the upload client and
 * the callback, and main constructs the object and calls upload.
 */
package com.belviria.impl.yyzx.test;

import com.almevia.plugin.tygm.entity.FileList;
import com.almevia.plugin.tygm.entity.UploadFileResp;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.impl.DownloadClientImpl;
import com.almevia.plugin.tygm.impl.UploadCientImpl;
import com.almevia.plugin.tygm.interfase.CallBakI;
import com.almevia.plugin.tygm.interfase.DownloadClientI;
import com.almevia.plugin.tygm.interfase.UploadCientI;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/*
 * 上传实现类的Demo
 */
public class UploadFileTest {
	
	UploadCientI uploadCientI = new UploadCientImpl();
	DownloadClientI downloadClientI = new DownloadClientImpl();
	CallBakI callBakI = new CallBackImpl();
	
	public void upload(){
		System.err.println("本程序的编码格式为："+Charset.defaultCharset());
		//创建文件路径集合
		List<String> upload=new ArrayList<String>();
		//创建文件对象，需要上传的文件所存放的位置
		File file=new File("D:\\testList\\data\\day");
		//列出文件夹下所有的对象
		File[] files = file.listFiles();
		//增强循环对文件集合中每个文件绝对路径放入上传集合中
		for(File jpgFile :files){
			// Absolute paths keep the upload list independent of the working directory. listFiles
			// also returns subdirectories, in no guaranteed order.
			upload.add(jpgFile.getAbsolutePath());
		}
		//信息参数
		String param = "{\"sysHead\":{\"opeSys\":\"99710860000\",\"opeType\":\"T01101\",\"opeUser\":\"20111111710\",\"opeOrg\":\"1100101\",\"opeTime\":\"20120114081322\"},\"busi\":{\"batchId\":\"2023080416241215\"},\"location\":\"1\",\"areaCode\":\"98\"}";
		
		// The request's busi block holds only batchId, with no tradeDate, sysCode, tradeCode or
		// encryptLevel.
		try {
			UploadFileResp resp = null;
			resp = uploadCientI.uploadFile(param, upload, callBakI);
			List<FileList> fileLists = resp.getOpeResp();
			// Each FileList in opeResp is printed on three lines.
			for(FileList fileList:fileLists){
				System.err.println("文件索引号为："+fileList.getFileId());
				System.err.println("对应文件名称为："+fileList.getFileName());
				System.err.println("对应文件页码为："+fileList.getPageIndex());
			}
		} catch (AlmeviaPluginException e) {
			e.printStackTrace();
		}
	}
	
	
	public static void main(String[] args) {
		UploadFileTest uploadFileTest = new UploadFileTest();
		uploadFileTest.upload();
	}
}
