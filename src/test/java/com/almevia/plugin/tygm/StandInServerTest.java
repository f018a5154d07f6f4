package com.almevia.plugin.tygm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.almevia.plugin.tygm.exception.AlmeviaPluginException;
import com.almevia.plugin.tygm.interfase.CallBakI;
import com.almevia.plugin.tygm.util.PropertiesUtil;

import frontserver.FrontServerStub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in front server (stubs/) on the configured SERVER_PORT for a test class, and
 * gives each test a folder of its own for the files it uploads and downloads.
 */
public abstract class StandInServerTest {
	protected static FrontServerStub server;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Progress reported through the callback, as "stage:rate". */
	protected final List<String> progress = new ArrayList<String>();
	protected final CallBakI callBakI = (statu, rate) -> progress.add(statu + ":" + rate);

	@BeforeClass
	public static void startServer() throws Exception {
		server = new FrontServerStub();
		server.start(Integer.parseInt(PropertiesUtil.get("SERVER_PORT")));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs call while the stand-in is stopped, as when the front server can't be reached. */
	protected static void whileServerIsDown(ThrowingRunnable call) throws Throwable {
		server.stop();
		try {
			call.run();
		} finally {
			server.start(Integer.parseInt(PropertiesUtil.get("SERVER_PORT")));
		}
	}

	/** Runs call while location 1, area 97 of system 99710640000 names a host that can't be reached. */
	protected static void whileArea97IsUnreachable(ThrowingRunnable call) throws Throwable {
		PropertiesUtil.getInstance().setProperty("areaCode_99710640000_1_97", "host.invalid");
		try {
			call.run();
		} finally {
			PropertiesUtil.getInstance().remove("areaCode_99710640000_1_97");
		}
	}

	/** Writes a file two folders deep, as uploadFile needs, and returns its path. */
	protected String file(String name, String content) throws IOException {
		File dir = new File(folder.getRoot(), "data/day");
		dir.mkdirs();
		File file = new File(dir, name);
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file.getPath();
	}

	/** A request of the given system and type, sent from location 1, area 98. */
	protected static String request(String opeSys, String opeType, String busi) {
		return "{\"sysHead\":{\"opeSys\":\"" + opeSys + "\",\"opeType\":\"" + opeType + "\",\"opeUser\":\"user01\","
				+ "\"opeOrg\":\"1100101\",\"opeTime\":\"20230626080000\"},\"busi\":" + busi
				+ ",\"location\":\"1\",\"areaCode\":\"98\"}";
	}

	/** The stand-in holds exactly these pages, in this order, under fileId. */
	protected static void assertStored(String fileId, String... contents) throws IOException {
		List<byte[]> pages = server.pages(fileId);
		assertEquals(contents.length, pages.size());
		for (int i = 0; i < contents.length; i++) {
			assertArrayEquals(contents[i].getBytes("UTF-8"), pages.get(i));
		}
	}

	/** The call throws AlmeviaPluginException with this code; returns its message. */
	protected static String assertRejected(String code, ThrowingRunnable call) {
		AlmeviaPluginException e = assertThrows(AlmeviaPluginException.class, call);
		assertEquals(code, e.getExceptionCode());
		return e.getMessage();
	}
}
