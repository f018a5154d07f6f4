package ImageCut.tygm.interfase;

import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

import java.util.List;

/**
 * 此接口为特定业务系统处理接口,用于统一处理不同业务系统的不同逻辑。由具体不同的服务类进行分别实现
 *
 */
public interface Busi_inter {
	/**
	 * Returns the request JSON after checking it and the listed files; a check failure throws
	 * AlmeviaPluginException.
	 */
	JSONObject processBusi_service(JSONObject requestJson, List<String> filePathList)
			throws AlmeviaPluginException;
}
