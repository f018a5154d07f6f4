/*
 * Manual driver that runs one cut-result query for a fixed file id and page index. It builds the
 * query client from the location, area code and system code inside the same request. It then
 * prints the numeric result and its description to standard error. Both construction and query
 * failures are printed rather than thrown, so the throws clause on main is never exercised by this
 * body.
 */
package com.belviria.impl.tygm.addImageCutTest;

import ImageCut.tygm.impl.CutResultImpl;
import ImageCut.tygm.interfase.CutCallBakI;
import ImageCut.tygm.interfase.CutResultI;

import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.valvarel.teamsun.tygm.bean.ContentOperateResp;

public class SelectCutTest {
    public static void main(String[] args) throws AlmeviaPluginException {
        SelectCutTest selectCutTest = new SelectCutTest();
        selectCutTest.selectCut();

    }
    public void selectCut(){
        String params = "{\"sysHead\":{\"opeSys\":\"99710640000\",\"byOpeSys\":\"99710640000\",\"opeType\":\"T01409\",\"opeUser\":\"user01\",\"opeOrg\":\"1100101\",\"opeTime\":\"20150908172300\"},\"busi\":{\"fileId\":\"131244A202OS\",\"pageIndex\":\"1\"},\"location\":\"1\",\"areaCode\":\"01\"}";
        JSONObject requestJson=(JSONObject) JSONObject.parse(params);
        // The client is built for the system code, location and area code that the request itself
        // names.
        String sysType = requestJson.getJSONObject("sysHead").getString("opeSys");
        String location = requestJson.getString("location");
        String areaCode = requestJson.getString("areaCode");
        CutResultI cutResultI=null;
        CutCallBakI callBakI =new CallBackImpl();
        try {
            cutResultI = new CutResultImpl(location,areaCode,sysType);
        } catch (AlmeviaPluginException e) {
            e.printStackTrace();
            // Without a client there is nothing to query, so the method stops here.
            return;
        }
        try {
            ContentOperateResp selectCutResult=null;
            // Passes the original string, since the request is not modified after parsing.
            selectCutResult=cutResultI.selectCutResult(params, callBakI);
            int getOpeResult = 0;
            System.err.println(selectCutResult+"***************");
            getOpeResult =  selectCutResult.getResult();
            String getCutDesc = selectCutResult.getDesc();
            System.err.println("获取到的切片查询回结果是："+getOpeResult+"desc: "+getCutDesc);
        } catch (AlmeviaPluginException e) {
            e.printStackTrace();
        }
    }
}
