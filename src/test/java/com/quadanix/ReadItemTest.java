/*
 * Follows one message through DetailActivity, started with the extras MessageFragment uses. The
 * WebView loads the message's server page and the server counts a view. The favourites menu item
 * stores the message in FavoritesDB. A download handed to the WebView's listener is saved in
 * Constants.APP_FOLDER. The page's JavaScript image bridge then opens ShowWebImageActivity on the
 * tapped image.
 */
package com.quadanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.quadanix.bean.Message;
import com.quadanix.common.Constants;
import com.quadanix.db.FavoritesDB;
import com.quadanix.ui.DetailActivity;
import com.quadanix.ui.ShowWebImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

public class ReadItemTest extends AppTestBase {
	@Test
	public void detailLoadsCountsSavesDownloadsAndOpensImages() throws Exception {
		login("lihua", "lihua2024");
		String url = server.url() + "/page/message/40";
		Message message = new Gson().fromJson("{id:40,title:'2024年校历发布',publishDate:'03-20 10:00',url:'" + url + "'}",
				Message.class);
		// Read before the screen opens, so the wait below expects exactly one more view.
		int views = server.views("message", 40);
		// as MessageFragment starts it
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				DetailActivity.class).putExtra("data", message).putExtra("DATA_TYPE", 2)).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		await(() -> server.views("message", 40) == views + 1);

		shadowOf(detail).clickMenuItem(R.id.detail_favorites);
		assertNotNull(new FavoritesDB().findFavoritesById(40));

		// External storage is reported as mounted for the download; deleting any earlier copy
		// keeps a file left by a previous run from passing the length wait.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File saved = new File(Constants.APP_FOLDER, "xiaoli-2024.txt");
		saved.delete();
		// Called as a WebView would call it: the file url, an empty user agent, an attachment
		// disposition, a generic mime type and a length of 0.
		shadowOf(web).getDownloadListener().onDownloadStart(server.url() + "/files/xiaoli-2024.txt", "",
				"attachment", "application/octet-stream", 0);
		await(() -> saved.length() > 0);
		// Only the first line of the saved file is compared, decoded as UTF-8.
		assertEquals("2024年校历", new String(Files.readAllBytes(saved.toPath()), "UTF-8").split("\n")[0]);

		// the page's script hands over its images, then a tapped one
		Object images = shadowOf(web).getJavascriptInterface("imagelistner");
		String[] srcs = { server.url() + "/images/1565c0.png", server.url() + "/images/c62828.png" };
		// The bridge object's methods are reached by reflection; parseImage gets the two image
		// urls as one JSON array string.
		images.getClass().getMethod("parseImage", String.class).invoke(images, new Gson().toJson(srcs));
		Method open = images.getClass().getMethod("openImage", int.class);
		// Index 1 is the second url; the intent must carry both urls, and the viewer must open on
		// page 1.
		open.invoke(images, 1);
		Intent shown = shadowOf(detail).getNextStartedActivity();
		assertArrayEquals(srcs, shown.getStringArrayExtra("imageSrc"));
		ShowWebImageActivity image = Robolectric.buildActivity(ShowWebImageActivity.class, shown).setup().get();
		assertEquals(1, ((ViewPager) image.findViewById(R.id.image_pager)).getCurrentItem());
	}
}
