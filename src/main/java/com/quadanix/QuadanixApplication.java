/*
 * Holds process-wide state for the app. On start it records itself as the static instance, reads
 * the font size setting, sets up the shared image loader with memory and disk caching, and starts
 * the push module. Other code reaches it through getInstance, so instance must be set before
 * anything calls getToken or opens the database. The login token is cached in a static field and
 * loaded lazily from storage, and clearUserInfo wipes the stored user data.
 */
package com.quadanix;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quadanix.bean.REQUESTTYPE;
import com.quadanix.common.Constants;
import com.quadanix.db.FavoritesDB;
import com.quadanix.http.TokenManager;
import com.quadanix.ui.LoginActivity;
import com.quadanix.utils.JpushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuadanixApplication extends Application {
	public static Enum<REQUESTTYPE> REQUEST_TYPE = REQUESTTYPE.LOAD; // 更新类型
	public static Handler handler = new Handler();
	public static boolean isUpdate = false; // 供更新栏目使用
	public static String oldSelectColumn = null;
	public static List<Activity> activitys = new ArrayList<Activity>();
	private static QuadanixApplication instance;
	private static String token;
	public static int font_size;
	public static String downLoadFileName; // 下载的文件名

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance returns this object for the rest of startup and afterwards.
		instance = this;
		// The setting is stored as a string, so Integer.valueOf throws NumberFormatException
		// during startup if it is not a whole number.
		font_size = Integer.valueOf(PreferenceManager
				.getDefaultSharedPreferences(this).getString("font_size", Constants.DEFAULT_TEXTSIZE));// 设置字体大小
		
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();

		// The disk cache has no size limit and names each file by the MD5 hash of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).discCache(// 本地空间换取时间优化网络流量
						new UnlimitedDiscCache(new File(Constants.APP_CACHE),
								new Md5FileNameGenerator()))
						.defaultDisplayImageOptions(options)
						.build();
		ImageLoader.getInstance().init(config);

		JpushManager.init(this);//初始化推送模块
	}
	public static QuadanixApplication getInstance() {
		return instance;
	}

	/**
	 * 读取保存在SharedPreferences中的token数据
	 * @return token;
	 */
	public synchronized String getToken() {
		// Reads storage only while the cache is empty, so after clearToken the next call fetches
		// the stored value again.
		if(token == null){
			token = TokenManager.readToken(instance);
		}
		return token;
	}

	/**
	 * 设置保存在内存变量的token
	 * @param token
	 */
	public static void setToken(String token) {
		QuadanixApplication.token = token;
	}

	/**
	 * 清除内存变量的token
	 */
	public void clearToken(){
		token = null;
	}

	/**
	 * 清除全部栈内Activity 仅剩LoginActivity
	 */
	public static void clearActivity() {
		// LoginActivity instances stay open, but the list is emptied afterwards, so they are no
		// longer tracked either.
		for (Activity activity : activitys) {
			if (activity != null && activity.getClass() != LoginActivity.class) {
				activity.finish();
			}
		}
		activitys.clear();
	}
	
	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}
	
	/**
	 * 清除登录用户所有信息
	 */
	public void  clearUserInfo(){
		// Only stored data is removed here, and the cached token field is left as it is. getToken
		// keeps returning the cached value until clearToken or setToken is called.
		TokenManager.clear(this);//清除token
		getSharedPreferences(Constants.SHARED_USER_LOGO, 0).edit().clear().commit(); //清除logo跟踪URI
		getSharedPreferences(Constants.COLUMT_UPDATE_TIME, 0).edit().putString(Constants.COLUMT_UPDATE_TIME, null).commit();// 清除栏目更新时间
		new File(getFilesDir(),Constants.USER_LOGO_PATH).delete(); //清除用户logo
		//清除DB数据
		FavoritesDB db = new FavoritesDB();
		db.clearAllTable();
		JPushInterface.stopPush(this);//停止推送服务
	}
}
