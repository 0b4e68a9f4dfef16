/*
 * Keeps process-wide settings as static fields of one class. Some are fixed flag, result and
 * request codes. The rest are mutable fields for the logged-in user's profile, the client and
 * server version numbers, the update link, the device location and the local storage keys. No
 * instance is needed: any code in the process reads and writes the same values directly, with no
 * synchronization. The user and location strings start as null and the version numbers as 0, so
 * readers must allow for fields that were never assigned.
 */
package com.quanolin.android.qxmall;

import android.os.Environment;

/**
 * LOCAL_SAVE_PATH is computed once, when the class is first loaded, by appending "/.qixin/" to the
 * external storage directory. A later change to that directory is not picked up unless the field
 * is reassigned.
 */
public class GlobalParams {

	/**
	 * Single-letter text flags, so a yes/no value is compared as a string with equals and not as a
	 * boolean.
	 */
	public static final String YES = "Y";
	
	public static final String NO = "N";
	
	/**
	 * Codes 1 and 2 tell a return to home apart from a return to the shopping cart. They use the
	 * same numbers as TASK_RESULT_SUCCESS and TASK_RESULT_FAILD, so a value only has meaning next
	 * to the constants it is compared with.
	 */
	public static final int RESULT_HOME = 1;
	
	public static final int RESULT_SHOPCART = 2;
	
	/**
	 * 登陆用户的凭证
	 */
	public static String TOKEN = null;
	
	/**
	 * 登陆用户的主键
	 */
	public static String PKID = null;
	
	/**
	 * 登陆用户的账号
	 */
	public static String SUSER_NAME = null;
	
	/**
	 * 登陆用户的昵称
	 */
	public static String SNICK_NAME = null;
	
	/**
	 * 登陆用户的头像
	 */
	public static String SHEAD_IMG = null;
	
	/**
	 * 登陆用户的真实姓名
	 */
	public static String SREAL_NAME = null;
	
	/**
	 * 登陆用户的性别
	 */
	public static String SEX = null;
	
	/**
	 * 登陆用户的生日
	 */
	public static String SBRITHDAY = null;
	
	/**
	 * 登陆用户的星座
	 */
	public static String SCONSTELLATION = null;
	
	/**
	 * 登陆用户的邮件
	 */
	public static String SEMAIL = null;
	
	/**
	 * 登陆用户的国家号码
	 */
	public static String SPHONE = null;
	
	/**
	 * 登陆用户的手机号码
	 */
	public static String STELPHONE = null;
	
	/**
	 * 登陆用户的QQ
	 */
	public static String SQQ = null;
	
	/**
	 * 登陆用户的居住-国家
	 */
	public static String SLIVE_COUNTRY = null;
	
	/**
	 * 登陆用户的居住-省
	 */
	public static String SLIVE_PROVINCE = null;
	
	/**
	 * 登陆用户的居住-市
	 */
	public static String SLIVE_CITY = null;
	
	/**
	 * 登陆用户的居住-区域
	 */
	public static String SLIVE_AREA = null;
	
	/**
	 * 登陆用户的家乡-国家
	 */
	public static String SHOME_COUNTRY = null;
	
	/**
	 * 登陆用户的家乡-省
	 */
	public static String SHOME_PROVINCE = null;
	
	/**
	 * 登陆用户的家乡-市
	 */
	public static String SHOME_CITY = null;
	
	/**
	 * 登陆用户的家乡-区域
	 */
	public static String SHOME_AREA = null;
	
	/**
	 * 登陆用户的地址
	 */
	public static String SADDRESS = null;
	
	/**
	 * 登陆用户的用户级别
	 */
	public static String NUSER_LEVEL = null;
	
	/**
	 * 登陆用户的积分
	 */
	public static String NUSER_SCORE = null;
	
	/**
	 * 登陆用户的琴币
	 */
	public static String NCOIN = null;
	
	/**
	 * 登陆用户的琴币换算成的人民币...累计消费
	 */
	public static String NTOTAL_AMOUNT = null;
	
	/**
	 * 登陆用户的紫荆币累计消费
	 */
	public static String ZJCOUNT = null;
	
	/**
	 * 当前客户端版本号
	 */
	public static int VER_CURRENT = 0;
	
	/**
	 * 服务端版本号
	 */
	public static int VER_SERVER = 0;
	
	/**
	 * 版本更新url
	 */
	public static String VER_UPDATEURL = "";
	
	/**
	 * 手机地理位置信息-经度
	 */
	public static double LOCATION_LONGITUDE = 0.00;
	
	/**
	 * 手机地理位置信息-纬度
	 */
	public static double LOCATION_LATITUDE = 0.00;
	
	/**
	 * 手机地理位置信息-国家
	 */
	public static String LOCATION_COUNTRY = null;
	
	/**
	 * 手机地理位置信息-省
	 */
	public static String LOCATION_PROVINCE = null;
	
	/**
	 * 手机地理位置信息-市
	 */
	public static String LOCATION_CITY = null;
	
	/**
	 * 手机地理位置信息-全部
	 */
	public static String LOCATION_ADDRESS = null;
	
	/**
	 * 通知是否包含过地理位置信息
	 */
	public static boolean HAS_SEND_LOCATION_MSG = false;
	
	/**
	 * 本地数据库-最后登录用户
	 */
	public static String DB_LOGINUSER = "LOGIN_USER";
	
	/**
	 * 本地数据库-最后登录密码
	 */
	public static String DB_LOGINPWD = "LOGIN_PWD";
	
	/**
	 * 本地存储跟路径
	 */
	public static String LOCAL_SAVE_PATH = Environment.getExternalStorageDirectory() + "/.qixin/";
	
	/**
	 * 系统相机控制
	 */
	public static final int REQUEST_CODE_CAREMA = 1001;
	
	/**
	 * 系统图库
	 */
	public static final int REQUEST_CODE_LOCAL = 1002;
	
	/**
	 * 用于剪切图片的处理
	 */
	public static final int REQUEST_CODE_CUT_IMG = 1003;
	
	/*
	 * 成功
	 */
	public static final int TASK_RESULT_SUCCESS = 1;
	
	/*
	 * 失败
	 */
	public static final int TASK_RESULT_FAILD = 2;

}
