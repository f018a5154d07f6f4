package com.valvarel.teamsun.tygm.utils;

/**
 * RequestMessage codes run 1 to 9 and ResponseMessage codes 101 to 114, so the two ranges never
 * overlap.
 */
public final class ConstantUtil {

	public static final class Sys{
		//文件分割符
		public static final String FILE_SEPARATOR = System.getProperty("file.separator");  
		//换行符
		public static final String LINE_SEPARATOR = System.getProperty("line.separator");
		/**
		 * ENABLED and DISABLED are int flags, while TRUE and FALSE are upper-case strings; compare
		 * each with its own type.
		 */
		public static final int ENABLED = 1;
		public static final int DISABLED = 0;
		public static final String TRUE = "TRUE";
		public static final String FALSE = "FALSE";
		/**
		 * AlmeviaCompress does not use this; it writes entry names as UTF-8 and ecmInfo in the JVM
		 * default charset.
		 */
		public static final String CHARSET = "GBK"; 
		//系统默认值
		public static final String SYSNAME = "AI-MANAGE";
		//ai上传失败后的重复次数
		public static final int REPEAT_NUM = 3;
	}
	
	/**请求消息类型*/
	public static final class RequestMessage
	{
		/**上传索引信息，索引指得是json串*/
		public static int UP_MESSAGE = 1; 
		/**传输文件*/
		public static int FILE_BYTES = 2;
		/**文件结束*/
		public static int FILE_EOF = 3;
		/**访问地址*/
		public static int FILE_ACCESS = 4;
		/**文件下载！*/
		public static int FILE_DOWNLOAD = 5;
		/**内容操作*/
		public static int CONTENT_OPERATE = 6;
		/**维护*/
		public static int SENT_MESSAGE=7;
		
		/**删除文件*/
		public static int FILE_DELETE=8;
		//查询当前pageindex 对应的fileid
		public static int FILEID_SELECT=9;
	}
	
	/**响应消息*/
	public static final class ResponseMessage
	{
		/**JSON串校验成功*/
		public static final int JSONVERIFY = 101;
		/**文件上传完成 ---ecm ok 回调*/
		public static final int FULLFILE = 102;
		/**对应文件记录已存在*/
		public static final int UPLOADCOMPLETE = 103;
		/**不可预知异常*/
		public static final int ERRORMSG = 104;
		/**完成文件的 保存地址的回写*/
		public static final int FILE_ACCESS = 105;
		/**文件下载!*/
		public static final int FILEDOWNLOAD = 106;
		//Socket 流传输---》开始md5 校验文件名
		public static final int FILE_NAME = 107;
		//Socket 流传输---》主体文件读完
		public static final int FILE_BYTES = 108;
		//Socket 流传输---》完成
		public static final int FILE_EOF = 109;
		//内容操作
		public static final int CONTENT_OPERATE=110;
		//ai上传时所需要知道的文件信息
		public static final int FILE_SIZE=111;
		//查询分表对应的fileid
		public static final int SELECT_FILEID=112;
		//删除当前fileid对应的文件
		public static final int DELETE_FILE=113;
		//根据fileid查询当前pageindex
		public static final int SELECT_PAGEINDEX=114;

	}
	
	/**
	 * Transfer phase markers are plain strings, so exact spelling and case matter wherever they
	 * are compared.
	 */
	public static final class Transfer
	{
		public static final String TRANS_DATA = "TransData";
		public static final String WAIT_RETURN = "WaitReturn";
		public static final String TRANS_RETURN = "TransReturn";
	}
	
	/**
	 * These codes are Strings, unlike the int message codes, so compare them with equals rather
	 * than ==.
	 */
	public static final class DownloadType
	{
		//文件下载
		public static final String PICKUP_FILE = "0";
		//文件下载
		public static final String DOWNLOAD_FILE = "1";
		//内容原文也存在一部分图片和word
		public static final String CONTENT_OPERATE="2";
		//查询pageindex对应的fileid
		public static final String SELECT_FILEIDS="3";
	}
	
}
