/*
 * Holds result, code, description, batch id and a list of CutFileList entries, each with a getter
 * and setter.
 */
package ImageCut.tygm.entity;

import java.util.List;

public class CutUploadFileResp {
	private String		uploadCutResult;
	private String		uploadCutCode;
	private String		uploadCutDesc;
	private String		uploadCutBatchId; 
	/**
	 * Stored and returned by reference, with no copy.
	 */
	private List<CutFileList> uploadCutResp;
	/**
	 * All fields stay null.
	 */
	public CutUploadFileResp() {
	}

	/**
	 * Takes no batch id, so uploadCutBatchId stays null until setUploadCutBatchId is called.
	 */
	public CutUploadFileResp(String uploadCutResult, String uploadCutCode, String uploadCutDesc,
			List<CutFileList> uploadCutResp) {
		super();
		this.uploadCutResult = uploadCutResult;
		this.uploadCutCode = uploadCutCode;
		this.uploadCutDesc = uploadCutDesc;
		this.uploadCutResp = uploadCutResp;
	}

	public String getUploadCutResult() {
		return uploadCutResult;
	}
	public void setUploadCutResult(String uploadCutResult) {
		this.uploadCutResult = uploadCutResult;
	}
	public String getUploadCutCode() {
		return uploadCutCode;
	}
	public void setUploadCutCode(String uploadCutCode) {
		this.uploadCutCode = uploadCutCode;
	}
	public String getUploadCutDesc() {
		return uploadCutDesc;
	}
	public void setUploadCutDesc(String uploadCutDesc) {
		this.uploadCutDesc = uploadCutDesc;
	}
	public String getUploadCutBatchId() {
		return uploadCutBatchId;
	}
	public void setUploadCutBatchId(String uploadCutBatchId) {
		this.uploadCutBatchId = uploadCutBatchId;
	}
	public List<CutFileList> getUploadCutResp() {
		return uploadCutResp;
	}
	public void setUploadCutResp(List<CutFileList> uploadCutResp) {
		this.uploadCutResp = uploadCutResp;
	}
	
}
