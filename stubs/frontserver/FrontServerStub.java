/*
 * STAND-IN for the content-management front server (内容管理平台省前置).
 * The real front server can't be had here. This small MINA server speaks the same frames as the
 * client (TransCodecFactory, ConstantUtil message codes) and really keeps, in memory, what it
 * receives: each uploaded zip is unpacked, ecmInfo.msg is read, and its "files" become pages
 * 1..n of a new fileId under busi.batchId (T01102 replaces and T01105 appends the pages of
 * busi.fileId). It cuts no images: cutNo is ignored and the page itself is served.
 */
package frontserver;

import almevia.psbc.teamsun.networkio.tygm.socket.codec.TransCodecFactory;
import almevia.psbc.teamsun.networkio.tygm.socket.codec.TransMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.almevia.plugin.tygm.util.PropertiesUtil;
import com.valvarel.teamsun.tygm.utils.ConstantUtil.RequestMessage;
import com.valvarel.teamsun.tygm.utils.ConstantUtil.ResponseMessage;
import com.valvarel.teamsun.tygm.zipUtil.Constant.CommonJson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class FrontServerStub extends IoHandlerAdapter {
	private static final Logger logger = Logger.getLogger(FrontServerStub.class);
	private static final int CHUNK_SIZE = 64 * 1024;
	private static final String UPLOAD = "Upload";

	/** 一个索引号：所属批次与按页序的文件名、文件内容 */
	private static class StoredFile {
		final String batchId;
		final List<String> names = new ArrayList<String>();
		final List<byte[]> pages = new ArrayList<byte[]>();

		StoredFile(String batchId) {
			this.batchId = batchId;
		}
	}

	private final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
	private long sequence = 0;
	private NioSocketAcceptor acceptor;

	/** 在配置的 SERVER_PORT 上启动，直到进程结束 */
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(PropertiesUtil.get("SERVER_PORT"));
		new FrontServerStub().start(port);
		logger.info("stand-in front server listening on 127.0.0.1:" + port);
	}

	public void start(int port) throws IOException {
		acceptor = new NioSocketAcceptor();
		acceptor.setReuseAddress(true);
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TransCodecFactory()));
		acceptor.setHandler(this);
		acceptor.bind(new InetSocketAddress("127.0.0.1", port));
	}

	public void stop() {
		acceptor.dispose(true);
	}

	/** 该索引号各页的内容，按页序；不存在时为 null */
	public synchronized List<byte[]> pages(String fileId) {
		StoredFile file = files.get(fileId);
		return file == null ? null : new ArrayList<byte[]>(file.pages);
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		TransMessage msg = (TransMessage) message;
		int code = msg.getCode();
		try {
			if (code == RequestMessage.UP_MESSAGE) {
				session.setAttribute(UPLOAD, new ByteArrayOutputStream());
				send(session, ResponseMessage.FILE_SIZE, new JSONObject().fluentPut(CommonJson.upLoadPoint, 0));
			} else if (code == RequestMessage.FILE_BYTES) {
				((ByteArrayOutputStream) session.getAttribute(UPLOAD)).write(msg.getBody());
			} else if (code == RequestMessage.FILE_EOF) {
				byte[] zip = ((ByteArrayOutputStream) session.removeAttribute(UPLOAD)).toByteArray();
				send(session, ResponseMessage.UPLOADCOMPLETE, store(zip));
			} else if (code == RequestMessage.FILE_DOWNLOAD) {
				download(session, JSON.parseObject(msg.text()).getJSONObject("busi"));
			} else if (code == RequestMessage.FILEID_SELECT) {
				send(session, ResponseMessage.SELECT_FILEID, select(JSON.parseObject(msg.text()).getJSONObject("busi")));
			} else if (code == RequestMessage.FILE_DELETE) {
				send(session, ResponseMessage.DELETE_FILE, delete(JSON.parseObject(msg.text()).getJSONObject("busi")));
			} else if (code == RequestMessage.CONTENT_OPERATE) {
				send(session, ResponseMessage.CONTENT_OPERATE, contentOperate(JSON.parseObject(msg.text())));
			} else {
				throw new IllegalArgumentException("不支持的消息码：" + code);
			}
		} catch (Exception e) {
			logger.info("返回 ERRORMSG：" + e.getMessage());
			send(session, ResponseMessage.ERRORMSG, new JSONObject().fluentPut("result", -1).fluentPut("desc", e.getMessage()));
		}
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		logger.info("连接异常：" + cause.getMessage());
		session.closeNow();
	}

	private static void send(IoSession session, int code, JSONObject body) {
		session.write(new TransMessage(code, body.toJSONString()));
	}

	/** 解包入库，回复 result、desc 与 map（索引号 -> 文件名，pageIndex -> 页码） */
	private JSONObject store(byte[] zip) throws IOException {
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[CHUNK_SIZE];
				for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
					data.write(buffer, 0, read);
				}
				entries.put(entry.getName(), data.toByteArray());
			}
		}
		byte[] msg = entries.get("ecmInfo.msg");
		if (msg == null) {
			throw new IllegalArgumentException("zip 中没有 ecmInfo.msg");
		}
		JSONObject ecmInfo = JSON.parseObject(new String(msg, StandardCharsets.UTF_8));
		List<String> names = ecmInfo.getJSONArray("files").toJavaList(String.class);
		for (String name : names) {
			if (!entries.containsKey(name)) {
				throw new IllegalArgumentException("zip 中缺少文件：" + name);
			}
		}
		String opeType = ecmInfo.getJSONObject("sysHead").getString("opeType");
		JSONObject busi = ecmInfo.getJSONObject("busi");
		JSONArray pageIndex = new JSONArray();
		String fileId;
		synchronized (this) {
			StoredFile file;
			if ("T01102".equals(opeType) || "T01105".equals(opeType)) {
				fileId = busi.getString("fileId");
				file = find(fileId);
				if ("T01102".equals(opeType)) {
					file.names.clear();
					file.pages.clear();
				}
			} else {
				fileId = String.format("%tY%<tm%<td%06d", new Date(), ++sequence);
				file = new StoredFile(busi.getString("batchId"));
				files.put(fileId, file);
			}
			for (String name : names) {
				file.names.add(name);
				file.pages.add(entries.get(name));
				pageIndex.add(file.pages.size());
			}
		}
		JSONObject map = new JSONObject().fluentPut(fileId, names).fluentPut("pageIndex", pageIndex);
		logger.info("入库 " + ecmInfo.getString("zipName") + "：" + map);
		return new JSONObject().fluentPut("result", 0).fluentPut("desc", "上传成功").fluentPut("map", map);
	}

	private StoredFile find(String fileId) {
		StoredFile file = files.get(fileId);
		if (file == null) {
			throw new IllegalArgumentException("索引号不存在：" + fileId);
		}
		return file;
	}

	/** 发送 busi.fileId 的第 busi.pageIndex 页（缺省为第 1 页） */
	private void download(IoSession session, JSONObject busi) {
		String fileName;
		byte[] page;
		int totalPage;
		synchronized (this) {
			StoredFile file = find(busi.getString("fileId"));
			String pageIndex = busi.getString("pageIndex");
			int index = pageIndex == null || "".equals(pageIndex) ? 1 : Integer.parseInt(pageIndex);
			if (index < 1 || index > file.pages.size()) {
				throw new IllegalArgumentException("页码不存在：" + pageIndex);
			}
			fileName = file.names.get(index - 1);
			page = file.pages.get(index - 1);
			totalPage = file.pages.size();
		}
		send(session, ResponseMessage.FILE_NAME, new JSONObject().fluentPut(CommonJson.fileName, fileName)
				.fluentPut("fileType", fileName.substring(fileName.lastIndexOf('.') + 1))
				.fluentPut(CommonJson.fileSize, page.length).fluentPut("totalPage", totalPage));
		for (int start = 0; start < page.length; start += CHUNK_SIZE) {
			byte[] chunk = Arrays.copyOfRange(page, start, Math.min(start + CHUNK_SIZE, page.length));
			session.write(new TransMessage(ResponseMessage.FILE_BYTES, chunk));
		}
		session.write(new TransMessage(ResponseMessage.FILE_EOF, new byte[0]));
	}

	/** busi.batchId 下的索引号，每个索引号一项：索引号 -> 首页文件名 */
	private synchronized JSONObject select(JSONObject busi) {
		String batchId = busi.getString("batchId");
		JSONArray fileLists = new JSONArray();
		for (Map.Entry<String, StoredFile> entry : files.entrySet()) {
			if (entry.getValue().batchId != null && entry.getValue().batchId.equals(batchId)) {
				fileLists.add(new JSONObject().fluentPut(entry.getKey(), entry.getValue().names.get(0)));
			}
		}
		String desc = fileLists.isEmpty() ? "批次号不存在：" + batchId : "查询成功";
		return new JSONObject().fluentPut("opeResult", fileLists.isEmpty() ? "-1" : "0")
				.fluentPut("opeDesc", Arrays.asList(desc)).fluentPut("fileLists", fileLists);
	}

	/** 删除 busi.fileId 中的每个索引号（逗号分隔）；有一个不存在则都不删 */
	private synchronized JSONObject delete(JSONObject busi) {
		List<String> fileIds = Arrays.asList(busi.getString("fileId").split(","));
		for (String fileId : fileIds) {
			if (!files.containsKey(fileId)) {
				return new JSONObject().fluentPut("opeResult", "-1").fluentPut("opeDesc", "索引号不存在：" + fileId);
			}
		}
		files.keySet().removeAll(fileIds);
		return new JSONObject().fluentPut("opeResult", "0").fluentPut("opeDesc", "删除成功：" + fileIds);
	}

	/** T01409 切片结果查询：已入库的索引号 result 0 并给出页数，否则 -1 */
	private synchronized JSONObject contentOperate(JSONObject request) {
		String opeType = request.getJSONObject("sysHead").getString("opeType");
		if (!"T01409".equals(opeType)) {
			return new JSONObject().fluentPut("result", -1).fluentPut("desc", "不支持的内容操作：" + opeType);
		}
		String fileId = request.getJSONObject("busi").getString("fileId");
		StoredFile file = files.get(fileId);
		if (file == null) {
			return new JSONObject().fluentPut("result", -1).fluentPut("desc", "索引号不存在：" + fileId);
		}
		return new JSONObject().fluentPut("result", 0).fluentPut("desc", "切片完成，共 " + file.pages.size() + " 页");
	}
}
