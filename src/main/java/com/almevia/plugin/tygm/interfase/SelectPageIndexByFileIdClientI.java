/*
 * Contract that first looks up the page indexes of a file id. The resulting SelectPageIndexResp is
 * then handed to downloadAllTheImage, which returns one response per downloaded item.
 */
package com.almevia.plugin.tygm.interfase;

import com.almevia.plugin.tygm.entity.DownLoadFileResp;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.valvarel.teamsun.tygm.bean.SelectPageIndexResp;

import java.util.List;

public interface SelectPageIndexByFileIdClientI {
    SelectPageIndexResp selectPageIndexByFileIds(String fileid, CallBakI callBakI)throws AlmeviaPluginException;
    /**
     * Expects the response from selectPageIndexByFileIds for the same file id.
     */
    List<DownLoadFileResp> downloadAllTheImage(String fileId,CallBakI callBakI,String fileSavePath,SelectPageIndexResp selectPageIndexResp)throws AlmeviaPluginException;
}
