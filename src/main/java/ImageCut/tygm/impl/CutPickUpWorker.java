/*
 * Runs one slice of a paged download on a pool thread, one request after another. For each reply
 * with result 0 and at least one file, it takes the server path (T01302) or writes the first
 * file's bytes under fileSavePath, then adds the path to a list shared with the other workers. A
 * worker that finds the list size equal to totalPage sorts the paths into the shared result and
 * reports full progress. Each request counts the shared latch down once, success or failure, so
 * the thread waiting in downloadService resumes after all slices end.
 */
package ImageCut.tygm.impl;

import ImageCut.tygm.entity.CutDownLoadFileResp;
import ImageCut.tygm.interfase.CutCallBakI;

import com.alibaba.fastjson.JSONObject;
import com.valvarel.teamsun.tygm.bean.ElectronicFile;
import com.valvarel.teamsun.tygm.bean.PickUpFileRequ;
import com.valvarel.teamsun.tygm.bean.PickUpFileResp;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;

import almevia.psbc.teamsun.networkio.tygm.impl.DownloadClientImpl;
import almevia.psbc.teamsun.networkio.tygm.interfase.DownloadClientI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;

public class CutPickUpWorker implements Runnable{
    private List<PickUpFileRequ> pickUpFileRequs;
    private CutCallBakI callBakI = null;
    private String opeType;
    private CutDownLoadFileResp downLoadFileResp;
    /**
     * A synchronized list shared by every worker of one call and by downloadService.
     */
    private List<String> filePathList;
    private String fileSavePath;
    //阅读报文状态
    private boolean flag = true;
    private Integer pickUpPageNum;
    /**
     * The total request count of the whole call, not of this slice; it is compared with the shared
     * list size.
     */
    private Integer totalPage;
    /**
     * Sized to the total request count by downloadService; shared by all workers of the call.
     */
    private CountDownLatch countDownLatch = null;
    private static final Logger logger = Logger.getLogger(CutPickUpWorker.class);
    public CutPickUpWorker(List<PickUpFileRequ> pickUpFileRequs,CutCallBakI callBakI,String opeType,
                           CutDownLoadFileResp downLoadFileResp,List<String> filePathList,String fileSavePath,
                           Integer pickUpPageNum,Integer totalPage,CountDownLatch countDownLatch){
        this.pickUpFileRequs = pickUpFileRequs;
        this.callBakI = callBakI;
        this.opeType = opeType;
        this.downLoadFileResp=downLoadFileResp;
        this.filePathList = filePathList;
        this.fileSavePath = fileSavePath;
        this.pickUpPageNum = pickUpPageNum;
        this.totalPage = totalPage;
        this.countDownLatch = countDownLatch;
    }
    @Override
    public void run() {
        // A failure on one request, a malformed request included, is logged, and the loop moves
        // on to the next.
        for (int i = 0; i < pickUpFileRequs.size(); i++) {
            try {
                // pageIndex and fileId are read back from the built request JSON to name the
                // output file.
                JSONObject json = JSONObject.parseObject(pickUpFileRequs.get(i).getPickUpJson());
                String pageIndexStr = json.getJSONObject("busi").getString("pageIndex");
                int pageIndex = Integer.valueOf(pageIndexStr);
                logger.info("调阅报文："+pickUpFileRequs.get(i).getPickUpJson());
                //创建请求对象
                PickUpFileRequ pickUpFileRequ = pickUpFileRequs.get(i);
                // A new client for each request, so no connection is reused between pages.
                DownloadClientI downloadClientImpl = new DownloadClientImpl();
                PickUpFileResp pickUpFileResp = downloadClientImpl.downloadFile(pickUpFileRequ);
                // A reply with nonzero result or no files adds no path, leaving the list short of
                // totalPage.
                if (pickUpFileResp.getResult() == 0 && pickUpFileResp.getFileList().size() != 0) {
                    ElectronicFile electronicFile = (ElectronicFile) pickUpFileResp.getFileList().get(0);
                    String fileId = json.getJSONObject("busi").getString("fileId");
                    String absolutePath = "";
                    //临时写入文件
                    if ("T01302".equals(opeType)) {
                        absolutePath = electronicFile.getFilePath();
                    } else {
                        String fileName = fileId + "_" + pageIndex + "." + electronicFile.getFileType();
                        // Same check as checkFileName: a slash or backslash in the name throws
                        // IOException before anything is opened.
                        if (fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                        absolutePath = fileSavePath + File.separator + fileName;
                        // false truncates any existing file of that name.
                        FileOutputStream out = new FileOutputStream(new File(absolutePath), false);
                        try {
                            out.write(electronicFile.getFileByte());
                            out.flush();
                        } finally {
                            out.close();
                        }
                    }
                    filePathList.add(absolutePath);
                    if (totalPage==1){
                        //调阅成功,反馈结果
                        callBakI.upadte("", 1.0F);
                        downLoadFileResp.setOpeCutResult("1");
                        List<String> list = new ArrayList<String>();
                        for (int j = 0; j < filePathList.size(); j++) {
                            list.add(filePathList.get(j));
                        }
                        // The shared list is copied and sorted by string, so "F1_10.jpg" precedes
                        // "F1_2.jpg".
                        Collections.sort(list);
                        downLoadFileResp.setCutFilePath(list);
                        logger.info("插件返回业务系统对象：" + JSONObject.toJSONString(downLoadFileResp));
                    }else if (totalPage == filePathList.size()) {
                        //调阅成功,反馈结果
                        callBakI.upadte("", 1.0F);
                        downLoadFileResp.setOpeCutResult("1");
                        List<String> list = new ArrayList<String>();
                        for (int j = 0; j < filePathList.size(); j++) {
                            list.add(filePathList.get(j));
                        }
                        Collections.sort(list);
                        downLoadFileResp.setCutFilePath(list);
                        logger.info("插件返回业务系统对象：" + JSONObject.toJSONString(downLoadFileResp));
                    }
                }
            } catch (AlmeviaPsbcPluginException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }finally {
                // Runs on success and on each caught failure, so the count always drops once per
                // request and await cannot hang on a failed page.
                countDownLatch.countDown();
            }
        }
    }
}
