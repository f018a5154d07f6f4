/*
 * Loads two classpath property files once into one shared Properties object. It serves lookups
 * from that object and offers reachability checks for a host. The first get or getInstance call
 * triggers the load, and later calls reuse the cached result.
 */
package com.almevia.plugin.tygm.util;

import com.almevia.plugin.tygm.exception.AlmeviaPluginException;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

/**
 * 读取配置文件的工具类
 */
public class PropertiesUtil {

    //已加载的配置
    private static Properties p=null;

    /**
     * 私有构造函数，使类不能在外部类实例化
     */
    private PropertiesUtil(){}

    /**
     *同步加载，实现只读取一次文件，
     */
    public static synchronized Properties getInstance() throws AlmeviaPluginException {
        // Synchronization lets only one thread load. If loading throws, p stays null, so the next
        // call tries again.
        if(p==null){
            // Both files load into the same object, so a key present in both takes the value from
            // the second file.
            p = loadProperties(new String[]{"ecmparam99710640000_tygm.properties","ecmparam99710860000_yyzx.properties"});
        }
        return p;
    }

    /**加载配置文件**/
    public static Properties loadProperties(String[] names) throws AlmeviaPluginException {
        Properties p = new Properties();
        for (String fileName: names) {
            // A missing resource yields null here. load then throws, and the catch below reports
            // it as error "002".
            InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName);
            try {
                p.load(is);
            }catch (Exception e){
                throw new AlmeviaPluginException("002","读配置文件出错");
            }finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return p;
    }

    /**根据指定的key，返回配置文件中的value*/
    public static String get(String key) throws AlmeviaPluginException {
        // Returns null for a key found in neither file.
        return getInstance().getProperty(key);
    }

    /**校验服务器是否可用*/
    public static boolean checkIpPort(String ip,String port){
        // Returns true only if a TCP connection completes within the connectTimeOut setting, in
        // milliseconds. Refused or timed-out connections and configuration load failures return
        // false.
        Socket so = new Socket();
        try {
            String timeOut = PropertiesUtil.get("connectTimeOut");
            so.connect(new InetSocketAddress(ip,Integer.valueOf(port).intValue()),Integer.valueOf(timeOut).intValue());
        }catch (IOException e){
            return false;
        }catch (AlmeviaPluginException e){
            return false;
        } finally {
            try {
                so.close();
            } catch (IOException e) {
            }
        }
        return true;
    }
    /**
     * Resolves the name, then tests reachability with a 2000 ms limit. An unknown host raises an
     * IOException subclass and so returns false.
     */
    public boolean checkIp(String ipString){
        InetAddress inet = null;
        boolean status = false;
        try {
            inet = InetAddress.getByName(ipString);
            status = inet.isReachable(2000);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status;
    }
}
