/*
 * Handles a file download for the async HTTP library. On success, the downloaded File is copied to
 * the SD card under the name stored in QuadanixApplication.downLoadFileName, and a toast is then
 * shown. On failure, a toast shows the throwable's message.
 */
package com.quadanix.http;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.utils.FileUtil;
import com.quadanix.utils.ToastUtil;

import java.io.File;

import org.apache.http.Header;

public class DownloadRespons extends FileAsyncHttpResponseHandler
{

	public DownloadRespons(Context context)
	{
		super(context);

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file)
	{
		ToastUtil.showShort(throwable.getMessage());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, final File file)
	{
		// The copy and the toast run on a new thread instead of the thread that delivers the
		// callback.
		new Thread()
		{
			@Override
			public void run()
			{
				// The target name is read from the static field when this runs, so it must be set
				// before the download completes.
				FileUtil.writeToSDCard(QuadanixApplication.downLoadFileName, file);
				ToastUtil.showBuffer(null, R.string.download_ok, 2);
			}
		}.start();
	}
}
