/*
 * Error code constants, held as public static int fields.
 */
package com.sy7;

//异常
public class ErrorCode {	
	public static int WriteBaseFailed = 517;
	public static int ReadBaseFailed = 518;
	
	public static int InitFailed = 519;
	
	public static int CheckUpdateFailed = 523;
}
