/*
 * Holds result, code, description and batch id, plus either a map from slice name to BufferedImage
 * or a file path. Each constructor with arguments fills only one of those last two fields.
 */
package ImageCut.tygm.entity;

import java.awt.image.BufferedImage;
import java.util.Map;

public class CutDownLoadImg {
	private String downLoadCutImgResult;	//返回结果
	private String downLoadCutImgCode;		//返回码
	private String downLoadCutImgDesc;		//返回描述
	private String downLoadCutImgBatchId;	//返回批次号
	/**
	 * Stays null when the file-path constructor is used.
	 */
	private Map<String,BufferedImage> downLoadCutImgMap;	//下载的键值对，key代表切片名，value代表图片
	/**
	 * Stays null when the map constructor is used.
	 */
	private String downLoadCutImgFilePath;	//下载文件路径
	
	/**
	 * Differs from the map constructor only in the type of its fifth parameter, so a call passing
	 * a bare null there does not compile.
	 */
	public CutDownLoadImg(String downLoadCutImgResult, String downLoadCutImgCode, String downLoadCutImgDesc,
			String downLoadCutImgBatchId, String downLoadCutImgFilePath) {
		super();
		this.downLoadCutImgResult = downLoadCutImgResult;
		this.downLoadCutImgCode = downLoadCutImgCode;
		this.downLoadCutImgDesc = downLoadCutImgDesc;
		this.downLoadCutImgBatchId = downLoadCutImgBatchId;
		this.downLoadCutImgFilePath = downLoadCutImgFilePath;
	}

	/**
	 * All fields stay null.
	 */
	public CutDownLoadImg() {
		super();
	}

	/**
	 * Leaves downLoadCutImgFilePath null.
	 */
	public CutDownLoadImg(String downLoadCutImgResult, String downLoadCutImgCode, String downLoadCutImgDesc,
			String downLoadCutImgBatchId, Map<String, BufferedImage> downLoadCutImgmap) {
		super();
		this.downLoadCutImgResult = downLoadCutImgResult;
		this.downLoadCutImgCode = downLoadCutImgCode;
		this.downLoadCutImgDesc = downLoadCutImgDesc;
		this.downLoadCutImgBatchId = downLoadCutImgBatchId;
		this.downLoadCutImgMap = downLoadCutImgmap;
	}

	/**
	 * The map is reached only through getMap and setMap, which return and store the same
	 * reference.
	 */
	public Map<String, BufferedImage> getMap() {
		return downLoadCutImgMap;
	}
	public void setMap(Map<String, BufferedImage> downLoadCutImgMap) {
		this.downLoadCutImgMap = downLoadCutImgMap;
	} 
	public String getdownLoadCutImgResult() {
		return downLoadCutImgResult;
	}
	public void setdownLoadCutImgResult(String downLoadCutImgResult) {
		this.downLoadCutImgResult = downLoadCutImgResult;
	}
	public String getdownLoadCutImgCode() {
		return downLoadCutImgCode;
	}
	public void setdownLoadCutImgCode(String downLoadCutImgCode) {
		this.downLoadCutImgCode = downLoadCutImgCode;
	}
	public String getdownLoadCutImgDesc() {
		return downLoadCutImgDesc;
	}
	public void setdownLoadCutImgDesc(String downLoadCutImgDesc) {
		this.downLoadCutImgDesc = downLoadCutImgDesc;
	}
	public String getdownLoadCutImgBatchId() {
		return downLoadCutImgBatchId;
	}
	public void setdownLoadCutImgBatchId(String downLoadCutImgBatchId) {
		this.downLoadCutImgBatchId = downLoadCutImgBatchId;
	}
	public String getdownLoadCutImgFilePath() {
		return downLoadCutImgFilePath;
	}
	public void setdownLoadCutImgFilePath(String downLoadCutImgFilePath) {
		this.downLoadCutImgFilePath = downLoadCutImgFilePath;
	}
}
