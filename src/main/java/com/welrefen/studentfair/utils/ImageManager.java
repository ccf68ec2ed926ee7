/*
 * Loads images from the app's files directory and downloads any missing ones into it as a cache,
 * reporting through one UiCallback. Requests come by stand ID (the exhibitor's logo link), by
 * place URL, or by plain file name, and all resolve to a file name for the cache lookup. placeUrl
 * decides whether a download uses that full URL or the fixed logo base URL, and it is reset after
 * each outcome. Each request replaces mListener, so only the latest caller is notified.
 */
package com.welrefen.studentfair.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.welrefen.studentfair.commonui.UiCallback;
import com.welrefen.studentfair.model.Exhibitor;
import com.welrefen.studentfair.model.ExhibitorsAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class ImageManager {
	private static final String TAG = "ImageManager";

	private Context mContext;
	private File mFileDir;

	private UiCallback mListener;

	private String placeUrl = null;

	public ImageManager(Context context) {
		mContext = context;
		mFileDir = mContext.getFilesDir();
	}

	public void requestImage(String standID, UiCallback listener) {
		mListener = listener;
		getImageByStandID(standID);
	}

	public void requestPlaceImage(String name, UiCallback listener) {
		mListener = listener;
		placeUrl = name;

		// Only the text after the last slash becomes the file name, e.g. "a/b/c.png" gives
		// "c.png"; with no slash the index is -1 and the whole string is used.
		int dot = placeUrl.lastIndexOf("/");
		String filename = placeUrl.substring(dot + 1, placeUrl.length());

		getImageByFilename(filename);
	};

	public void requestImageByName(String name, UiCallback listener) {
		mListener = listener;
		getImageByFilename(name);
	};

	private void getImageByStandID(String standID) {
		// For an invalid exhibitor, no callback is made at all.
		if (ExhibitorsAdapter.getInstance(mContext, null).getItem(standID).isValid()) {
			String photoUrl = ((Exhibitor) ExhibitorsAdapter.getInstance(mContext, null).getItem(standID)).mLogoLink;

			getImageByFilename(photoUrl);
		}
	}

	private void getImageByFilename(String filename) {
		mListener.onRequestStart();

		String files[] = mFileDir.list();

		for (int i = 0; i < files.length; i++) {
			// A cached file counts as a hit only on an exact name match.
			if (filename.equals(files[i])) {
				mListener.onRequestResult(Drawable.createFromPath(mFileDir.toString() + "/" + filename));
				placeUrl = null;
				return;
			}
		}

		downloadFromUrl(filename);
	}

	private void downloadFromUrl(String fileName) {
		File file = new File(mFileDir.toString() + "/" + fileName);

		// Names such as "../x" resolve outside the files directory and are rejected with
		// onRequestFail.
		if (!isInsideFileDir(file)) {
			Log.e(TAG, "invalid FILENAME = " + fileName);
			mListener.onRequestFail(new Object());
			placeUrl = null;
			return;
		}

		try {
			URL url;

			if (placeUrl != null) {
				url = new URL(placeUrl);
			} else {
				// Spaces are encoded, e.g. "My Logo.png" becomes "My%20Logo.png".
				String parsed_ln = ("http://images.example/mba/studentfair/Logos/" + fileName).replaceAll(" ", "%20");
				url = new URL(parsed_ln);
			}

			long startTime = System.currentTimeMillis();
			Log.d(TAG, "download URL = " + url);
			Log.d(TAG, "download FILENAME = " + fileName);

			URLConnection ucon = url.openConnection();

			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			file.createNewFile();
			if (file.isFile()) {
				// The whole response is buffered first, starting at 50 bytes and growing, so the
				// file is written only after a complete read.
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}

				file.createNewFile();
				if (file.isFile()) {
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(baf.toByteArray());
					fos.close();
				}
				Log.d(TAG, "download TIME = " + (System.currentTimeMillis() - startTime) / 1000);
				mListener.onRequestResult(Drawable.createFromPath(file.toString()));
				placeUrl = null;
				return;
			}

			// If the path is not a regular file, the image is decoded straight from the stream and
			// not cached.
			mListener.onRequestResult(Drawable.createFromStream(bis, file.toString()));

			placeUrl = null;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			// Removes the empty file made by createNewFile, so a later lookup does not take it as
			// cached.
			file.delete();
			mListener.onRequestFail(new Object());
			placeUrl = null;
		}
	}

	private boolean isInsideFileDir(File file) {
		try {
			String base = mFileDir.getCanonicalPath();
			String path = file.getCanonicalPath();
			// The separator is appended so a sibling such as "files2" does not pass as inside
			// "files".
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
