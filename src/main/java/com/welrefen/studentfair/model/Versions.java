/*
 * Tracks the locally stored data version for each key and compares it with the numbers published
 * on the server. checkNewVersionFor starts an XMLReceiver with a Versions object as its callback.
 * The downloaded XML is parsed into VersionsData by onNode, and contentDownloaded compares the
 * server number with the stored one and tells the caller whether it is newer. The stored table is
 * one static VersionsData, serialized to a private app file and reloaded on every read.
 * newVersionDownloaded writes a new number for a key.
 */
package com.welrefen.studentfair.model;

import android.content.Context;

import com.welrefen.studentfair.debug.Lg;
import com.welrefen.studentfair.model.receiver.IBlankAbble;
import com.welrefen.studentfair.model.receiver.IKeysValuesHolder;
import com.welrefen.studentfair.model.receiver.XMLClass;
import com.welrefen.studentfair.model.receiver.XMLReceiver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;

public class Versions implements XMLReceiver.XMLReceiverCB{
	private static final String FILENAME = "versions";
	/**
	 * Shared in-memory copy of the table. getVersion replaces it from the file and setVesion
	 * writes all of it back, so a write saves whatever table was last loaded plus the new key.
	 */
	private static VersionsData mData = new VersionsData(); 
	private static Context mContext = null;
	public interface IOnVersionInfo {
		public void newVersionAvailable(boolean isNewVersion, Integer version);
		public String getVersionKey();
	}
	public Versions(Context context) {
		Lg.w("new Versions obj");
		// Uses the application context rather than the caller's, because the context is held in a
		// static field shared by all instances.
		mContext = context.getApplicationContext();
	}
	/**
	 * Reads the whole file into memory, then decodes one VersionsData object. A missing file, an
	 * I/O error or an unknown class all yield an empty table instead of an exception.
	 */
	private static VersionsData deserialize() {
		VersionsData obj = null;
		FileInputStream fis;
		try {
			try	{ fis = mContext.openFileInput(FILENAME); }
			catch(FileNotFoundException e) { Lg.e(e.getMessage()); return new VersionsData(); }
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];

			int bytesRead;
			while( (bytesRead = fis.read(b) ) != -1 )
				bos.write(b, 0, bytesRead);

			fis.close();

			byte[] bytes = bos.toByteArray();
			// Deserialize from a byte array
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes) );
			obj = (VersionsData) in.readObject();
			in.close();
		} catch (ClassNotFoundException cnfe) {
			obj = new VersionsData();
			Lg.e("class not found error", cnfe);
		} catch (IOException ioe) {
			obj = new VersionsData();
			Lg.e("deserializeObject", "io error", ioe);
		}	
		return obj;
	}
	/**
	 * Replaces the file with the entire shared table. Returns false if any I/O step fails, though
	 * setVesion ignores the result.
	 */
	private static boolean serialize() {
		boolean res = false;		
		ObjectOutput out;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			out = new ObjectOutputStream(bos);
			out.writeObject(mData);
			out.close();
			// Get the bytes of the serialized object     
			byte[] buf = bos.toByteArray();
			FileOutputStream fos = mContext.openFileOutput(FILENAME, Context.MODE_PRIVATE);
			fos.write(buf);
			fos.close();
			res = true;
		} catch (IOException ioe) {
			Lg.e("serializeObject", "error", ioe);
		} 
		return res;
	} 	
	private Integer getVersion(String key) {
		mData = deserialize();
		// A key with no stored entry counts as version 1, so a server number of 2 or more is
		// reported as new on first run.
		Integer ret = 1;
		if (mData.data.get(key) == null)
			Lg.w("version:"+ret);
		else {
			Lg.w("version:"+mData.data.get(key));
			ret = mData.data.get(key);
		}
		return ret;
	}
	private void setVesion(String key, Integer value) {
		Lg.w("key:"+key+" value:"+value);
		mData.data.put(key, value);
		serialize();
	}
	public static void checkNewVersionFor(Context context, IOnVersionInfo callback) {
		XMLReceiver r = new XMLReceiver(new Versions(context));
		r.requestData(callback);
	}
	@Override
	public void contentDownloaded(XMLClass data, IOnVersionInfo callback) {
		Integer currentVersion = getVersion(callback.getVersionKey());
		// The server number arrives as text from the parsed XML. Example: stored 1 and server 3
		// give newVersionAvailable(true, 3), while stored 3 and server 3 give false. Non-numeric
		// text makes Integer.valueOf throw.
		Integer serverVersion = Integer.valueOf(data.getValue(callback.getVersionKey()));
		Lg.w("currentVersion:"+ currentVersion+" serverVersion:"+ serverVersion); 
		if (callback != null)
			callback.newVersionAvailable(currentVersion < serverVersion , serverVersion);
	}
	@Override
	public void contentFailed(IOnVersionInfo callback) {
		Lg.e("Error");
		// After a failed download the caller is told there is nothing new and receives the stored
		// version, or 1 if none is stored.
		if (callback != null)
			callback.newVersionAvailable(false, getVersion(callback.getVersionKey()));

	}
	public static void newVersionDownloaded(Context context, String key, Integer value) {
		Lg.w("key:"+key+" value:"+value);
		// A value of 0 is ignored and leaves the stored number unchanged.
		if (value != 0)
			new Versions(context).setVesion(key, value);
	}
	public static class VersionsData  extends XMLClass implements Serializable {
		/**
		 * A stored file decodes only while this value matches. Any other value makes deserialize
		 * fall back to an empty table.
		 */
		private static final long serialVersionUID = -1464748192326671699L;
		private Hashtable<String, Integer> data = new Hashtable<String, Integer>();
		@Override public Set<String> getKeys() {			return data.keySet();		}
		@Override public String getValue(String key) {	return data.get(key).toString();		}
		/**
		 * The text must parse as an integer, or Integer.valueOf throws NumberFormatException.
		 */
		@Override public void setValue(String key, String value) {	data.put(key, Integer.valueOf(value)); }
		
		@Override
		public List<String> getValueList(String key) {
			List<String> list = new ArrayList<String>();
			list.add(getValue(key));
			return list;
		}
		@Override
		public IKeysValuesHolder getBlankInstance() {
			// Placeholder that stores nothing, reports itself invalid and returns empty values.
			return new IKeysValuesHolder() {
				@Override public boolean isValid() {  return false;	}
				@Override public Object getValueToCompare() {  return new Object();}
				@Override public int compareTo(IBlankAbble arg0) {	return 0;}
				@Override public Set<String> getKeys() {  return null;}
				@Override public String getValue(String key) {  return "";}
				@Override public void setValue(String key, String value) {}
				@Override public List<String> getValueList(String key) { return new ArrayList<String>();}
				@Override public IKeysValuesHolder getBlankInstance() {return null;}				
			};
		}
		@Override public boolean isValid() {	return false; }
		@Override public Object getValueToCompare() {	return null;}
		/**
		 * Example: <version><subjects>3</subjects></version> stores subjects=3.
		 */
		@Override 
		public void onNode(Node xmlNode) {
			// every child node except the root "version" node holds a key and its version number
			if (!xmlNode.getNodeName().equals("version"))
				setValue(xmlNode.getNodeName(), xmlNode.getTextContent().trim());
		}
	}
}
