/*
 * Holds shared constants in nested classes: integer codes for transfer request and response
 * messages, JSON key names, and the platform's file and line separators.
 */
package com.valvarel.teamsun.tygm.zipUtil;

/**
 * Constant
 */
public class Constant {
	public static final class TransRequestMessage{
		public static  int UP_MESSAGE=1;
		public static  int FILE_BYTES=2;
		public static  int FILE_EOF=3;
		public static  int FILE_DOWNLOAD=5;
		public static  int CONTENT_OPERATE=6;

	}
	public static final class CommonJson{
		public static final String result="result";
		public static final String fileName="fileName";
		public static final String fileSize="fileSize";
		public static final String upLoadPoint="upLoadPoint";
		
	}
	public static final class Sys{		
		
		public static final String FILE_SEPARATOR;
		public static final String LINE_SEPARATOR;
		static{
			// Read once when Sys is first used; ZipUtil.zip and zipResult.zipFile cut the target's
			// parent folder at the last FILE_SEPARATOR.
			FILE_SEPARATOR=System.getProperty("file.separator");
			LINE_SEPARATOR=System.getProperty("line.separator");
		}
	}
	public static final class TransResponseMessage{
		/**
		 * Response codes run from 101 to 111, above every request code, which lie between 1 and 6.
		 */
		public static final int JSON_VERIFY=101;
		public static final int UPLOAD_COMPLETE=103;
		public static final int ERROR_MSG=104;
		public static final int FILE_ACCESS=105;
		public static final int FILE_DOWNLOAD=106;
		public static final int FILE_NAME=107;
		public static final int FILE_BYTES=108;
		public static final int FILE_EOF=109;
		public static final int CONTENT_OPERATE=110;
		public static final int FILE_SIZE=111;


		
		
	}

}
