/*
 * Shared base for the app tests. It holds one stub server kept for every test class, resets
 * process-wide static state around each test, and offers a direct login that stores the account
 * and token. It also has a small form-POST client and helpers that run the main looper either
 * until a condition holds or for a fixed time. Screens needing a token are opened after calling
 * login.
 */
package com.quadanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.quadanix.base.db.DBhelper;
import com.quadanix.bean.AccountInfo;
import com.quadanix.http.TokenManager;
import com.quadanix.stub.StubServer;
import com.quadanix.utils.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against one stub server for the whole run, on the port that
 * the quadanix.host setting of the build names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so it outlives each test class; startServer creates it only while it is still null.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			// The port is read from the quadanix.host URL: a value ending in :8080 gives 8080, and
			// one without a port gives -1.
			server = StubServer.start(new URL(System.getProperty("quadanix.host")).getPort(),
					System.getProperty("quadanix.data"));
		}
	}

	@Before
	public void skipVersionCheck() {
		// Written before every test so each one starts from the same value of this static flag.
		QuadanixApplication.isUpdate = true;
	}

	@After
	public void forgetProcessState() {
		// Closes the shared database and clears the token and the activity list, so no static
		// state from one test leaks into the next.
		DBhelper.closeDB();
		QuadanixApplication.setToken(null);
		QuadanixApplication.activitys.clear();
	}

	/** Logs in at the server and saves the account as LoginActivity does. */
	protected static AccountInfo login(String account, String password) throws Exception {
		// The form is sent unencoded, so account and password must not contain & or = (callers can
		// use encode for values that do).
		AccountInfo info = new Gson().fromJson(post("/api/reader/login.action",
				"userName=" + account + "&password=" + password), AccountInfo.class);
		info.setAccount(account);
		AccountManager.saveAccount(info);
		TokenManager.writeToken(RuntimeEnvironment.getApplication(), info.getToken());
		return info;
	}

	protected static String post(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
		// With output enabled HttpURLConnection sends a POST, with the form as its body.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at input start, so next() returns the whole body as
			// one token; an empty body throws NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		}
	}

	protected static String encode(String text) throws Exception {
		return URLEncoder.encode(text, "UTF-8");
	}

	/** Runs the main looper until the condition holds, as answers arrive from the server. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 300 rounds, each giving 20 ms of looper time and 20 ms of real sleep so server
		// threads can answer: about 6 s in all.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		// Checked once more after the loop so that running out of rounds fails with "timed out".
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static void idle(int millis) throws InterruptedException {
		// millis / 20 rounds, for example 2500 gives 125; anything under 20 runs no rounds at all.
		for (int i = 0; i < millis / 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(5);
		}
	}

	/** The activity that the app started last, asserted to be of the given class and then built. */
	protected static <T extends Activity> T started(Class<T> type) {
		// Each call consumes one started intent from the application's queue, so two starts need
		// two calls in order.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
