/*
 * Loads key/value settings from classpath resources or files on disk. getInstance lazily loads one
 * classpath resource into a static Properties that get, set and put all read or change, so those
 * calls share one state across the process; set and put change only that in-memory copy.
 * WriteProperties edits a file on disk directly, and the two map methods read a properties file
 * into a fresh HashMap without touching the cached instance.
 */
package ImageCut.tygm.util;

import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtil {
	private static Properties properties = null;

	/**
	 * Synchronized so that concurrent first calls load only once; if loading throws, properties
	 * stays null and the next call tries again.
	 */
	public static synchronized Properties getInstance()throws AlmeviaPluginException {
		if (properties == null)
			properties = loadProperties(new String[]{"ecmparam99710640000_tygm.properties"});
		return properties;
	}

	/**
	 * Files are loaded into one Properties in array order, so a key in a later file replaces the
	 * same key from an earlier one. A resource not on the classpath yields a null stream, whose
	 * load fails and is reported as code "002".
	 */
	public static Properties loadProperties(String[] fileNames)throws AlmeviaPluginException {
		Properties prop = new Properties();
		for (String fileName : fileNames) {
			InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName);
			try {
				prop.load(is);
			} catch (Exception e) {
				throw new AlmeviaPluginException("002","读配置文件出错");
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return prop;
	}

	public static String get(String key)throws AlmeviaPluginException {
		return getInstance().getProperty(key);
	}

	public static void set(String key, String value)throws AlmeviaPluginException {
		getInstance().setProperty(key, value);
	}
	
	public static void put(String key, String value)throws AlmeviaPluginException {
		getInstance().put(key, value);
	}
	
	public static void WriteProperties(String propertiesName,String key, String value) throws IOException {
		File file = new File(propertiesName);
		if (file.isFile()){
			Properties prop = new Properties();
            InputStream in = new FileInputStream(propertiesName);
            prop.load(in);
            
            // Opening the output stream truncates the file, so the load above must come first or
            // the existing keys would be lost.
            OutputStream out = new FileOutputStream(propertiesName);
            prop.setProperty(key , value);
            prop.store(out, "Update "+key+" name");
            in.close();
            out.close();
			
		} else {
			System.err.println("properties 配置文件不存在！");
		}
	}

	public static Map<String,String> getLog4jAllContent(String filePath) {
		File file = new File(filePath);
		Properties pps = new Properties();
		// 去掉路径末尾16个字符，得到log4j配置所在的基础目录
		int endNum = file.getAbsolutePath().length() - 16;
		// Example: an absolute path "/srv/x/ABCDEFGHIJKLMNOP" becomes "/srv/x/", so the file read
		// is "/srv/x/configer/log4j.properties".
		String log4jPath = file.getAbsolutePath().substring(0, endNum);
		String splitLine = System.getProperty("file.separator");
		String logProperties = log4jPath + "configer" + splitLine
				+ "log4j.properties";
		try {
			InputStream in = new BufferedInputStream(new FileInputStream(
					logProperties));
			try {
				pps.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Enumeration en = pps.propertyNames(); //得到配置文件中所有的键

		Map<String,String> keyAndValue = new HashMap<String,String>();
		while (en.hasMoreElements()) {
			String strKey = (String) en.nextElement();
			String strValue = pps.getProperty(strKey);
			System.err.println(strKey+"  :  "+strValue);
			keyAndValue.put(strKey, strValue);
		}
		return keyAndValue;
	}

	public static Map<String,String> getAllProperties(String filePath) throws IOException {
		Properties pps = new Properties();

		InputStream in = new BufferedInputStream (new FileInputStream(filePath));

		try {
			pps.load(in);
		} finally {
			in.close();
		}
		Enumeration en = pps.propertyNames(); //得到配置文件中所有的键

		Map<String,String> keyAndValue = new HashMap<String,String>();
		while(en.hasMoreElements()) {
			String strKey = (String) en.nextElement();
			String strValue = pps.getProperty(strKey);
			keyAndValue.put(strKey, strValue);
		}
		return keyAndValue;
	}

}
