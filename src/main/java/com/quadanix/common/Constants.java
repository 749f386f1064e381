/*
 * Gathers the string keys, int codes and server endpoint URLs shared across the app. Each endpoint
 * is built by appending a path to SERVER when the class is initialized, and the storage folders
 * are resolved at the same moment, so none of these values change for the rest of the process.
 */
package com.quadanix.common;

import android.os.Environment;

public class Constants {
	
	public final static String PULL_TYPE_BEFORE = "before";
	public final static String PULL_TYPE_AFTER= "after";
	
	/**
	 * Has the same text as the literal "data" key under which PushBroadcast stores the
	 * Notification, so a reader can fetch it with this constant.
	 */
	public final static String INETENT_MESSAGE = "data";
	/**
	 * Intent extra key whose int value is one of the TYPE_ codes; PushBroadcast sets it to
	 * TYPE_NOTIFICATION.
	 */
	public final static String DATA_TYPE = "DATA_TYPE";
	/**
	 * Action of the broadcast, sent with no extras, that PushBroadcast fires each time a push
	 * notification arrives.
	 */
	public final static String NEW_NOTIFICATION = "com.quadanix.newNotification";
	public final static String LOADURL = "url";
	
    //ERROR
    public final static int SHWO_SHORT_TOAST = 10010;
    
    public final static int    SHWO_LONG_TOAST = 10086;
	
	//HOST
	public final static String HOST = System.getProperty("quadanix.host", "http://203.0.113.10");
	/**
	 * HOST is read once from the quadanix.host system property at class load, with a built-in
	 * fallback. Setting the property afterwards changes none of the URLs below, because each is
	 * concatenated from SERVER at that moment.
	 */
	public final static String SERVER = HOST;
	
	//REQUEST
	public final static String REQUEST_LOGIN = SERVER+"/api/reader/login.action";
	/**
	 * Every endpoint follows the same pattern, SERVER plus a fixed path ending in .action, so
	 * moving the server only requires changing HOST.
	 */
	public final static String REQUEST_RESETPASSWORD = SERVER+"/api/reader/sendResetUrl.action";	
	public final static String REQUEST_OFFICEPHONE = SERVER+"/api/officePhone/getAll.action";
	public final static String REQUEST_SEARCHSCORE = SERVER+"/api/reader/toQueryScore.action";
	public final static String REQUEST_ALLCOLUMN = SERVER+"/api/column/getAll.action";
	public final static String REQUEST_MESSAGEBYCOLUMN = SERVER+"/api/subscribe/getByColumn.action";
	public final static String REQUEST_MESSAGEDETAIL = SERVER+"/api/subscribe/detail.action";
	public final static String REQUEST_MESSAGE_ISDELETE = SERVER+"/api/subscribe/isDelete.action";
	public final static String REQUEST_NOTIFICATION_ISDELETE = SERVER+"/api/notice/isDelete.action";
	public final static String REQUEST_NEWCOLUMN = SERVER+"/api/subscribe/getLatest.action";
	public final static String REQUEST_SEARCH = SERVER+"/api/subscribe/search.action";
	public final static String REQUEST_MESSAGEFAVORITES = SERVER+"/api/collection/collect.action";
	public final static String REQUEST_MYFAVORITES = SERVER+"/api/collection/getMine.action";
	public final static String REQUEST_MYNOTIFICATION = SERVER+"/api/notice/getMine.action";
	public final static String REQUEST_MESSAGECANCELFAVORITES = SERVER+"/api/collection/cancel.action";
	public final static String REQUEST_NOTIFICATION_DETAIL = SERVER+"/api/notice/detail.action";
	public final static String REQUEST_CHANGEPASSWORD = SERVER+"/api/reader/changePassword.action";
	public final static String REQUEST_SENDVERIFICATIONCODE = SERVER+"/api/reader/sendVerificationCode.action";
	public final static String REQUEST_VERSION = SERVER+"/api/version/detail.action";
	public final static String REQUEST_STATISTICS_MESSAGE = SERVER+"/api/subscribe/statistics.action";
	public final static String REQUEST_STATISTICS_NOTIFICATION = SERVER+"/api/notice/statistics.action";
	
	//PAGESIZE for LV
	public final static int PAGESIZE = 20;
	
	//COLUMT UPDATE TIME
	public final static String COLUMT_UPDATE_TIME = "COLUMT_UPDATE_TIME"; 
	
	//ERROR CODE
	public final static int ERROR_CODE_LOGIN_OVERDUE = 401;
	
	//SharedPreferences
	public final static String SHARED_USER_LOGO = "userLogoUri";
	//type
	public final static int TYPE_NOTIFICATION = 1;
	/**
	 * TYPE_NOTIFICATION, TYPE_MESSAGE and TYPE_FAVORITES are distinct ints carried under DATA_TYPE
	 * to tell the kinds of data apart.
	 */
	public final static int TYPE_MESSAGE = 2;
	public final static int TYPE_FAVORITES = 3;
	
	//column: the built-in latest column, always subscribed
	public final static int NEW_COLUMN = -1;
	
	//default text size
	public final static String DEFAULT_TEXTSIZE = "18";

	//user logo file path
	public final static String USER_LOGO_PATH = "userlogo.jpg";
	
	/**
	 * Calls Environment.getExternalStorageDirectory during class initialization, so first touching
	 * any constant in this class also resolves the external storage path.
	 */
	public final static String APP_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/quadanix";
	public final static String APP_CACHE = APP_FOLDER +"/cache";
}
