/*
 * Checks an upload request before it goes further and returns the same JSONObject with the
 * location and areaCode fields removed. The steps run in a fixed order: require sysHead.opeType,
 * run JsonValidator for that opeType, match the vchType count to the file count, then check each
 * file's extension, existence and the running batch size. Limits come from the importFileSize and
 * importFileType properties. The first failure stops processing with an AlmeviaPluginException.
 */
package ImageCut.tygm.busi;

import ImageCut.tygm.interfase.Busi_inter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.util.JsonValidator;
import com.almevia.plugin.tygm.util.PropertiesUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class Busi_99710640000 implements Busi_inter{
	private static final Logger logger = Logger.getLogger(Busi_99710640000.class);

	/**
	 * Changes the caller's object in place. Callers get back that same instance, not a copy.
	 */
	@Override
	public JSONObject processBusi_service(JSONObject jsonObject,List<String> filePathList) throws AlmeviaPluginException {
		logger.info("上传报文"+jsonObject);
		// The log line above still shows both fields, but they are removed before validation, so
		// the validator never sees them.
		jsonObject.remove("location");
		logger.info("移除 location字段");
		jsonObject.remove("areaCode");
		logger.info("移除 areaCode字段");
		
		// 获取业务类型
		String opeType = jsonObject.getJSONObject("sysHead").getString("opeType");
		
		// 判断业务类型是否存在
		if (opeType == null || "".equals(opeType)) {
			// When opeType is absent, the message starts with the literal text null.
			logger.error(opeType + " 该交易类型不存在！");
			throw new AlmeviaPluginException("001", opeType + " 该交易类型不存在！");
		}

		// 开始校验
		try {
			logger.info("开始校验>");
			JsonValidator.getInstanse().validate(jsonObject.toString(),opeType);
		} catch (Exception e) {
			logger.error("异常信息:" + e.getMessage());
			// Any exception from the validator, including runtime ones, becomes code "000" and
			// carries only the original message.
			throw new AlmeviaPluginException("000",e.getMessage());
		}
		
		// 校验影像切片类型与文件数量
		JSONArray vchType = jsonObject.getJSONArray("vchType");
		// Without vchType the count check is skipped. With 3 types and 2 files it throws with an
		// empty error code.
		if (vchType != null) {
			if (vchType.size() != filePathList.size()) {
				logger.info("影像切片类型数与文件数量不符:影像切片类型数数量为："+ vchType.size()+ "影像数量为："+ filePathList.size());
				throw new AlmeviaPluginException("","影像切片类型数与文件数量不符:影像切片类型数数量为："+ vchType.size()+ "影像数量为："+ filePathList.size());
			}
		}
		
		// 对影像文件进行校验
		checkFileType_service(filePathList);
		return jsonObject;
	}
	
	// 文件校验方法
    private void checkFileType_service(List<String> filePathList) throws AlmeviaPluginException {
    	// fileSizes keeps growing across all files, so the limit applies to the whole batch. The
    	// loop stops at the first file that fails any check.
    	long fileSizes = 0l; //用来记录所有文件的大小
		//从配置文件获取用户上传文件的大小限制
		String canFileSizeString = PropertiesUtil.get("importFileSize");
		// A missing or non-numeric importFileSize throws NumberFormatException here, not
		// AlmeviaPluginException.
		int canFileSizeInt = Integer.valueOf(canFileSizeString);
		logger.error("当前系统上传文件大小限制为：    " + canFileSizeString + "M ！");
		
		//从配置文件中获取读取文件的类型
		String canFileTypes = PropertiesUtil.get("importFileType");
		// The list is split on commas and matched exactly, so "jpg, pdf" only accepts jpg, because
		// the second entry is " pdf" with a leading space.
		logger.error("当前业务系统允许上传的文件类型为：    " + canFileTypes);
		
		File file = null;		
		//对读取文件的格式进行校验，对读取文件的大小进行校验，不允许超出用户的制定范围
		for (String filePath : filePathList) {
			//首先校验文件格式
			String[] split = filePath.split("\\.");
			// The extension is the text after the last dot anywhere in the path. "C:/a.b/scan.JPG"
			// gives "JPG", which becomes "jpg", while "/tmp.d/scan" gives "d/scan".
			String fileType = split[split.length - 1];
			String fileTypeTmp = fileType.toLowerCase();	//统一转换为小写进行判断
			if (!Arrays.asList(canFileTypes.split(",")).contains(fileTypeTmp)) {
				logger.error(filePath + "文件类型异常，上传的文件类型不符合规定!");
	    		throw new AlmeviaPluginException("001",filePath + "文件类型异常，上传的文件类型不符合规定!");
			}
			logger.error("当前上传文件为：    " + filePath  + "  格式为：  " + fileType);
			
			//对文件存在性进行校验，文件不存在抛出提示异常
			file = new File(filePath);
			// Existence is checked after the type, so a missing file with a bad extension reports
			// the type error.
			if(!file.exists()){
	    		logger.error(file.getAbsolutePath() + " 文件没有找到！");
	    		throw new AlmeviaPluginException("001",file.getAbsolutePath() + " 文件没有找到！");
	        }
			
			// 计算文件大小
			fileSizes += file.length();  // 单位是byte，1M=1024*1024byte
			// Casting to long before multiplying keeps large limits exact. 10 gives 10485760
			// bytes, and 3000 would overflow int arithmetic.
			long fileSize = (long) canFileSizeInt * 1024 * 1024;
			// A negative setting acts as its absolute value, so -10 behaves like 10.
			if (fileSize < 0)
				fileSize = -fileSize;
			// A total exactly equal to the limit passes. The file named in the message is the one
			// that pushed the total over, even if it is small itself.
			if (fileSizes > fileSize) {
				logger.error(file.getAbsolutePath() + " 单笔批次上传文件大小不能超过" + canFileSizeInt + "M");
		        throw new AlmeviaPluginException("001",file.getAbsolutePath() + " 单笔批次上传文件大小不能超过" + canFileSizeInt + "M");
			}
		}
		// This is reached only when every file passes. An empty list logs 0.
		logger.info("当前上传文件总大小为："+ fileSizes + "(byte)"); //统一以byte单位打印
    }
}
