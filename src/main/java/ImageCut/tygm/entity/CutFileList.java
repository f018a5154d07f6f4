/*
 * Holds an id, a name and an int page index for one entry of a cut-file list.
 */
package ImageCut.tygm.entity;

public class CutFileList {
	private String cutFileId;
	private String cutFileName;
	/**
	 * This is 0 after the no-arg constructor, so an unset index looks the same as page 0.
	 */
	private int cutPageIndex;
	public CutFileList() {
		super();
	}
	
	public CutFileList(String cutFileId, String cutFileName, int cutPageIndex) {
		super();
		this.cutFileId = cutFileId;
		this.cutFileName = cutFileName;
		this.cutPageIndex = cutPageIndex;
	}

	public String getCutFileId() {
		return cutFileId;
	}
	public void setCutFileId(String cutFileId) {
		this.cutFileId = cutFileId;
	}
	public String getCutFileName() {
		return cutFileName;
	}
	public void setCutFileName(String cutFileName) {
		this.cutFileName = cutFileName;
	}
	public int getCutPageIndex() {
		return cutPageIndex;
	}
	public void setCutPageIndex(int cutPageIndex) {
		this.cutPageIndex = cutPageIndex;
	}

	
	
	
}
