package com.quadanix.base.http;

import android.os.Message;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Parses the response body on its own thread, then hands the result back on the handler's thread
 * (the main thread for requests made there) through onSuccess or onFailure. onFinish waits until
 * that result has been handed over.
 */
public abstract class BaseJsonHttpResponseHandler<T> extends TextHttpResponseHandler {

	/* results being parsed and not yet handed over */
	private int parsing;
	/* loopj's finish came while a result was being parsed */
	private boolean finishWaiting;

	public abstract void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, T response);

	public abstract void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, T errorResponse);

	protected abstract T parseResponse(String rawJsonData) throws Throwable;

	/**
	 * The error an HTTP error response's body tells of.
	 */
	protected abstract Throwable parseErrorResponse(String rawJsonData)
			throws Throwable;

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final String responseString) {
		startParsing();
		new Thread() {
			@Override
			public void run() {
				try {
					final T response = parseResponse(responseString);
					deliver(new Runnable() {
						@Override
						public void run() {
							onSuccess(statusCode, headers, responseString, response);
						}
					});
				} catch (final Throwable throwable) {
					deliver(new Runnable() {
						@Override
						public void run() {
							onFailure(statusCode, headers, throwable, responseString, null);
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			final String responseString, final Throwable throwable) {
		// Without a response body (no connection: status 0) there is nothing to parse.
		if (responseString == null) {
			onFailure(statusCode, headers, throwable, null, null);
			return;
		}
		startParsing();
		new Thread() {
			@Override
			public void run() {
				Throwable error;
				try {
					error = parseErrorResponse(responseString);
				} catch (Throwable parseError) {
					error = parseError;
				}
				final Throwable result = error;
				deliver(new Runnable() {
					@Override
					public void run() {
						onFailure(statusCode, headers, result, responseString, null);
					}
				});
			}
		}.start();
	}

	@Override
	protected void handleMessage(Message message) {
		if (message.what == FINISH_MESSAGE) {
			synchronized (this) {
				if (parsing > 0) {
					finishWaiting = true;
					return;
				}
			}
		}
		super.handleMessage(message);
	}

	private synchronized void startParsing() {
		parsing++;
	}

	/**
	 * Runs the callback on the handler's thread, then the onFinish that waited for it.
	 */
	private void deliver(final Runnable callback) {
		postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					callback.run();
				} finally {
					boolean finish;
					synchronized (BaseJsonHttpResponseHandler.this) {
						parsing--;
						finish = parsing == 0 && finishWaiting;
						if (finish) {
							finishWaiting = false;
						}
					}
					if (finish) {
						onFinish();
					}
				}
			}
		});
	}
}
