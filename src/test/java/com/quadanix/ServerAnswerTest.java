/*
 * Checks the app's HTTP response handlers against failing answers. A stored token that the server
 * never issued makes the column screen's request fail, and the app then goes back to login, clears
 * the token, shows a toast and finishes the screen. An HTML body given to a JSON handler and a
 * refused connection each show their own toast.
 */
package com.quadanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.quadanix.bean.Column;
import com.quadanix.bean.CommonEntity;
import com.quadanix.http.ColumnRespons;
import com.quadanix.http.NoDataRspons;
import com.quadanix.http.TokenManager;
import com.quadanix.ui.ColumnActivity;
import com.quadanix.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

public class ServerAnswerTest extends ScreenTestBase {
	@Test
	public void anExpiredSessionLeadsBackToLogin() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The server never issued this token, so it rejects the column screen's first request.
		TokenManager.writeToken(app, "expired");
		Activity columns = Robolectric.buildActivity(ColumnActivity.class, new Intent()).setup().get();
		next(LoginActivity.class);
		assertNull(TokenManager.readToken(app));
		assertEquals(app.getString(R.string.login_overdue), toast());
		assertTrue(columns.isFinishing());
	}

	@Test
	public void aBadBodyAndNoConnectionAreToldToTheUser() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AsyncHttpClient client = new AsyncHttpClient();
		// No retries and a one-second timeout, so each failure arrives quickly.
		client.setMaxRetriesAndTimeout(0, 1000);
		// The message page answers with HTML, not the JSON that ColumnRespons parses.
		client.post(app, server.url() + "/page/message/1", null, new ColumnRespons() {
			@Override
			public void onSuccess(CommonEntity<Column> response) {
			}
		});
		awaitToast(app.getString(R.string.jsonerror));
		int closed;
		// The port comes from a socket that is closed straight away, so nothing should be
		// listening when the post is made.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		client.post(app, "http://127.0.0.1:" + closed + "/", null, new NoDataRspons() {
			@Override
			public void onSuccess(String response) {
			}
		});
		awaitToast(app.getString(R.string.localnetworkerror));
	}
}
