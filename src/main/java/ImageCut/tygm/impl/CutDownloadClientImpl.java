/*
 * Turns a JSON request into socket requests for pages or files, fetches them from a front server,
 * and returns the paths of the results. The constructor picks one server address at random from a
 * comma-separated property and reads the port. processRequestJson builds the request list from
 * busi and sysHead. downloadAllTheCutImage strips two fields, validates the JSON for its opeType
 * and hands it to downloadService, which downloads one request on the calling thread or splits the
 * list into two or three slices. CutPickUpWorker threads run the slices and share a synchronized
 * path list, the result object and a countdown latch that downloadService waits on.
 */
package ImageCut.tygm.impl;

import ImageCut.tygm.entity.CutDownLoadFileResp;
import ImageCut.tygm.interfase.CutCallBakI;
import ImageCut.tygm.interfase.CutDownloadClientI;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.util.JsonValidator;
import com.almevia.plugin.tygm.util.PropertiesUtil;
import com.valvarel.teamsun.tygm.bean.ElectronicFile;
import com.valvarel.teamsun.tygm.bean.PickUpFileRequ;
import com.valvarel.teamsun.tygm.bean.PickUpFileResp;
import com.valvarel.teamsun.tygm.exception.AlmeviaPsbcPluginException;

import almevia.psbc.teamsun.networkio.tygm.socket.client.connector.AINioSocketConnector;
import almevia.psbc.teamsun.networkio.tygm.socket.client.handler.PickUpFileHandler;
import almevia.psbc.teamsun.networkio.tygm.socket.client.handler.PickUpFileHandlerForDownload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.apache.mina.core.session.IoSession;

/**
 * Downloads pages or files from a front server over MINA sockets. Each instance keeps the server
 * address and port chosen by its constructor, and processRequestJson builds its requests for them.
 */
public class CutDownloadClientImpl implements CutDownloadClientI {
    private final static Logger logger = Logger.getLogger(CutDownloadClientImpl.class);
    //地区码IP缓存
    private String serverIp;
    /**
     * Read from the SERVER_PORT property; it is copied into every request that processRequestJson
     * builds.
     */
    private int port;
    /**
     * Static and separate from the savePath parameter: processRequestJson passes this field, not
     * its parameter, for fileId-array and T01302 requests.
     */
    private static String fileSavePath;
    /**
     * Static, so all instances share it; each paged call in downloadService replaces it with a new
     * latch sized to its request count before starting workers.
     */
    private static CountDownLatch countDownLatch = null;

    //初始化对象
    public CutDownloadClientImpl(String location, String areaCode, String opeSys) throws AlmeviaPluginException {
        logger.info("---------------------------------------------------------------------------------------------------------------------------------");
        logger.info("实例化下载对象");
        logger.info("业务系统传入网络类型：" + location + "; 地区码：" + areaCode);
        // opeSys "S", location "L" and areaCode "A" give the key "areaCode_S_L_A".
        String ipKey = new StringBuilder("areaCode_").append(opeSys).append("_")
                .append(location).append("_").append(areaCode).toString();
        String area = null;
        String serverIPs[] = null;
        try {
            area = PropertiesUtil.get(ipKey);
            // Integer.valueOf throws NumberFormatException when the property is not a decimal
            // number.
            port = Integer.valueOf(PropertiesUtil.get("SERVER_PORT"));
        } catch (AlmeviaPluginException e) {
            // The checked exception goes out unchanged, so a missing key or port fails the
            // constructor.
            throw e;
        }
        // The property holds comma-separated addresses; "hostA,hostB" gives two entries.
        serverIPs = area.split(",");
        Random random = new Random();
        int serverIpLength = serverIPs.length;
        // nextInt(length) returns 0 to length-1, so with two entries each instance uses index 0 or
        // 1 for its whole life.
        int ipIndex = random.nextInt(serverIpLength);
        serverIp = serverIPs[ipIndex];
        logger.info("本地ip获取：" + serverIp);
        logger.info("根据网络类型：" + location + "; 地区码：" + areaCode + "; 获得操作内容管理平台省前置IP:" + serverIp + "  ;端口:" + port);
    }

    /**
     * Sets no address or port; this constructor is used where only downloadFile is needed, which
     * takes them from the request.
     */
    public CutDownloadClientImpl() {
    }

    private static void checkFileName(String name) throws IOException {
        // A name such as "a/b_1.jpg" or "a\b_1.jpg" throws IOException; downloadService calls this
        // before opening the output stream.
        if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0) {
            throw new IOException("Invalid file name: " + name);
        }
    }

    /**
     * A reply that carries no file, such as the front server's error reply, throws.
     */
    private static void checkDownloaded(PickUpFileResp pickUpFileResp) throws AlmeviaPluginException {
        // Any nonzero result throws with code "002" before the caller reads the file list.
        if (pickUpFileResp.getResult() != 0) {
            throw new AlmeviaPluginException("002", "前置未返回文件");
        }
    }

    //对传入的参数进行处理，生成具体的请求对象
    public List<PickUpFileRequ> processRequestJson(JSONObject requestJson, String savePath) {
        List<PickUpFileRequ> pickUpFileRequs = new ArrayList<PickUpFileRequ>();
        // The opeType decides the branch; T01207 and T01202 share the page-range branch.
        String opeType = requestJson.getJSONObject("sysHead").getString("opeType");
        if ("T01207".equals(opeType) || "T01202".equals(opeType)) {
            String pageStart = requestJson.getJSONObject("busi").getString("pageStart");
            String pageEnd = requestJson.getJSONObject("busi").getString("pageEnd");
            String version = requestJson.getJSONObject("busi").getString("version");
            JSONObject sysHead = requestJson.getJSONObject("sysHead");
            // Both bounds must be present; pageStart "2" and pageEnd "4" give pages 2, 3 and 4,
            // three requests. An end below the start gives none.
            if (pageStart != null && pageEnd != null) {
                String fileId = requestJson.getJSONObject("busi").getString("fileId");
                int start = Integer.parseInt(pageStart);
                int end = Integer.parseInt(pageEnd);
                for (int i = start; i <= end; i++) {
                    JSONObject pickUpJson = new JSONObject();
                    JSONObject busiJson = new JSONObject();
                    busiJson.put("fileId", fileId);
                    busiJson.put("pageIndex", String.valueOf(i));
                    // A missing version is sent as an empty string.
                    if (version != null) {
                        busiJson.put("version", version);
                    } else {
                        busiJson.put("version", "");
                    }
                    // Every page request holds the same sysHead object; each is serialized at once
                    // when its request is built.
                    pickUpJson.put("sysHead", sysHead);
                    pickUpJson.put("busi", busiJson);
                    // Type "0" selects the viewing handler in downloadFile, and no save path is
                    // given.
                    PickUpFileRequ requ = new PickUpFileRequ(serverIp, port, pickUpJson.toJSONString(), "0");
                    pickUpFileRequs.add(requ);
                }
            }
            //附件一次性调阅
            if (requestJson.getJSONObject("busi").getString("fileId").startsWith("[")
                    && requestJson.getJSONObject("busi").getString("fileId").endsWith("]")) {
                JSONArray fileIDArr = requestJson.getJSONObject("busi").getJSONArray("fileId");
                // One JSON object is reused for every element, but toJSONString at each step
                // captures the current fileId, so each request differs.
                JSONObject pickUpJson = new JSONObject();
                for (Object fileId_O : fileIDArr) {
                    // Each element must be a string, or the cast throws ClassCastException.
                    String filePickId = (String) fileId_O;
                    JSONObject busiJson = new JSONObject();
                    busiJson.put("fileId", filePickId);
                    busiJson.put("pageIndex", "1");
                    busiJson.put("version", "");
                    pickUpJson.put("sysHead", sysHead);
                    pickUpJson.put("busi", busiJson);
                    PickUpFileRequ requ = new PickUpFileRequ(serverIp, port, pickUpJson.toJSONString(), "0", fileSavePath);
                    pickUpFileRequs.add(requ);
                }
            }
        }
        //电子调阅List
        if ("T01302".equals(opeType)) {
            String version = requestJson.getJSONObject("busi").getString("version");
            if (version == null) {
                requestJson.getJSONObject("busi").put("version", "");
            }
            requestJson.getJSONObject("busi").put("pageIndex", "1");
            requestJson.getJSONObject("sysHead").put("opeType", "T01302");
            PickUpFileRequ requ = new PickUpFileRequ(serverIp, port, requestJson.toJSONString(), "1", fileSavePath);
            pickUpFileRequs.add(requ);
        }
        //电子调阅单个文件下载
        if ("T01304".equals(opeType)) {
            // Also fills a missing version in the caller's object; this is the only branch that
            // uses the savePath parameter.
            String version = requestJson.getJSONObject("busi").getString("version");
            if (version == null) {
                requestJson.getJSONObject("busi").put("version", "");
            }
            PickUpFileRequ requ = new PickUpFileRequ(serverIp, port, requestJson.toJSONString(), "1", savePath);
            pickUpFileRequs.add(requ);
        }
        // An opeType matching no branch returns an empty list.
        return pickUpFileRequs;
    }

    private CutDownLoadFileResp downloadService(JSONObject requestJson, String fileSavePath, CutCallBakI callBakI) throws AlmeviaPluginException {
        String opeType = requestJson.getJSONObject("sysHead").getString("opeType");
        // busi.pageIndex is unboxed before the T01304 override, so it must be present for every
        // type; for paged types it is the highest page allowed.
        int pageIndexAll = requestJson.getJSONObject("busi").getInteger("pageIndex");
        if (opeType.equals("T01304")) {
            pageIndexAll = 1;
        }
        if (opeType.equals("T01302")) {
            // Only the local copy changes; processRequestJson still reads T01302 from the JSON,
            // and workers get "T01207".
            opeType = "T01207";
        }
        CutDownLoadFileResp downLoadFileResp = new CutDownLoadFileResp();
        // The workers of a paged call add to this list at the same time.
        List<String> filePathList = Collections.synchronizedList(new ArrayList<String>());
        List<PickUpFileRequ> pickUpFileRequs = processRequestJson(requestJson, fileSavePath);
        //阅读报文状态
        boolean flag = true;
        //阅读报文的总页数
        Integer totalPage = pickUpFileRequs.size();
        Integer pickUpPageNum = 0;
        // An empty list throws IndexOutOfBoundsException here.
        PickUpFileRequ pickUpFileRequ = pickUpFileRequs.get(0);
        // Built with the no-argument constructor; downloadFile takes address and port from the
        // request.
        CutDownloadClientImpl downloadClientImpl = new CutDownloadClientImpl();
        PickUpFileResp pickUpFileResp = null;
        // Returns the path reported by the server instead of writing bytes, and marks the result
        // "0". The paged branch below marks it "1". A failed download throws, in both branches.
        if ("T01303".equals(opeType) || "T01304".equals(opeType)) {
            try {
                pickUpFileResp = downloadClientImpl.downloadFile(pickUpFileRequ);
            } catch (AlmeviaPsbcPluginException e) {
                e.printStackTrace();
                throw new AlmeviaPluginException("002", e.getMessage());
            }
            checkDownloaded(pickUpFileResp);
            // Only the first file of the reply is used.
            ElectronicFile electronicFile = (ElectronicFile) pickUpFileResp.getFileList().get(0);
            String absolutePath = "";
            absolutePath = electronicFile.getFilePath();
            filePathList.add(absolutePath);
            callBakI.upadte("", 1.0F);
            downLoadFileResp.setOpeCutResult("0");
            List<String> list = new ArrayList<String>();
            for (int j = 0; j < filePathList.size(); j++) {
                list.add(filePathList.get(j));
            }
            // Sorting is by string: "F1_10.jpg" comes before "F1_2.jpg".
            Collections.sort(list);
            downLoadFileResp.setCutFilePath(list);
            return downLoadFileResp;
        } else {
            int pageStart = 1;
            // With 3 requests built, pageIndex 3 passes the check below and pageIndex 4 logs and
            // returns an empty result.
            int pageEnd = pageIndexAll;
            // totalPage is the number of requests built, one per page or fileId; busi.pageIndex may
            // not exceed it.
            if (totalPage >= pageEnd && pageStart > 0) {
                //线程池大小
                ExecutorService executor = Executors.newFixedThreadPool(5);
                //总文件调阅数
                if (pageStart != 1) {
                    totalPage = pageEnd - pageStart + 1;
                }
                if (totalPage < 0) {
                    logger.info("本次调阅的文件总个数为空，请查认本批次该调阅批次是否正常！");
                } else if (totalPage == 0) {
                    // Reached when pageIndex is 0: nothing is downloaded and the result stays
                    // empty.
                    logger.info("本次调阅的文件为ZIP文件！");
                } else {
                    if (totalPage == 1) {
                        logger.info("本次调阅的文件总个数为 ：    1张！");
                        // Page number and fileId come from the built request, so the file name
                        // matches the page actually fetched.
                        JSONObject json = JSONObject.parseObject(pickUpFileRequs.get(0).getPickUpJson());
                        String pageIndexStr = json.getJSONObject("busi").getString("pageIndex");
                        int pageIndex = Integer.valueOf(pageIndexStr);
                        String fileId = json.getJSONObject("busi").getString("fileId");
                        try {
                            pickUpFileResp = downloadClientImpl.downloadFile(pickUpFileRequ);
                        } catch (AlmeviaPsbcPluginException e) {
                            e.printStackTrace();
                            throw new AlmeviaPluginException("002", e.getMessage());
                        }
                        checkDownloaded(pickUpFileResp);
                        ElectronicFile electronicFile = (ElectronicFile) pickUpFileResp.getFileList().get(0);
                        String absolutePath = "";
                        // The path is joined with the platform separator: save path "out", fileId
                        // "F1", page 1 and type "jpg" give "out/F1_1.jpg" on Linux. An existing
                        // file is overwritten.
                        absolutePath = fileSavePath + File.separator + fileId + "_" + pageIndex + "." + electronicFile.getFileType();
                        try {
                            // The name is checked before the file is opened. A rejected name or a
                            // failed write throws, so no unwritten path is returned.
                            checkFileName(fileId + "_" + pageIndex + "." + electronicFile.getFileType());
                            // false opens the file for overwrite, truncating any earlier content.
                            FileOutputStream out = new FileOutputStream(new File(absolutePath), false);
                            try {
                                out.write(electronicFile.getFileByte());
                                out.flush();
                            } finally {
                                out.close();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            throw new AlmeviaPluginException("001", e.getMessage());
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new AlmeviaPluginException("001", e.getMessage());
                        }
                        filePathList.add(absolutePath);
                        callBakI.upadte("", 1.0F);
                        downLoadFileResp.setOpeCutResult("1");
                        List<String> list = new ArrayList<String>();
                        for (int j = 0; j < filePathList.size(); j++) {
                            list.add(filePathList.get(j));
                        }
                        Collections.sort(list);
                        downLoadFileResp.setCutFilePath(list);
                        logger.info("插件返回业务系统对象：" + JSONObject.toJSONString(downLoadFileResp));
                        return downLoadFileResp;
                    } else if (totalPage == 2) {
                        logger.info("本次调阅的文件总个数为 ：     " + totalPage + "张！" + JSONObject.toJSONString(downLoadFileResp));
                        //创建两个任务,并行执行
                        List<List<PickUpFileRequ>> list = new ArrayList<List<PickUpFileRequ>>();
                        // With two requests the slices are [0,1) and [1,2); subList returns views
                        // backed by pickUpFileRequs.
                        list.add(pickUpFileRequs.subList(totalPage / 2 * 0, totalPage / 2 * 1));
                        list.add(pickUpFileRequs.subList(totalPage / 2 * 1, totalPage));
                        // One count per request; each worker counts down once per request in
                        // finally, so await returns after every request has finished or failed.
                        countDownLatch = new CountDownLatch(totalPage);
                        logger.info(countDownLatch + " ************" + list.size() + "--------------" + requestJson.toString());
                        for (int i = 0; i < 2; i++) {
                            // pickUpPageNum is passed as 0 and totalPage as the full count, which
                            // the workers compare with the shared list size.
                            Runnable worker = new CutPickUpWorker(list.get(i), callBakI, opeType, downLoadFileResp, filePathList, fileSavePath, pickUpPageNum, totalPage, countDownLatch);
                            executor.execute(worker);
                        }
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            // On interrupt the trace is printed and the method returns whatever
                            // the workers have set so far.
                            e.printStackTrace();
                        }
                        executor.shutdown();
                        // Result fields are set by a worker only once all paths are in the list;
                        // otherwise they stay unset.
                        return downLoadFileResp;
                    } else {
                        //创建三个个任务,并行执行
                        List<List<PickUpFileRequ>> list = new ArrayList<List<PickUpFileRequ>>();
                        // totalPage 7 gives 7 / 3 = 2, so the slices are [0,2), [2,4) and [4,7);
                        // the last slice takes the remainder.
                        list.add(pickUpFileRequs.subList(totalPage / 3 * 0, totalPage / 3 * 1));
                        list.add(pickUpFileRequs.subList(totalPage / 3 * 1, totalPage / 3 * 2));
                        list.add(pickUpFileRequs.subList(totalPage / 3 * 2, totalPage));
                        countDownLatch = new CountDownLatch(totalPage);
                        for (int i = 0; i < 3; i++) {
                            Runnable worker = new CutPickUpWorker(list.get(i), callBakI, opeType, downLoadFileResp, filePathList, fileSavePath, pickUpPageNum, totalPage, countDownLatch);
                            executor.execute(worker);
                        }
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Shutdown follows the latch, so the pool is stopped only after every
                        // request is counted.
                        executor.shutdown();
                        return downLoadFileResp;
                    }
                }
            } else {
                logger.info("本次调阅批次实际有" + totalPage + "个文件，调阅报文输入起始页码分别为：" + pageStart + "," + pageEnd);
                logger.info("文件调阅起始页码输入有误，请查看后再次操作！");
            }
        }
        // Reached after the out-of-range log or when the count is zero.
        return downLoadFileResp;
    }


    /**
     * JPG下载方式
     */
    @Override
    public CutDownLoadFileResp downloadAllTheCutImage(JSONObject requestJson, CutCallBakI callBakI, String fileSavePath) throws AlmeviaPluginException {
        logger.info("进入JPG下载》");
        //获得报文编号
        String opeType = requestJson.getJSONObject("sysHead").getString("opeType");
        // Both fields are removed from the caller's object before validation, so the validator
        // sees neither and the object stays changed after the call.
        requestJson.remove("location");
        logger.info("移除 location字段");
        requestJson.remove("areaCode");
        logger.info("移除 areaCode字段");
        // Validation against the opeType runs before any request is built or sent.
        JsonValidator.getInstanse().validate(requestJson.toString(), opeType);
        return downloadService(requestJson, fileSavePath, callBakI);
    }

    public PickUpFileResp downloadFile(PickUpFileRequ pickUpFileRequ) throws AlmeviaPsbcPluginException {
        PickUpFileResp pickUpFileResp = null;
        logger.info("进入到IO下载相关模块-->");
        AINioSocketConnector client = new AINioSocketConnector(pickUpFileRequ.getServerIP(), pickUpFileRequ.getPort());
        // Type "0" uses the viewing handler, "1" the download handler; any other value sets no
        // handler.
        if ("0".equals(pickUpFileRequ.getPickUpType())) {
            logger.info("开始进行文件调阅>");
            client.setHandler(new PickUpFileHandler());
        } else if ("1".equals(pickUpFileRequ.getPickUpType())) {
            logger.info("开始进行文件下载>");
            client.setHandler(new PickUpFileHandlerForDownload());
        }
        IoSession session = client.connect(pickUpFileRequ, true);
        // Blocks until the session closes, without giving way to interrupts; the handler stores
        // the reply under "TransReturn".
        session.getCloseFuture().awaitUninterruptibly();
        // MINA getAttribute returns null when the attribute was never set, so callers may receive
        // null.
        pickUpFileResp = (PickUpFileResp) session.getAttribute("TransReturn");
        // The connector is closed only after the reply has been read from the session.
        client.close();
        logger.info("执行IO下载相关模块结束");
        return pickUpFileResp;
    }
}
