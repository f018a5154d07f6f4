package com.almevia.plugin.tygm.interfase;

import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.valvarel.teamsun.tygm.bean.DeleteFileResp;

public interface FileDeleteClientI {
    /**
     * All ids arrive in one string parameter, not in a list.
     */
    DeleteFileResp fileDeleteByFileId(String fileIds,CallBakI callBakI) throws AlmeviaPluginException;
}
