/*
 * List adapter that loads JSON records, keeps them in two lists and feeds them to Android list
 * views with text filtering. init starts a background thread that resets the selection and calls
 * requestData. requestData registers the UiCallback, hands over any data already held, then asks
 * Versions whether the server has a newer version. When a download is needed, the JSONReceiver
 * calls back contentDownloaded or contentFailed, and these record the version, sort the data and
 * notify the waiting callbacks. mAllData holds everything received, while mData holds what the
 * subclass prepares for display, and mData is refilled on the Handler of the thread that built the
 * adapter.
 */
package com.welrefen.studentfair.model.receiver;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.welrefen.studentfair.commonui.UiCallback;
import com.welrefen.studentfair.config.PrefEngine;
import com.welrefen.studentfair.debug.Lg;
import com.welrefen.studentfair.model.Versions;
import com.welrefen.studentfair.utils.UrlReader;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public abstract class JSONAdapter extends BaseAdapter implements Filterable,
		JSONReceiver.JSONReceiverCB {
	protected static final String TAG = "JSONAdapter:";

	public static enum Type {
		Exhibitors, Seminars, Subjects , NewSeminar
	}

	abstract public Type getType();

	protected Context mContext;
	protected LayoutInflater mInflater;

	protected List<UiCallback> mListeners = null;

	protected int mLastVersion = -1;
	protected JSONReceiver receiver = null;
	private List<JSONClass> mData = new ArrayList<JSONClass>();
	private List<JSONClass> mAllData = new ArrayList<JSONClass>();
	private Handler mHandler;

	/**
	 * Creates a new JSON adapter.
	 * 
	 * @param context
	 *            The context.
	 */
	protected JSONAdapter(final Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHandler = new Handler();
		this.mListeners = new ArrayList<UiCallback>();
		// The receiver is built in this constructor, so getType, getJsonURL and getDataFileName
		// run on the subclass before the subclass's own field initializers.
		receiver = new JSONReceiver(this, getType(), getJsonURL(),
				getDataFileName());

	}

	protected synchronized List<JSONClass> getAllData() {
		return mAllData;
	}

	protected synchronized List<JSONClass> getDisplayData() {
		return mData;
	}

	protected synchronized void setAllAndDisplayData(final Object data) {
		setAllData(data);
		setDisplayData(data);
	};

	protected synchronized void setAllData(final Object data) {
		final boolean updateDisplayData = mData.isEmpty();

		@SuppressWarnings("unchecked")
		final List<JSONClass> tmpData = (List<JSONClass>) data;

		// The same list object is emptied and refilled, so a reference returned earlier by
		// getAllData sees the new contents.
		mAllData.clear();
		for (JSONClass jc : tmpData) {
			mAllData.add(jc);
		}
		Lg.e( "setAllData:updateDisplayData:" + updateDisplayData);

	};

	protected synchronized void setDisplayData(final Object dat) {
		// The copy into mData and notifyDataSetChanged run later on the Handler's thread, after
		// this synchronized method has returned, so the adapter lock is not held while they run.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The subclass converts the received data, and the result must be a List of
				// JSONClass because it is cast and copied.
				Object data = prepaereDataToDisplay(dat);
				@SuppressWarnings("unchecked")
				final List<JSONClass> tmpData = (List<JSONClass>) data;
				mData.clear();

				for (JSONClass jc : tmpData) {
					mData.add(jc);
				}
				notifyDataSetChanged();
				Lg.e("setDisplayData");
			}
		});

	};

	public synchronized void reset() {
		slctData();
		Lg.e("reset");
	}

	protected enum RESULT {
		CONTENT_READY, CONTENT_FAILED;
	}

	protected synchronized void sendResponse(final RESULT result) {
		Lg.e( "sendResponse");
		if (!mListeners.isEmpty()) {
			for (UiCallback ActivityList : mListeners) {

				if (result == RESULT.CONTENT_READY) {
					Lg.e("sendResponse:onRequestResult");
					ActivityList.onRequestResult(getAllData());
				}
				if (result == RESULT.CONTENT_FAILED) {
					Lg.e( "sendResponse:onRequestFail");
					ActivityList.onRequestFail(null);
				}
			}
		}
		// Each callback is answered once per request, because the list is emptied after notifying;
		// later results reach only callbacks added by a new requestData.
		mListeners.clear();
	}

	public void contentFailed() {
		sendResponse(RESULT.CONTENT_FAILED);
		requestedVersion = 0;
		Lg.e("contentFailed");

	}

	public synchronized void contentDownloaded(Object data) {
		setAllAndDisplayData(data);

		// The server version chosen in checkVersinData is recorded as downloaded under this
		// adapter's versions key.
		Versions.newVersionDownloaded(mContext, getVesionsKey(),
				requestedVersion);
		// mLastVersion stays -1 until updateVersion reads a number, and only after that is it
		// saved to preferences.
		if (mLastVersion != -1) {
			PrefEngine.getInstance().putInt(getPrefVersionKey(), mLastVersion,
					mContext);
		}

		if (getAllData().isEmpty()) {
			sendResponse(RESULT.CONTENT_READY);
		} else {
			// Sorting uses the records' compareTo, so records of one class are ordered by their
			// getValueToCompare values.
			Collections.sort(getAllData());

			sendResponse(RESULT.CONTENT_READY);
			Lg.e("contentDownloaded");
		}

	}

	abstract protected String getJsonURL();

	/** @return klucz używany w manager/Wersja bazy */
	abstract public String getVesionsKey();

	abstract protected String getDataFileName();

	abstract protected String getVersionURL();

	abstract protected String getTag();

	abstract protected String getPrefVersionKey();

	protected void checkVersinData() {

		Versions.checkNewVersionFor(mContext,
				new Versions.IOnVersionInfo() {

					@Override
					public void newVersionAvailable(final boolean needUpdate,
							final Integer serverVersion) {
						Lg.e(("needUpdate:" + needUpdate));
						// While a download is running, waiting callbacks are answered with the
						// data already held, and no second request is started.
						if (receiver.isRequesting()) {
							Lg.e( "Data is Emplty:"
									+ getAllData().isEmpty());
							if (!getAllData().isEmpty()) {
								Lg.w("Send responce CONTENT_READY");
								sendResponse(RESULT.CONTENT_READY);
							} else {
								Lg.w("Send responce CONTENT_FAILED");
								sendResponse(RESULT.CONTENT_FAILED);
							}

						} else if (needUpdate || getAllData().isEmpty()) {
							Lg.w("receiver.requestData();");
							requestedVersion = serverVersion;
							receiver.requestData();
						} else {
							Lg.e( "Data is Emplty:"
									+ getAllData().isEmpty());
							if (!getAllData().isEmpty()) {
								Lg.w( "Send responce CONTENT_READY");
								sendResponse(RESULT.CONTENT_READY);
							} else {
								Lg.w("Send responce CONTENT_FAILED");
								sendResponse(RESULT.CONTENT_FAILED);
							}
						}
					}

					@Override
					public String getVersionKey() {
						return getVesionsKey();
					}

				});

	}

	private void updateVersion() throws MalformedURLException, IOException,
			NumberFormatException {
		final StringBuilder sbb = UrlReader.read(getVersionURL());
		// The response body must be a bare integer such as 12; any other text throws
		// NumberFormatException.
		mLastVersion = Integer.parseInt(sbb.toString());
		Lg.e(("updateVersion:" + mLastVersion));

	}

	private Integer requestedVersion = 0;

	protected void requestData(final UiCallback callback) {

		if (callback != null) {
			synchronized (this) {
				mListeners.add(callback);
			}
			callback.onRequestStart();
		}
		Lg.e("Data is Emplty:" + getAllData().isEmpty());
		// When data is already held, the callback gets it at once and may be called again after
		// the version check.
		if (!getAllData().isEmpty() && callback != null) {

			callback.onRequestResult(getAllData());
		}

		Lg.w("this.checkVersinData();");
		JSONAdapter.this.checkVersinData();

	}

	/** settery rozmaitych danych
	 * */
	public abstract void slctSetDataType(String typeID, String value);
	
	public abstract TreeSet<String> slctGetValuesDataType(String typeID);
	
	public abstract void slctData(String typeID) ;
	public abstract void slctData() ;
	
	protected abstract List<JSONClass> getFilteredResults(CharSequence constraint);

	abstract protected Object prepaereDataToDisplay(Object mAllData);

	
	public IBlankAbble getItem(String id) {
		for (int i = 0; i < getAllData().size(); i++) {
			// Ids match ignoring case, and when nothing matches, a new BlankClass is returned,
			// whose isValid is false.
			if (getAllData().get(i).mId.equalsIgnoreCase(id)) {
				return getAllData().get(i);
			}

		}
		return AbsKeysValuesHolder.BlankClass.getInstance();
	}

	@Override
	public Object getItem(int position) {
		// Positions index the display list, which filtering can make shorter than the full list.
		return getDisplayData().get(position);
	}

	@Override
	public int getCount() {
		return getDisplayData().size();
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	protected void dataChanged() {
		Lg.e("dataChanged");
		// notifyDataSetChanged is posted to the Handler, so it runs on the thread that created the
		// adapter.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				JSONAdapter.this.notifyDataSetChanged();
				Lg.e("notifyDataSetChanged");

			}
		});

	}
	

	public Filter getFilter() {
		Filter filter = new Filter() {

			@Override
			protected void publishResults(final CharSequence constraint,
					final FilterResults results) {
				// Filtered results pass through setDisplayData, so the subclass's display
				// preparation is applied to them too.
				setDisplayData(results.values);
			}

			@Override
			protected FilterResults performFiltering(final CharSequence constraint) {
				List<JSONClass> filteredResults = getFilteredResults(constraint);
				FilterResults results = new FilterResults();
				results.values = filteredResults;

				return results;
			}

		};

		return filter;
	}

	

	public void init(final UiCallback callback) {

		 // A new thread does the reset and the version check, so UiCallback methods may be called
		 // on this thread.
		 Thread dataThread = new Thread(new Runnable() {
			

			@Override
			public void run() {
				// Moved to a background thread.
				reset();
				
				requestData(callback);
			}

		});

		dataThread.start();

	}
	
	
}
