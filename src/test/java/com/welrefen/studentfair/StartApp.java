/*
 * Runs the app's real start for viewing, not as a check: it asserts nothing and only prints and
 * saves. It waits for SplashActivity to start the main menu by itself, then opens that intent
 * through Screens. NATIVE graphics mode makes Robolectric draw real pixels, so the saved picture
 * shows the laid-out screen.
 */
package com.welrefen.studentfair;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the stand-in server, runs the real SplashActivity, lets it open the main menu as the
 * app does, prints what the menu shows and writes target/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Screens.server();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("Splash: " + Screens.texts(splash.findViewById(R.id.screen_1)));
		// follow waits out the splash's own delay, which StartTest measures at over 4 seconds, so
		// this run takes at least that long.
		ContentsActivity menu = Screens.follow(splash);
		System.out.println("Title: " + Screens.texts(menu.findViewById(R.id.mba_navigation_bar_title)));
		ListView entries = (ListView) menu.findViewById(R.id.lst_contents);
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			System.out.println("Entry: " + entries.getAdapter().getItem(i));
		}
		View screen = menu.getWindow().getDecorView();
		// The decor view has a size because setup made the activity visible. A zero width or
		// height would make createBitmap throw IllegalArgumentException.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream throws
		// FileNotFoundException if target does not exist. The quality of 100 is ignored for
		// lossless PNG.
		try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/main-menu.png");
	}
}
