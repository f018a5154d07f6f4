/*
 * Holds five values for a cut-file result: result, code, description, batch id and a list of file
 * paths, each with a getter and setter.
 */
package ImageCut.tygm.entity;

import java.util.List;

public class CutDownLoadFileResp {
	private String opeCutResult;
	private String opeCutCode;
	private String opeCutDesc;
	private String	cutBatchId;
	private List<String> cutFilePath;

	/**
	 * Every field stays null until a setter is called.
	 */
	public CutDownLoadFileResp() {
		super();
	}
	
	/**
	 * The list is stored by reference, so later changes to the caller's list show through this
	 * object.
	 */
	public CutDownLoadFileResp(String opeCutResult, String opeCutCode, String opeCutDesc, String cutBatchId,
			List<String> cutFilePath) {
		super();
		this.opeCutResult = opeCutResult;
		this.opeCutCode = opeCutCode;
		this.opeCutDesc = opeCutDesc;
		this.cutBatchId = cutBatchId;
		this.cutFilePath = cutFilePath;
	}

	public String getOpeCutResult() {
		return opeCutResult;
	}
	public void setOpeCutResult(String opeCutResult) {
		this.opeCutResult = opeCutResult;
	}
	public String getOpeCutCode() {
		return opeCutCode;
	}
	public void setOpeCutCode(String opeCutCode) {
		this.opeCutCode = opeCutCode;
	}
	public String getOpeCutDesc() {
		return opeCutDesc;
	}
	public void setOpeCutDesc(String opeCutDesc) {
		this.opeCutDesc = opeCutDesc;
	}
	public String getCutBatchId() {
		return cutBatchId;
	}
	public void setCutBatchId(String cutBatchId) {
		this.cutBatchId = cutBatchId;
	}
	/**
	 * Returns the stored list itself, so edits by the caller change this object's contents.
	 */
	public List<String> getCutFilePath() {
		return cutFilePath;
	}
	public void setCutFilePath(List<String> cutFilePath) {
		this.cutFilePath = cutFilePath;
	}
	
}
