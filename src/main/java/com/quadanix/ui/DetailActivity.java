/*
 * Shows one message or notification page in a WebView and lets the user mark messages as
 * favorites. onCreate reads the item from the intent extras and asks the favorites database
 * whether its id is stored. It then calls initViews, attachEvents and fillData in that order, so
 * the WebView exists before listeners are set and before the page loads. fillData reports the view
 * to the server and loads the item's URL. On API 17 and up, injected JavaScript collects the
 * page's image addresses into imageSrc and sends image taps to ShowWebImageActivity, while page
 * downloads go through a file download request.
 */
package com.quadanix.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.http.BaseResponHandler;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.base.ui.BaseInit;
import com.quadanix.bean.Message;
import com.quadanix.bean.Notification;
import com.quadanix.common.Constants;
import com.quadanix.db.FavoritesDB;
import com.quadanix.http.DownloadRespons;
import com.quadanix.http.Request;
import com.quadanix.ui.widget.WaitDialog;
import com.quadanix.utils.FileUtil;
import com.quadanix.utils.LogUtil;
import com.quadanix.utils.WebViewUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 内容详情
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DetailActivity extends BaseActivity implements BaseInit {
	private WebView webView;
	private long id;
	private String loadUrl;
	/**
	 * Either Constants.TYPE_NOTIFICATION or the default Constants.TYPE_MESSAGE. It decides which
	 * of notification and message is filled, which statistics call runs and whether the favorite
	 * menu item appears.
	 */
	private int requestType;
	private Notification notification;
	private Message message;
	private WaitDialog dialog;
	private FavoritesDB favoritesDB;
	private boolean isFavorites;
	/**
	 * Image addresses of the current page in document order, set from JavaScript by parseImage;
	 * the index passed to openImage is a position in this array.
	 */
	private String imageSrc[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		favoritesDB = new FavoritesDB();
		requestType = getIntent().getIntExtra(Constants.DATA_TYPE, Constants.TYPE_MESSAGE);
		if (requestType == Constants.TYPE_NOTIFICATION) {
			notification = getIntent().getParcelableExtra("data");
			id = notification.getId();
			loadUrl = notification.getUrl();
		} else {
			message = getIntent().getParcelableExtra("data");
			id = message.getId();
			loadUrl = message.getUrl();
		}
		// If the lookup throws, isFavorites keeps its field default of false, so the menu shows
		// the not-favorited icon.
		try {
			if (favoritesDB.findFavoritesById(id) != null) {
				isFavorites = true;
			} else {
				isFavorites = false;
			}
		} catch (QuadanixException e) {
			e.printStackTrace();
		}
		initViews();
		attachEvents();
		fillData();
	}

	@Override
	protected void onDestroy() {
		// Stops any page load still running before the activity is torn down.
		webView.stopLoading();
		super.onDestroy();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void initViews() {
		dialog = new WaitDialog(this);
		webView = WebViewUtil.initWebView(this, false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every clicked link loads in this same WebView; returning true marks the
				// navigation as handled here.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The wait dialog covers each page load, from start until onPageFinished dismisses
				// it.
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
				// The script calls the "imagelistner" object, which is only registered on API 17
				// and up, so the script is only injected there too.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					addImageClickListner();
				}
			}
		});
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The name "imagelistner" must match window.imagelistner in the script built by
			// addImageClickListner.
			webView.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
		}
	}

	@Override
	public void attachEvents() {
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				if (FileUtil.SDisExists()) {
					// 记录url截取出的文件名
					QuadanixApplication.downLoadFileName = url.substring(url.lastIndexOf("/"),
							url.length());
					Request.getInstance().requestFileDown(DetailActivity.this, url,
							new DownloadRespons(DetailActivity.this));
				}
			}
		});
	}

	@Override
	public void fillData() {
		if (requestType == Constants.TYPE_NOTIFICATION) {
			// Reports that this item was viewed; the response is only logged, and onSuccess does
			// nothing with it.
			new Request().statisticsNotification(this, id, new BaseResponHandler<String>() {

				@Override
				protected String parseResponse(String rawJsonData) throws Throwable {
					LogUtil.i("info", rawJsonData);
					return rawJsonData;
				}

				@Override
				public void onSuccess(String response) {

				}

			});
		} else {
			new Request().statisticsMessage(this, id, new BaseResponHandler<String>() {

				@Override
				protected String parseResponse(String rawJsonData) throws Throwable {
					LogUtil.i("info", rawJsonData);
					return rawJsonData;
				}

				@Override
				public void onSuccess(String response) {

				}

			});
		}

		LogUtil.i("info", loadUrl);
		webView.loadUrl(loadUrl);
	}

	// 注入js函数监听
	private void addImageClickListner() {
		// 遍历所有的img节点，把图片地址列表传给本地接口，并添加onclick函数，点击时把图片序号传给本地接口
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var srcs = [];"
				+ "for(var i=0;i<objs.length;i++)  " + "{srcs.push(objs[i].src);"
				+ "(function(){ var index = i;   " + " objs[i].onclick=function()   " + "   { "
				+ "        window.imagelistner.openImage(index); "
				+ "   }  " + "})()}; " + "window.imagelistner.parseImage(JSON.stringify(srcs));" + "})()");
	}

	// js通信接口
	@SuppressLint("JavascriptInterface")
	public class JavascriptInterface {

		/**
		 * Called from JavaScript when image number position is tapped; it passes that index
		 * together with the whole imageSrc array collected by parseImage.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(int position) {
			Intent intent = new Intent(DetailActivity.this, ShowWebImageActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("imageSrc", imageSrc);
			startActivity(intent);
		}

		@android.webkit.JavascriptInterface
		public void parseImage(final String src) {
			// Receives the JSON array of image addresses built by the injected script and replaces
			// imageSrc with it.
			imageSrc = new Gson().fromJson(src, String[].class);
		}
	}

	// 读取assets中文件的内容
	public String getFromAssets(String fileName) {
		// Reads the asset line by line and joins the lines without separators. On any error it
		// prints the trace and returns whatever was read before the failure.
		StringBuilder result = new StringBuilder();
		try {
			AssetManager manager = getResources().getAssets();
			InputStreamReader inputReader = new InputStreamReader(manager.open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				result.append(line);
			inputReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The favorite item is only added for message items, so the toggle below inserts a message
		// that onCreate has set.
		if (requestType == Constants.TYPE_MESSAGE) {
			getSupportMenuInflater().inflate(R.menu.detail, menu);
			if (isFavorites) {
				// Index 0 is taken to be the favorite item of R.menu.detail.
				menu.getItem(0).setIcon(R.drawable.bt_favorites_already);
			} else {
				menu.getItem(0).setIcon(R.drawable.menuleft_favorites);
			}
		}
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = true;
		// Toggles the favorite: the flag, the database row and the icon change together, and a
		// toast confirms which way it went.
		if (item.getItemId() == R.id.detail_favorites) {
			if (isFavorites) {
				isFavorites = false;
				favoritesDB.removeBy(id);
				item.setIcon(R.drawable.menuleft_favorites);
				showShortToast(R.string.favorites_close_favorites);
			} else {
				isFavorites = true;
				favoritesDB.insert(message);
				item.setIcon(R.drawable.bt_favorites_already);
				showShortToast(R.string.favorites_save_ok);
			}
		} else {
			result = super.onMenuItemSelected(featureId, item);
		}
		return result;
	}

}
