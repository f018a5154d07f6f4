/*
 * Manual driver that uploads every file in a local folder with a fixed request. It keeps the file
 * id of the last uploaded entry, then queries the cut result for that id five times, two seconds
 * apart. Results are printed to standard error, and failures are printed rather than rethrown.
 */
package com.belviria.impl.tygm.addImageCutTest;

import ImageCut.tygm.impl.CutResultImpl;
import ImageCut.tygm.interfase.CutCallBakI;
import ImageCut.tygm.interfase.CutResultI;

import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.entity.FileList;
import com.almevia.plugin.tygm.entity.UploadFileResp;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.impl.DownloadClientImpl;
import com.almevia.plugin.tygm.impl.UploadCientImpl;
import com.almevia.plugin.tygm.interfase.CallBakI;
import com.almevia.plugin.tygm.interfase.DownloadClientI;
import com.almevia.plugin.tygm.interfase.UploadCientI;
import com.valvarel.teamsun.tygm.bean.ContentOperateResp;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CutUploadFileTest {
    UploadCientI uploadCientI = new UploadCientImpl();
    DownloadClientI downloadClientI = new DownloadClientImpl();
    /**
     * This field uses the upload callback type. The loop below declares a separate local callBakI
     * of the cut callback type.
     */
    CallBakI callBakI = new CallBackImpl();

    public void upload(){
        System.err.println("本程序的编码格式为："+ Charset.defaultCharset());
        List<String> imageFilePathLists = new ArrayList<>();
        File sourceFile=new File("D:\\testList\\data\\day1");
        for (File imageFile : sourceFile.listFiles()) {
            imageFilePathLists.add(imageFile.getAbsolutePath());}
        String param = "{\"sysHead\":{\"opeSys\":\"99710640000\",\"opeType\":\"T01107\",\"opeUser\":\"user01\",\"opeOrg\":\"1100101\",\"opeTime\":\"20150908172300\"},\"busi\":{\"batchId\":\"2023010910361218\",\"tradeDate\":\"20180803\",\"encryptLevel\":\"2\"},\"vchType\":[\"001002\",\"001002\",\"001002\",\"001002\"],\"location\":\"1\",\"areaCode\":\"01\"}";

        try {
        // Upload and every query below share this try, so an upload exception skips all five
        // queries.
        UploadFileResp fileResp=null;
       fileResp=uploadCientI.uploadFile(param,imageFilePathLists,callBakI);
        List<FileList> fileLists=fileResp.getOpeResp();
            // After the loop this holds the id of the last listed file, or null if the upload
            // returned no entries.
            String cutIdString =null;
                for                     (FileList fileList : fileLists)
                {cutIdString=fileList.getFileId();
                System.err.println("文件索引号为："+fileList.getFileId());

                System.err.println("对应文件名称为："+fileList.getFileName());
                System.err.println("对应文件页码为："+fileList.getPageIndex());
                }
            for (int i = 0; i <5 ; i++) {
            String params = "{\"sysHead\":{\"opeSys\":\"99710640000\",\"byOpeSys\":\"99710640000\",\"opeType\":\"T01409\",\"opeUser\":\"user01\",\"opeOrg\":\"1100101\",\"opeTime\":\"20150908172300\"},\"busi\":{\"fileId\":\"1312316138HL\",\"pageIndex\":\"0\"},\"location\":\"1\",\"areaCode\":\"98\"}";
            JSONObject requestJson=(JSONObject) JSONObject.parse(params);
            // The system code, location and area code are read from the request so the client
            // targets the same place the request names.
            String sysType = requestJson.getJSONObject("sysHead").getString("opeSys");
            String location = requestJson.getString("location");
            String areaCode = requestJson.getString("areaCode");
            CutResultI cutResultI=null;
            CutCallBakI callBakI =new CallBackImpl();

            // Puts the uploaded file's id into busi. The query then sends the re-serialized
            // string, not the template.
            requestJson.getJSONObject("busi").put("fileId",cutIdString);
            params = requestJson.toJSONString();

            try {
                cutResultI = new CutResultImpl(location,areaCode,sysType);
            } catch (AlmeviaPluginException e) {
                e.printStackTrace();
                // A client that cannot be built ends the whole run, not just this pass.
                return;
            }
            try {
                ContentOperateResp selectCutResult=null;

                selectCutResult=cutResultI.selectCutResult(params, callBakI);
                int getOpeResult = 0;
                System.err.println(selectCutResult+"***************");
                getOpeResult =  selectCutResult.getResult();
                String getCutDesc = selectCutResult.getDesc();
                System.err.println("获取到的切片查询回结果是："+getOpeResult+"desc: "+getCutDesc);
            } catch (AlmeviaPluginException e) {
                e.printStackTrace();
            }
            // The pause is placed inside the loop. An interrupt jumps to the outer catch and ends
            // the remaining passes.
            Thread.sleep(2000);
            }
        } catch (AlmeviaPluginException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public static void main(String[] args) {
        CutUploadFileTest uploadFileTest = new CutUploadFileTest();
        uploadFileTest.upload();

    }


}
