/*
 * Manual driver that downloads many cut images, one request per entry of a comma-separated list.
 * Each entry is split into three fields that fill a fixed request template. For each entry it
 * builds a new download client from the request's location, area code and system code. It then
 * saves the image under one local folder and prints the whole response and its cut result to
 * standard error.
 */
package com.belviria.impl.tygm.addImageCutTest;

import ImageCut.tygm.entity.CutDownLoadFileResp;
import ImageCut.tygm.impl.CutDownloadClientImpl;
import ImageCut.tygm.interfase.CutCallBakI;
import ImageCut.tygm.interfase.CutDownloadClientI;

import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

public class DownloadClientImplTest {
    public static void main(String[] args) throws AlmeviaPluginException {
        DownloadClientImplTest downloadClientImplTest=new DownloadClientImplTest();
        downloadClientImplTest.downLoadFile();;
    }

    public void downLoadFile(){
        String string = "{\"sysHead\":{\"opeSys\":\"99710640000\",\"byOpeSys\":\"99710640000\",\"opeType\":\"T01304\",\"opeUser\":\"user01\",\"opeOrg\":\"1100101\",\"opeTime\":\"20150908172300\"},\"busi\":{\"fileId\": \"131241A104A0\",\"cutNo\":\"0000100201\",\"pageIndex\":\"2\"},\"location\":\"1\",\"areaCode\":\"98\"}";

        // 每项格式为 切片号_页码_文件索引号
        String input ="0000100201_2_1312413103OO,0000100101_3_1312413103OO,0000100102_3_1312413103OO,0000100201_2_13124131042O,0000100101_3_13124131042O,0000100102_3_13124131042O,0000100201_2_131241H103QR,0000100101_3_131241H103QR,0000100102_3_131241H103QR,0000100201_2_131241H103S3,0000100101_3_131241H103S3,0000100102_3_131241H103S3,0000100201_2_131241M1035V,0000100101_3_131241M1035V,0000100102_3_131241M1035V,0000100201_2_131241M103B6,0000100101_3_131241M103B6,0000100102_3_131241M103B6,0000100201_2_131241P104UV,0000100101_3_131241P104UV,0000100102_3_131241P104UV,0000100201_2_131241P1052D,0000100101_3_131241P1052D,0000100102_3_131241P1052D,0000100201_2_131241P1053H,0000100101_3_131241P1053H,0000100102_3_131241P1053H,0000100201_2_131241P10549,0000100101_3_131241P10549,0000100102_3_131241P10549,0000100201_2_131241P1055K,0000100101_3_131241P1055K,0000100102_3_131241P1055K,0000100201_2_131241P1058P,0000100101_3_131241P1058P,0000100102_3_131241P1058P,0000100201_2_131241Q10218,0000100101_3_131241Q10218,0000100102_3_131241Q10218,0000100201_2_131241Q102EU,0000100101_3_131241Q102EU,0000100102_3_131241Q102EU,0000100201_2_131241Q102GP,0000100101_3_131241Q102GP,0000100102_3_131241Q102GP,0000100201_2_131241U104KP,0000100101_3_131241U104KP,0000100102_3_131241U104KP,0000100201_2_131241U104LR,0000100101_3_131241U104LR,0000100102_3_131241U104LR,0000100201_2_131241U104PV,0000100101_3_131241U104PV,0000100102_3_131241U104PV,0000100201_2_131241U104R1,0000100101_3_131241U104R1,0000100102_3_131241U104R1,0000100201_2_131241U104UK,0000100101_3_131241U104UK,0000100102_3_131241U104UK,0000100201_2_131241U10505,0000100101_3_131241U10505,0000100102_3_131241U10505,0000100102_3_131241V100T5,0000100102_3_131241V100TT,0000100102_3_131241V103JL,0000100102_3_131241V103KG,0000100102_3_131241V103LI,0000100102_3_131241V103M5,0000100102_3_131241V103MK,0000100102_3_131241V103N6,0000100201_2_131241V103SQ,0000100101_3_131241V103SQ,0000100102_3_131241V103SQ,0000100201_2_131241V103TK,0000100101_3_131241V103TK,0000100102_3_131241V103TK,0000100201_2_131241V103UH,0000100101_3_131241V103UH,0000100102_3_131241V103UH,0000100201_2_131241V103VN,0000100101_3_131241V103VN,0000100102_3_131241V103VN,0000100201_2_131241V1040M,0000100101_3_131241V1040M,0000100102_3_131241V1040M,0000100201_2_131241V10427,0000100101_3_131241V10427,0000100102_3_131241V10427,0000100201_2_131241V1045B,0000100101_3_131241V1045B,0000100102_3_131241V1045B,0000100201_2_131241V1047G,0000100101_3_131241V1047G,0000100102_3_131241V1047G,0000100201_2_131242J102N7,0000100101_3_131242J102N7,0000100102_3_131242J102N7,0000100201_2_131242J102O8,0000100101_3_131242J102O8,0000100102_3_131242J102O8,0000100201_2_131242K100GA,0000100101_3_131242K100GA,0000100102_3_131242K100GA,0000100201_2_131242K100N6,0000100101_3_131242K100N6,0000100102_3_131242K100N6,0000100201_2_131242K100P2,0000100101_3_131242K100P2,0000100102_3_131242K100P2,0000100201_2_131242K100QH,0000100101_3_131242K100QH,0000100102_3_131242K100QH";

        // Gives one array element per comma-separated entry. The order of downloads follows the
        // order in the string.
        String[] li = input.split(",");
        for (int i = 0; i <li.length ; i++) {
            System.err.println(li[i]);
            // Splitting on "_" puts the cut number in st[0], the page index in st[1] and the file
            // id in st[2]. For example, "0000100201_2_1312413103OO" gives cutNo "0000100201",
            // pageIndex "2" and fileId "1312413103OO". An entry without two underscores would make
            // st[2] out of range.
            String[] st = li[i].split("_");
            // The three fields are spliced into the JSON text as is, so each must contain no quote
            // character for the result to parse.
            String params = "{\"sysHead\":{\"opeSys\":\"99710640000\",\"byOpeSys\":\"99710640000\",\"opeType\":\"T01304\",\"opeUser\":\"user01\",\"opeOrg\":\"1100101\",\"opeTime\":\"20150908172300\"},\"busi\":{\"fileId\": \""+st[2]+"\",\"cutNo\":\""+st[0]+"\",\"pageIndex\":\""+st[1]+"\"},\"location\":\"1\",\"areaCode\":\"98\"}";
            com.alibaba.fastjson.JSONObject requestJson= (JSONObject) JSONObject.parse(params);
            // These three values come from the request just built, so the client is created for
            // the location and area code named there. Every entry in this list uses the same
            // values.
            String sysType = requestJson.getJSONObject("sysHead").getString("opeSys");
            String location = requestJson.getString("location");
            String areaCode = requestJson.getString("areaCode");
            // Every entry saves into this same folder.
            String fileSavePath = "D:\\testList\\cutdownload";
            CutDownloadClientI downloadClientI=null;
            try {
                // A fresh client is created for each entry rather than reused across the loop.
                downloadClientI = new CutDownloadClientImpl(location,areaCode,sysType);
            } catch (AlmeviaPluginException e) {
                e.printStackTrace();
                // If the client cannot be built, the error is printed and processing moves to the
                // next entry instead of stopping.
                continue;
            }
            // Its progress updates are discarded because CallBackImpl does nothing with them.
            CutCallBakI callBakI=new CallBackImpl();
            try {
                CutDownLoadFileResp downLoadFileResp=null;
                // Unlike the cut query driver, this passes the parsed JSONObject, not the string.
                downLoadFileResp = downloadClientI.downloadAllTheCutImage(requestJson,callBakI,fileSavePath);
                // Serializes the whole response with fastjson so every field shows in the output.
                System.err.println(JSONObject.toJSONString(downLoadFileResp));
                String getOpeResult = null;
                getOpeResult = downLoadFileResp.getOpeCutResult();
                System.err.println("获取到的切片下载返回结果是："+getOpeResult);
            } catch (AlmeviaPluginException e) {
                // A failed download is printed, and the next entry still runs.
                e.printStackTrace();
            }

        }

    }
}
