/*
 * Reads text from a URL or from a bundled asset into a StringBuilder. Both read overloads go to
 * the network whatever the flag, and readAssets opens only the URL's last path segment. Each
 * source first skips any Unicode byte order mark, then appends the lines with their terminators
 * removed.
 */
package com.welrefen.studentfair.utils;

import android.util.Log;

import com.welrefen.studentfair.config.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class UrlReader {
	public static StringBuilder read(String urlStr, boolean usedebug) throws MalformedURLException, IOException, NumberFormatException {
		Log.e("tmarsh", "readNet");
		return readNet(urlStr);
	}

	public static StringBuilder read(String urlStr) throws MalformedURLException, IOException, NumberFormatException {
		return read(urlStr, true);
	}

	private static StringBuilder readNet(String urlStr) throws MalformedURLException, IOException, NumberFormatException {
		final StringBuilder sb = new StringBuilder();
		final URL url = new URL(urlStr);

		final URLConnection tc = url.openConnection();

		final UnicodeBOMInputStream ubis = new UnicodeBOMInputStream(tc.getInputStream());
		// The mark is skipped on the byte stream before the reader wraps it, so it never shows up
		// as a leading character.
		ubis.skipBOM();

		final BufferedReader in = new BufferedReader(new InputStreamReader(ubis));

		// readLine drops line breaks, so "a\nb" comes back as "ab".
		for (String line; (line = in.readLine()) != null;) {
			sb.append(line);
		}

		in.close();

		return sb;
	}

	public static StringBuilder readAssets(final String urlStr) throws MalformedURLException, IOException, NumberFormatException {
		// Only the last path segment of the URL is looked up in the assets
		int dot = urlStr.lastIndexOf('/');
		String sub = urlStr.substring(dot + 1);

		final StringBuilder sb = new StringBuilder();

		// Uses the global Config.CONTEXT, e.g. "dir/feed.json" opens asset "feed.json".
		UnicodeBOMInputStream ubis = new UnicodeBOMInputStream(Config.CONTEXT.getAssets().open(sub));
		ubis.skipBOM();

		final BufferedReader in = new BufferedReader(new InputStreamReader(ubis));

		for (String line; (line = in.readLine()) != null;) {
			sb.append(line);
		}

		in.close();

		return sb;
	}
}
