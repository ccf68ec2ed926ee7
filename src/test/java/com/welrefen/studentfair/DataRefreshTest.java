/*
 * Robolectric test of how exhibitor data is refreshed and cached. It starts with a corrupt
 * versions file, lets the app download and cache the data, and checks that an unchanged server
 * version does not trigger another download. It then serves a truncated exhibitors file to raise
 * the error dialog. Finally it removes the server, so the rows come first from the cache and then,
 * once the cache is deleted, from the bundled data.
 */
package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.welrefen.studentfair.config.Config;
import com.welrefen.studentfair.model.ExhibitorsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** Refreshing the data from the server. */
@RunWith(RobolectricTestRunner.class)
public class DataRefreshTest {

	/**
	 * Returns the text of the last exhibitor row, which tells apart the server data, the cache and
	 * the bundled data.
	 */
	private static String last(ContentsActivity menu) throws Exception {
		ListView list = (ListView) Screens.exhibitors(menu).findViewById(R.id.lst_exhibitors);
		return list.getAdapter().getItem(list.getAdapter().getCount() - 1).toString();
	}

	@Test
	public void newerServerDataIsCachedAndShownAndTheCacheOrAssetServesWithoutServer() throws Exception {
		// A versions file that cannot be parsed must not stop the first download.
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "versions").toPath(),
				"not a versions file".getBytes(StandardCharsets.UTF_8));
		ContentsActivity menu = Screens.mainMenu();
		File cache = new File(Config.FILE_DIR + "/exhibitors.dat");
		Screens.waitFor("the download at start", () -> cache.isFile() && cache.length() > 0);
		// Gives the write time to finish after the file first shows a non-zero length.
		Screens.pause(500);
		assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("Universidade de Lisboa"));
		// A marker timestamp. If the file were downloaded again, its modification time would
		// change.
		assertTrue(cache.setLastModified(1000));
		ExhibitorsAdapter.getInstance(menu, null);
		Screens.pause(1500);
		assertEquals("the stored version is not downloaded again", 1000, cache.lastModified());
		assertEquals("Universidade de Lisboa", last(menu));

		File broken = Files.createTempDirectory("broken").toFile();
		// Version 3 forces a download, and the exhibitors JSON is cut off mid-string, so parsing
		// it fails.
		Files.write(new File(broken, "version.xml").toPath(), "<version><exhibitors>3</exhibitors></version>".getBytes());
		Files.write(new File(broken, "Exhibitors.json").toPath(), "[{\"Name\": \"Univ".getBytes());
		StandInServer.stop();
		// The trust store comes from the standard JSSE system property, so the restarted server
		// uses the certificate the client already trusts.
		StandInServer.start(broken, new File(System.getProperty("javax.net.ssl.trustStore")));
		menu = Screens.mainMenu();
		Screens.pause(1000);
		Screens.choose(menu, "Exhibitors");
		String error = menu.getString(R.string.error);
		Screens.follow(menu);
		Screens.waitFor("the failed download's error", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& error.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		StandInServer.stop();
		try {
			menu = Screens.mainMenu();
			// With no server, the cached file still supplies the last row.
			assertEquals("Universidade de Lisboa", last(menu));
			Screens.pause(1000);
			assertTrue(cache.delete());
			menu = Screens.mainMenu();
			// With the cache deleted and no server, the last row comes from the bundled data,
			// which has a different last entry.
			assertEquals("Hotel School The Hague", last(menu));
		} finally {
			// Runs inside finally, so it runs even when an assertion above fails.
			Screens.server();
		}
	}
}
