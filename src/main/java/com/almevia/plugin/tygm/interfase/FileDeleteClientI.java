package com.almevia.plugin.tygm.interfase;

import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.valvarel.teamsun.tygm.bean.DeleteFileResp;

public interface FileDeleteClientI {
    /**
     * The request JSON names the files to delete in busi.fileId, comma-separated.
     */
    DeleteFileResp fileDeleteByFileId(String requestJson,CallBakI callBakI) throws AlmeviaPluginException;
}
