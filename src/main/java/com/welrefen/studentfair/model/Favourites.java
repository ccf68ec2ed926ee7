/*
 * Keeps favourite stands in one shared instance, keyed by stand number, each with a school name
 * and a visited flag. The whole instance is written with Java serialization to a private app file
 * after every change and read back the first time getInstance runs. If reading fails, including on
 * first run when no file exists yet, the store starts empty.
 */
package com.welrefen.studentfair.model;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Favourites implements Serializable {

	private static final String FILENAME = "favourites";
	private static final long serialVersionUID = 1L;

	/**
	 * Because Favourite is an inner class, each entry is serialized together with its outer
	 * Favourites.
	 */
	public class Favourite implements Serializable {

		private static final long serialVersionUID = -6014268971871140679L;
		
		private String mStand;
		private String mSchool;
		private boolean mVisited;

		private Favourite(String stand, String school) {
			mStand = stand;
			mSchool = school;
			mVisited = false;
		}

		/**
		 * Writes the whole store after every flag change.
		 */
		private void setVisited(boolean value) {
			mVisited = value;
			serialize();
		}

		public String getStand() {
			return mStand;
		}

		public String getSchool() {
			return mSchool;
		}

		public boolean getVisited() {
			return mVisited;
		}
	}

	/**
	 * serialize and deserialize read this context, so getInstance must have run before any change
	 * is saved. Each call to getInstance replaces it.
	 */
	private static Context mContext;
	private static Favourites mInstance;

	private Map<String, Favourite> mFavourites = null;

	private Favourites() {
		super();
		mFavourites = new HashMap<String, Favourite>();
	}

	public static Favourites getInstance(Context context) {
		mContext = context;

		if (mInstance == null) {
			mInstance = deserialize();
		}

		if (mInstance == null) {
			mInstance = new Favourites();
		}

		return mInstance;
	}

	static private Favourites deserialize() {
		try {
			// The file is read fully into memory in 1024-byte chunks before the object is decoded.
			FileInputStream fis = mContext.openFileInput(FILENAME);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int bytesRead = fis.read(b);

			while (bytesRead != -1) {
				bos.write(b, 0, bytesRead);
				bytesRead = fis.read(b);
			}
			fis.close();

			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			Object object = in.readObject();
			in.close();
			return (Favourites) object;
		} catch (ClassNotFoundException cnfe) {
			Log.e("deserializeObject", "class not found error", cnfe);
			return null;
		} catch (IOException ioe) {
			Log.e("deserializeObject", "io error", ioe);
			return null;
		}
	}

	static private boolean serialize() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			ObjectOutput out = new ObjectOutputStream(bos);
			// Writes the shared instance rather than any particular receiver, and returns true
			// only if the file write succeeded.
			out.writeObject(mInstance);
			out.close();
			byte[] buf = bos.toByteArray();

			FileOutputStream fos = mContext.openFileOutput(FILENAME,
					Context.MODE_PRIVATE);
			fos.write(buf);
			fos.close();
			return true;
		} catch (IOException ioe) {
			Log.e("serializeObject", "error", ioe);
		}

		return false;
	}

	public void add(String stand, String school) {
		// Re-adding a stand replaces its entry, which resets visited to false.
		mFavourites.put(stand, new Favourite(stand, school));
		serialize();
	}

	public void setVisited(String stand) {
		// The stand must already be stored, because get returns null for an unknown key.
		mFavourites.get(stand).setVisited(true);
	}

	public void setUnVisited(String stand) {
		mFavourites.get(stand).setVisited(false);
	}

	public void remove(String stand) {
		mFavourites.remove(stand);
		serialize();
	}
	
	public Favourite get(String stand) {
		return mFavourites.get(stand);
	}

	/**
	 * Returns the live map, so changes made through it are not saved until the next add, remove or
	 * visited change.
	 */
	public Map<String, Favourite> getData() {
		return mFavourites;
	}
}
