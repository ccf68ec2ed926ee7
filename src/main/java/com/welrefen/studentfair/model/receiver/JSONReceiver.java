package com.welrefen.studentfair.model.receiver;

import android.util.Log;

import com.welrefen.studentfair.config.Config;
import com.welrefen.studentfair.debug.Lg;
import com.welrefen.studentfair.utils.UrlReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Loads a JSON array of one content type, keeps the last good text on disk, and passes the parsed
 * objects to the callback.
 */
public class JSONReceiver
{
	private final static String TAG            = "JSONReceiver"; //$NON-NLS-1$
	private JSONArray jItems             = null;
	private volatile JSONReceiverCB mListener            = null;
	private DataReceiver   mDataReceiver        = null;
	private volatile boolean   isRequesting         = false;
	private String         mJSON_URL            = ""; //$NON-NLS-1$
	private String         mDATA_FILENAME       = ""; //$NON-NLS-1$
	private JSONAdapter.Type mType              = JSONAdapter.Type.Exhibitors;
	
	public interface JSONReceiverCB
	{
		// contentDownloaded - Callback that occurs after the request has completed
		// result_list - A list of the parsed JSON objects
		public void contentDownloaded(Object result_list);
		
		// contentFailed - Callback that occurs if something happened during requesting or parsing the data
		public void contentFailed();
	}
	
	public JSONReceiver(JSONReceiverCB cb, JSONAdapter.Type type, String JSON_URL, String DATA_FILENAME)
	{
		Log.v(TAG, "Created"); //$NON-NLS-1$
		mJSON_URL = JSON_URL;
		mDATA_FILENAME = DATA_FILENAME;
		mType = type;
		mListener = cb;
		mDataReceiver = new DataReceiver();
	}
	
	// requestData - Runs the request on the calling thread unless one is already in progress
	public void requestData()
	{
		Lg.w("isRequesting:"+isRequesting); //$NON-NLS-1$
		if(!isRequesting) mDataReceiver.run();
	}
	
	// isRequesting - Returns the request status
	public boolean isRequesting()
	{
		return isRequesting;
	}
	
	private class DataReceiver implements Runnable
	{
		// run - Reads the JSON data (falling back to the cached file and then the assets), caches it and calls the callback when done.
		public void run()
		{
			Log.v(TAG, "Started Request"); //$NON-NLS-1$
			isRequesting = true;
			List<JSONClass> result_list = new ArrayList<JSONClass>();

			try
			{
				StringBuilder sb = new StringBuilder();
				// Stays true unless the primary read returns without throwing; only then is the
				// cached file skipped.
				boolean someError = true;
				try
				{
					// Seminars come only from bundled assets; every other type is read over the
					// network first.
					if(mType.equals(JSONAdapter.Type.Seminars))
					{
						Lg.w("UrlReader.readAssets(mJSON_URL);"); //$NON-NLS-1$
						sb = UrlReader.readAssets(mJSON_URL);
					}
					else
					{
						Lg.w("UrlReader.read(mJSON_URL);"); //$NON-NLS-1$
						sb = UrlReader.read(mJSON_URL);
					}
					someError = false;
				}
				catch (MalformedURLException e)
				{
					Lg.e(e);
				}
				catch (IOException e)
				{
					Lg.e(e);
				}
				finally
				{
					Lg.e("Some error!"); //$NON-NLS-1$
					// On failure fall back to the previously cached file
					if(someError)
					{
						// Cached lines are appended without separators, so line breaks are
						// dropped; JSON tokens between lines still parse.
						try
						{
							File data_file = new File(new StringBuilder().append(Config.FILE_DIR).append(mDATA_FILENAME).toString());
							if(data_file.canRead())
							{
								BufferedReader buffreader = new BufferedReader(new FileReader(data_file));
								String line;
								while ((line = buffreader.readLine()) != null)
								{
									sb.append(line);
								}
								buffreader.close();
							}
						}
						catch (FileNotFoundException e)
						{
							Lg.e(e);
						}
						catch (IOException e)
						{
							Lg.e(e);
						}
					}
				}
		
				// If neither the network nor the cache gave any text, non-seminar types fall back
				// to the bundled assets; seminars have no further source.
				if(sb.length() == 0)
				{
					Lg.e("1 - sb.length() == 0"); //$NON-NLS-1$
					if(!mType.equals(JSONAdapter.Type.Seminars))
					{
						try
						{
							Lg.e("sb = UrlReader.readAssets(mJSON_URL);"); //$NON-NLS-1$
							sb = UrlReader.readAssets(mJSON_URL);
						}
						catch (NumberFormatException e)
						{
							Lg.e(e);
							mListener.contentFailed();
						}
						catch (MalformedURLException e)
						{
							Lg.e(e);
							mListener.contentFailed();
						}
						catch (IOException e)
						{
							Lg.e(e);
							mListener.contentFailed();
						}
					}
				
					// This is the only early return, so isRequesting has to be cleared here or
					// later requestData calls would be ignored.
					if(sb.length() == 0)
					{
						Lg.e("2 - sb.length() == 0"); //$NON-NLS-1$
						mListener.contentFailed();
						isRequesting = false;
						Lg.v("Request Complete"); //$NON-NLS-1$
						return;
					}
				}
				
				// The text is parsed before the cache is written, so text that does not parse never
				// replaces the cached file.
				String toJson = sb.toString();
				// The top level must be a JSON array, and each element must be a JSON object.
				jItems = new JSONArray(new JSONTokener(toJson));
				File data_file = new File(new StringBuilder().append(Config.FILE_DIR).append(mDATA_FILENAME).toString());
				try
				{
					if(data_file.canWrite())
					{
						// If the old file cannot be deleted, it is moved aside under an "_old"
						// name so a fresh file can be created at the same path.
						if(!data_file.delete())
						{
							File old_file = new File(new StringBuilder().append(Config.FILE_DIR).append(mDATA_FILENAME).append("_old").toString());
							data_file.renameTo(old_file);
							old_file.deleteOnExit();
						}
					}
					data_file = new File(new StringBuilder().append(Config.FILE_DIR).append(mDATA_FILENAME).toString());
					data_file.createNewFile();
					
					BufferedWriter out = new BufferedWriter(new FileWriter(data_file));
					out.write(sb.toString());
					out.close();
				}
				catch (Throwable ex)
				{
					// Cache write failures are only logged; parsing still goes on from the
					// in-memory text.
					Log.e(TAG, ex.getMessage(), ex);
				}

				for(int i=0; i<jItems.length(); i++)
				{
					JSONObject jo = (JSONObject)jItems.get(i);
					// One JSONClass of the configured type is created per array element, in array
					// order.
					JSONClass exh = JSONClass.newObject(mType);
					exh.init(jo);
					result_list.add(exh);
				}
				mListener.contentDownloaded(result_list);
			}
			catch (JSONException | RuntimeException e)
			{
				// On a parse error, or an element that is no object, no list is delivered, not even
				// the elements parsed so far.
				e.printStackTrace();
				mListener.contentFailed();
			}

			// Reached after both success and a parse failure, so the flag is always reset on those
			// paths.
			isRequesting = false;
			Log.v(TAG, "Request Complete"); //$NON-NLS-1$
		}
	}
}
