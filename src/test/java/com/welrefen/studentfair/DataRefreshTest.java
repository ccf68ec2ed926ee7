package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welrefen.studentfair.config.Config;
import com.welrefen.studentfair.model.ExhibitorsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** J21 data refresh. */
@RunWith(RobolectricTestRunner.class)
public class DataRefreshTest {

	private static String last(ContentsActivity menu) throws Exception {
		ListView list = (ListView) Screens.exhibitors(menu).findViewById(R.id.lst_exhibitors);
		return list.getAdapter().getItem(list.getAdapter().getCount() - 1).toString();
	}

	@Test
	public void newerServerDataIsCachedAndShownAndTheCacheOrAssetServesWithoutServer() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		File cache = new File(Config.FILE_DIR + "/exhibitors.dat");
		Screens.waitFor("the download at start", () -> cache.isFile() && cache.length() > 0);
		Screens.pause(500);
		assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("Universidade de Lisboa"));
		assertTrue(cache.setLastModified(1000));
		ExhibitorsAdapter.getInstance(menu, null);
		Screens.pause(1500);
		assertEquals("the stored version is not downloaded again", 1000, cache.lastModified());
		assertEquals("Universidade de Lisboa", last(menu));

		StandInServer.stop();
		try {
			menu = Screens.mainMenu();
			assertEquals("Universidade de Lisboa", last(menu));
			Screens.pause(1000);
			assertTrue(cache.delete());
			menu = Screens.mainMenu();
			assertEquals("Hotel School The Hague", last(menu));
		} finally {
			Screens.server();
		}
	}
}
