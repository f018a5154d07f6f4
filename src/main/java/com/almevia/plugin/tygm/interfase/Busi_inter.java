package com.almevia.plugin.tygm.interfase;

import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

import java.util.List;

public interface Busi_inter {
    /**
     * Implementations receive the parsed request and the paths of the files to upload.
     */
    JSONObject processBusi_service(JSONObject requestJson, List<String> filePathList)throws AlmeviaPluginException;
}
