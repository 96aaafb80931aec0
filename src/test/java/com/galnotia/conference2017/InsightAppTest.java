/*
 * Starts insightApp from an empty data folder. It checks that the app creates database.sqlite,
 * fetches two images into DATA and shows the conference title, then that each of the twelve menu
 * rows opens the expected activity, in order.
 */
package com.galnotia.conference2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.io.File;

import org.junit.Test;

public class InsightAppTest extends AppTestBase {

	@Test
	public void startBuildsDatabaseFetchesImagesAndRoutesEachMenuType() {
		deleteTree(new File("data"));
		insightApp home = start(insightApp.class);

		assertTrue(new File(DATA + "database.sqlite").exists());
		// The images are polled with waitFor, unlike the database file, which must already exist
		// when start returns.
		waitFor(() -> new File(DATA + "anna-berg.png").exists() && new File(DATA + "main-hall-floor.png").exists());
		assertTrue(texts(home.getWindow().getDecorView()).contains("Geo Conference 2017"));

		ListView menu = (ListView) home.findViewById(R.id.menuList);
		String[] expected = { "pageLayoutFull", "NavigationFull", "NavigationFull", "NavigationFull",
				"NavigationFull", "NavigationFullLocation", "whatsOn", "ExhibitorListing", "SocialMedia",
				"network", "OfflineMessagesIntro", "Feedback" };
		assertEquals(expected.length, menu.getAdapter().getCount());
		for (int p = 0; p < expected.length; p++) {
			// Rows 1 to 4 all open NavigationFull; only the started class name is compared, not
			// the extras.
			menu.performItemClick(null, p, p);
			assertEquals(expected[p], next(home));
		}
	}
}
