package com.belviria.impl.yyzx.test;

import com.almevia.plugin.tygm.interfase.CallBakI;

/*
 * 文件下载或者上传接口实现的时候，需要相应的实现CallBakI接口，来满足进度条的更新操作
 */
public class CallBackImpl implements CallBakI {

	/*
	 * @see com.almevia.plugin.tygm.interfase.CallBakI#upadte(java.lang.String, float)
	 */
	@Override
	public void upadte(String statu, float rate) {
		
	}

}
