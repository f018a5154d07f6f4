/*
 * Contract for fetching stored files into a local directory. The two downloadAllTheImage overloads
 * accept the request either as parsed JSON or as a raw string. selectFileIdResp starts from a save
 * path and request string, and both the download and lookup calls report progress through the
 * callback. The two get…Json helpers build the per-file request body that a download sends.
 */
package com.almevia.plugin.tygm.interfase;

import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.entity.DownLoadFileResp;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

public interface DownloadClientI {

    /**
     * Takes the request already parsed, and writes the fetched files under fileSavePath.
     */
    DownLoadFileResp downloadAllTheImage(JSONObject requestJson, CallBakI callBakI, String fileSavePath)throws AlmeviaPluginException;

    /**
     * Argument order differs from the download methods: the save path comes first and the request
     * string second.
     */
    DownLoadFileResp selectFileIdResp(String fileSavePath,String requestJson,CallBakI callBakI)throws AlmeviaPluginException;

    /**
     * 根据请求参数自动生成下载文件时需要传递的json串
     * @return JSONObject
     */
    JSONObject getPictureDownLoadJson(JSONObject requestJson, String fileId, String fileName);

    /**
     * Unlike getPictureDownLoadJson, it takes only the file id and no file name.
     */
    JSONObject getFileDownLoadJson(JSONObject requestJson,String fileId);

    /**
     * Same operation as the JSONObject overload, but the caller passes the request still as a JSON
     * string.
     */
    DownLoadFileResp downloadAllTheImage(String requestJson, CallBakI callBakI, String fileSavePath)throws AlmeviaPluginException;
}
