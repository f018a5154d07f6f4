/*
 * Pairs a result string with a description.
 */
package ImageCut.tygm.entity;

public class SelectCutResult {
	private String selectCutResult;
	private String selectCutDesc;
	
	/**
	 * The only constructor, so an instance always starts from two given strings, either of which
	 * may be null.
	 */
	public SelectCutResult(String selectCutResult, String selectCutDesc) {
		super();
		this.selectCutResult = selectCutResult;
		this.selectCutDesc = selectCutDesc;
	}
	public String getSelectCutResult() {
		return selectCutResult;
	}
	public void setSelectCutResult(String selectCutResult) {
		this.selectCutResult = selectCutResult;
	}
	public String getSelectCutDesc() {
		return selectCutDesc;
	}
	public void setSelectCutDesc(String selectCutDesc) {
		this.selectCutDesc = selectCutDesc;
	}
	
}
