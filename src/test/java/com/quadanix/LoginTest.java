/*
 * Drives LoginActivity against the stub server. Empty fields are refused, the account before the
 * password, and a wrong password shows the server's message. The right password stores the token
 * and the account and moves on to the column screen. A reset needs the account and a confirmation
 * before the server records a reset mail. An account that must change its password goes through
 * ChangePasswordActivity, whose result is handed back by hand before logging in again.
 */
package com.quadanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.quadanix.http.TokenManager;
import com.quadanix.ui.ChangePasswordActivity;
import com.quadanix.ui.ColumnActivity;
import com.quadanix.ui.LoginActivity;
import com.quadanix.utils.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class LoginTest extends ScreenTestBase {
	private static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
	}

	@Test
	public void logInRefusesEmptyFieldsShowsTheServersErrorAndSavesTheAccount() throws Exception {
		LoginActivity login = open();
		// With both fields empty the expected text is the account prompt, the text
		// CheckUtils.checkAccount returns.
		click(login, R.id.login_bt);
		assertEquals("请输入账号", toast());
		type(login, R.id.login_account, "lihua");
		click(login, R.id.login_bt);
		assertEquals("请输入密码", toast());
		type(login, R.id.login_password, "wrong");
		click(login, R.id.login_bt);
		// The server's error arrives after a network round trip, so it is awaited rather than read
		// at once.
		awaitToast("用户名或密码错误");
		type(login, R.id.login_password, "lihua2024");
		click(login, R.id.login_bt);
		next(ColumnActivity.class);
		assertNotNull(TokenManager.readToken(login));
		assertEquals("lihua", AccountManager.getAccount().getAccount());
		// The organisation code comes from the server's login answer, not from anything typed.
		assertEquals("jsj2021", AccountManager.getAccount().getOrgCode());
	}

	@Test
	public void resetNeedsTheAccountAndAConfirmation() throws Exception {
		LoginActivity login = open();
		click(login, R.id.login_resetpassword);
		assertEquals("请输入账号", toast());
		type(login, R.id.login_account, "lihua");
		click(login, R.id.login_resetpassword);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		// Counting the mails before confirming lets the test find its own entry even when earlier
		// tests on the shared server added some.
		int mails = server.resetMails().size();
		confirm.findViewById(R.id.btn_confirm).performClick();
		awaitToast("请登录校内邮箱查看重置密码邮件");
		List<String> sent = server.resetMails();
		assertEquals("lihua", sent.get(mails));
	}

	/** The state false account must first change its password; the new one comes back to log in. */
	@Test
	public void aNewAccountChangesItsPasswordAndLogsInWithIt() throws Exception {
		LoginActivity login = open();
		type(login, R.id.login_account, "wangfang");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_bt);
		Intent request = next(ChangePasswordActivity.class);
		String token = TokenManager.readToken(login);
		try {
			ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, request)
					.setup().get();
			// The two entries differ only by a trailing space, and that alone must count as a
			// mismatch.
			type(change, R.id.changePassword_newpsd, "wf 2024 ");
			type(change, R.id.changePassword_confirmpsd, "wf 2024");
			click(change, R.id.changePassword_confirm);
			assertEquals("两次输入的密码不一致", toast());
			// Now the entries match exactly, trailing space included, so the passwords are
			// compared untrimmed.
			type(change, R.id.changePassword_confirmpsd, "wf 2024 ");
			click(change, R.id.changePassword_confirm);
			await(change::isFinishing);
			shadowOf(login).receiveResult(request, shadowOf(change).getResultCode(),
					shadowOf(change).getResultIntent());
			// No password is typed again; the login has to use what came back in the result.
			click(login, R.id.login_bt);
			next(ColumnActivity.class);
		} finally {
			// Runs even when the test fails and sets the password back to 123456 with the token
			// from the first login, so the shared stub server keeps the state other tests expect.
			post("/api/reader/changePassword.action", "password=123456&token=" + token);
		}
	}
}
