package com.valvarel.teamsun.tygm.inter;

import java.io.InputStream;
import java.util.List;

/**
 * 
 * <p>
 * 	功能描述：压缩接口
 * </p> 
 *
 */
public interface AlmeviaCompressI {
	
	/**
	 * 
	 * <p>压缩文件到指定压缩包</p>
	 * @param filePathList
	 * @param zipName
	 * @return
	 * @throws Throwable 
	 */
	public boolean compressZipFile(List<String> filePathList,String zipName ) throws Throwable;
	
	
	/**
	 * 
	 * <p>压缩到输入流</p>
	 * @param filePathList
	 * @param ecmInfo
	 * @return
	 * @throws Throwable 
	 */
	public InputStream compressZipInputStream(List<String> filePathList, String ecmInfo) throws Throwable;
	
}
