/*
 * Serves the seminar list as a singleton JSON adapter, grouped under one title row per theatre.
 * prepaereDataToDisplay copies the data, sorts it by time and builds seminarMapping: a title row
 * for each theatre, followed by indices into the sorted list for that theatre's seminars.
 * getCount, getItem and getView put a fixed info row at position 0 and resolve every later
 * position through seminarMapping. Date and theatre filters are stored by slctSetDataType and
 * applied by slctData. slctUpdateSpinner fills spinners from sorted sets of the distinct values.
 */
package com.welrefen.studentfair.model;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrefen.studentfair.R;
import com.welrefen.studentfair.commonui.UiCallback;
import com.welrefen.studentfair.debug.Lg;
import com.welrefen.studentfair.model.receiver.AbsKeysValuesHolder;
import com.welrefen.studentfair.model.receiver.JSONAdapter;
import com.welrefen.studentfair.model.receiver.JSONClass;
import com.welrefen.studentfair.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * 
 * @category Student Fair JSON Adapter
 * 
 */

public class SeminarsAdapter extends JSONAdapter {

	/**
	 * Built once from the application context; each getInstance call still passes the new callback
	 * to init.
	 */
	private static JSONAdapter mInstance = null;

	/**
	 * An empty string means no date filter.
	 */
	private String mPrefDate = "";
	/**
	 * An empty string or "All" means no theatre filter.
	 */
	private String mTheatre = "";

	/**
	 * TreeSet keeps the values distinct and in natural String order, which is the order the
	 * spinner entries take.
	 */
	private TreeSet<String> mPrefDates = new TreeSet<String>();
	private TreeSet<String> mTheatres = new TreeSet<String>();

	/**
	 * These strings are the dataType keys the slct methods compare against with equals.
	 */
	public static String dateType = "dateType";
	public static String theatreType = "theatreType";
	

	/**
	 * One entry for each list row after row 0. A title entry holds the theatre text, and a seminar
	 * entry holds an index into the sorted data.
	 */
	List<StrigMap> seminarMapping=new ArrayList<StrigMap>();

	private SeminarsAdapter(final Context context) {
		super(context);
	}

	/**
	 * @return JSONAdapter instance - Singleton
	 */
	public static synchronized SeminarsAdapter getInstance(
			final Context context, final UiCallback callback) {
		if (mInstance == null) {
			mInstance = new SeminarsAdapter(context.getApplicationContext());
		}
		mInstance.init(callback);
		return ((SeminarsAdapter) mInstance);
	}
	boolean wasDecoded = false;

	@Override
	public int getCount() {
		int count=super.getCount();
		Lg.e("super:getCount:"+count);
		// Only the base count is logged; the row count is the mapping plus the info row. For
		// example, two theatres with three seminars each give 8 mapped rows and a count of 9.
		count= seminarMapping.size() + 1;
		Lg.e("getCount:"+count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		AbsKeysValuesHolder retVal = null;
		if (position == 0) {
			retVal = new AbsKeysValuesHolder.BlankClass();
		} else {
			// Shifts past the info row so that position 1 reads mapping entry 0.
			position--;
			if (seminarMapping.get(position)
					.isMapped()) {
				retVal = (Seminar) super.getItem(seminarMapping.get(position)
						.getPositionInAllData());
				// Lunch entries are handed out as BlankClass, the same as title rows and the info
				// row.
				if(((Seminar) retVal).isLunch()){
					retVal = new AbsKeysValuesHolder.BlankClass();
				}
			} else {
				retVal = new AbsKeysValuesHolder.BlankClass();
			}
		}
		return retVal;

	}
	
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// Each call inflates a new row; convertView is never used.
		View row =null;
		int newPosition = position;
		
		LayoutInflater inflater = mInflater;
		if (newPosition == 0) {
			row = inflater.inflate(R.layout.view_seminar_info_pod, null);
			TextView mText = (TextView) row.findViewById(R.id.text);
			try {
				
				// The info row shows the file "info_pod.txt" rendered as HTML. If the read fails,
				// the trace is printed and the text view keeps its inflated content.
				mText.setText(Html.fromHtml(Utils.openFileAsString(mContext, "info_pod.txt")));
				
			} catch (Exception e) {

				e.printStackTrace();
			}
			
			// Disabled rows here and on the lunch and title rows cannot be selected.
			row.setEnabled(false);

		} else {
			newPosition--;
			if (seminarMapping.get(newPosition)
					.isMapped()) {
				int positionInAllData = seminarMapping.get(newPosition)
						.getPositionInAllData();
				Seminar seminarToDisplay = (Seminar) getDisplayData()
						.get(positionInAllData);

				if (seminarToDisplay.isLunch()) {
					row = inflater.inflate(R.layout.view_seminar_lunch, null);
					row.setEnabled(false);
				} else {
					row = inflater.inflate(
							R.layout.view_student_seminars_list_item, null);
	
					
					TextView mText = (TextView) row
							.findViewById(R.id.seminar_time_label);
					mText.setText(seminarToDisplay.mPrefTime);
					
	
					LinearLayout layout = ((LinearLayout) row
							.findViewById(R.id.seminar_item_background));
					mText = (TextView) row
							.findViewById(R.id.seminar_title_label);
					// The theatre line appears only when the filter is "All". With one theatre
					// chosen, or with no filter (""), it is hidden.
					if (mTheatre.equals("All")) {
						mText.setText(Html.fromHtml("<b>Theatre: </b>"
								+ seminarToDisplay.mTheatre));
					} else {
						mText.setVisibility(View.GONE);
					}
	
					mText = (TextView) row
							.findViewById(R.id.stream);
					// Hides the line for an empty topic. This relies on Seminar defaulting unread
					// fields to "".
					if (!seminarToDisplay.mSessionTopic.equals("")) {
						mText.setText(seminarToDisplay.mSessionTopic);
					} else {
						mText.setVisibility(View.GONE);
					}
	
					mText = (TextView) row
							.findViewById(R.id.seminar_speaker_label);
					if (!seminarToDisplay.mCompany.equals("")) {
						mText.setText(Html.fromHtml("<b>Company: </b>"
								+ seminarToDisplay.mCompany));
	
					} else {
						mText.setVisibility(View.GONE);
					}

				}
			} else {
				// A title row shows the theatre name stored in the mapping.
				row = inflater.inflate(R.layout.view_seminar_title, null);
				TextView mText = (TextView) row.findViewById(R.id.text);
				mText.setText(seminarMapping.get(newPosition)
						.getTextToDisplay());
				row.setEnabled(false);
			}
		}
		
		return row;
	}

	static class ViewHolder {
		public TextView mSpeaker;
		public TextView mTitle;
		public TextView mTime;
		public LinearLayout mBgr;
	}

	/* (non-Javadoc)
	 * @see com.welrefen.studentfair.model.receiver.JSONAdapter#getTag()
	 */
	@Override
	protected String getTag() {
		return "JSONAdapter:" + this.getClass().getName();
	}

	@Override
	protected String getVersionURL() {
		return "http://fairdata.example/mba/studentfair/version.txt";
	}

	@Override
	protected String getPrefVersionKey() {
		return getVersionURL();
	}

	@Override
	protected List<JSONClass> getFilteredResults(CharSequence constraint) {
		// Keeps seminars whose trimmed, lower-cased topic starts with the lower-cased constraint;
		// for example "car" matches " Careers Day". The constraint itself is not trimmed.
		List<JSONClass> exhs = new ArrayList<JSONClass>();
		for (JSONClass exh : getAllData()) {
			if ((((Seminar) exh).mSessionTopic.trim().toLowerCase()
					.startsWith(constraint.toString().toLowerCase()))) {
				exhs.add(exh);
			}
		}
		return exhs;
	}

	/* (non-Javadoc)
	 * @see com.welrefen.studentfair.model.receiver.JSONAdapter#getJsonURL()
	 */
	@Override
	protected String getJsonURL() {
		return "http://fairdata.example/mba/studentfair/Seminars.json";
	}

	/* (non-Javadoc)
	 * @see com.welrefen.studentfair.model.receiver.JSONAdapter#getDataFileName()
	 */
	@Override
	protected String getDataFileName() {
		return "/seminars.dat";
	}

	/* (non-Javadoc)
	 * @see com.welrefen.studentfair.model.receiver.JSONAdapter#getType()
	 */
	@Override
	public Type getType() {
		return Type.Seminars;
	}

	private List<JSONClass> selectTheatre(List<JSONClass> dataIn) {

		List<JSONClass> dataOut = new ArrayList<JSONClass>();

		// With "All" or "" the input list itself is returned, not a copy.
		if (!mTheatre.equals("All") && !mTheatre.equals("")) {
			for (JSONClass sem : dataIn) {
				if (((Seminar) sem).mTheatre.trim().equals(mTheatre))
					dataOut.add(sem);
			}
		} else
			dataOut = dataIn;
		return dataOut;
	}

	private List<JSONClass> selectDate(List<JSONClass> dataIn) {

		List<JSONClass> tmpData = new ArrayList<JSONClass>();
		if (!mPrefDate.equals("")) {
			for (JSONClass sem : dataIn) {
				// Matches the trimmed date exactly against the stored date text.
				if (((Seminar) sem).mPrefDate.trim().equals(mPrefDate))
					tmpData.add(sem);
			}
		} else
			tmpData = dataIn;

		return tmpData;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.welrefen.studentfair.model.receiver.JSONAdapter#slctData()
	 */
	@Override
	public void slctData() {
		// With both filters empty all data is shown; otherwise the theatre filter runs first, then
		// the date filter on its result.
		if (mPrefDate.equals("") && mTheatre.equals(""))
			setDisplayData(getAllData());
		else
			setDisplayData(selectDate(selectTheatre(getAllData())));
		Lg.e("slctData");

	}

	/* (non-Javadoc)
	 * @see com.welrefen.studentfair.model.receiver.JSONAdapter#slctSetDataType(java.lang.String, java.lang.String)
	 */
	@Override
	public void slctSetDataType(String dataType, String selectValue) {
		Lg.e("slctSetDataType");
		// An unknown dataType changes neither filter, but the current filters are still applied
		// again.
		if (dataType.equals(dateType))
			mPrefDate = selectValue;
		else if (dataType.equals(theatreType))
			mTheatre = selectValue;
		slctData();
	}

	/* (non-Javadoc)
	 * @see com.welrefen.studentfair.model.receiver.JSONAdapter#slctData(java.lang.String)
	 */
	@Override
	public void slctData(String dataType) {
		Lg.e("slctData");
		// Applies one filter to all the data and ignores the other stored filter; an unknown type
		// leaves the display data unchanged.
		if (dataType.equals(dateType))
			setDisplayData(selectDate(getAllData()));
		else if (dataType.equals(theatreType))
			setDisplayData(selectTheatre(getAllData()));

	}

	/* (non-Javadoc)
	 * @see com.welrefen.studentfair.model.receiver.JSONAdapter#slctGetValuesDataType(java.lang.String)
	 */
	@Override
	public TreeSet<String> slctGetValuesDataType(String dataType) {
		Lg.e("slctGetValuesDataType");
		if (dataType.equals(dateType))
			return mPrefDates;
		else if (dataType.equals(theatreType))
			return mTheatres;
		// An unknown type gets a new empty set instead of null.
		return new TreeSet<String>();
	}

	private void initTrees() {
		mPrefDates.clear();
		mTheatres.clear();
		// Built from all the data, not the filtered data, so the spinners always offer every date
		// and theatre.
		for (int i = 0; i < getAllData().size(); i++) {
			mPrefDates.add(((Seminar) getAllData().get(i)).mPrefDate.trim());
			mTheatres.add(((Seminar) getAllData().get(i)).mTheatre.trim());
		}
		Lg.e("initTrees");
	}

	private class StrigMap {
		private String mTextToDisplay = "";
		/**
		 * -1 marks a title row, and isMapped tests for it.
		 */
		private int mPositionInAllData = -1;

		StrigMap(final int positonInAllData) {
			mPositionInAllData = positonInAllData;
		}

		StrigMap(final String textToDisplay, final boolean isLunch) {
			mTextToDisplay = textToDisplay;
		}

		public int getPositionInAllData() {
			return mPositionInAllData;
		}

		public String getTextToDisplay() {
			return mTextToDisplay;
		}

		public boolean isMapped() {
			return (mPositionInAllData != -1);
		}

	}

	/**
	 * Fills the spinner with the values of the given data type and selects
	 * the current one.
	 * 
	 * @param dataType
	 * @param spiner
	 */
	public void slctUpdateSpinner(final String dataType, final Spinner spiner) {
		Lg.e("slctUpdateSpinner");
		initTrees();

		String value = null;
		TreeSet<String> dataSet = null;
		if (dataType.equals(dateType)) {
			dataSet = mPrefDates;
			value = mPrefDate;
		} else if (dataType.equals(theatreType)) {
			dataSet = mTheatres;
			value = mTheatre;
		}

		if (!dataSet.isEmpty()) {
			// The spinner adapter is built only once; later calls keep the existing entries and
			// only change the selection.
			if (spiner.getAdapter() == null) {
				ArrayAdapter<String> thisAdapter = new ArrayAdapter<String>(
						mContext, R.layout.spinner_item);
				thisAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// "All" goes first in the theatre spinner; choosing it turns the theatre filter
				// off.
				if(dataType.equals(theatreType))
					thisAdapter.add("All");
					
				for (String pref : dataSet) {
					thisAdapter.add(pref);
				}
				spiner.setAdapter(thisAdapter);
			}
			// Selects the first entry by default, so a value not in the list, such as the empty
			// date filter, shows entry 0. The loop below then selects the entry that matches, and
			// if several match the last one wins.
			spiner.setSelection(0);

			for (int i = 0; i < spiner.getCount(); i++)
				if (((String) spiner.getAdapter().getItem(i)).equals(value))
					spiner.setSelection(i);
		}

	}
/**
 * Merges Seminars 
 * @param newSeminars
 * @return
 */
	private Seminar mergeSeminars(List<Seminar> newSeminars) {
		final String lb = "<br>";
		Seminar retVal = new Seminar();
		String company = newSeminars.get(0).mCompany;
		String sessionTopic = newSeminars.get(0).mSessionTopic;
		String speaker = newSeminars.get(0).mSpeaker;
		if (!company.equals(""))
			speaker += lb + "<I>" + company + "</I>" + lb + lb;
		else
			speaker += lb + lb;

		retVal.mPrefDate = newSeminars.get(0).mPrefDate;
		retVal.mPrefTime = newSeminars.get(0).mPrefTime;
		retVal.mTheatre = newSeminars.get(0).mTheatre;
		retVal.mId = newSeminars.get(0).mId;

		for (int j = 1; j < newSeminars.size(); j++) {
			if (!newSeminars.get(j).mSpeaker.equals("")) {
				speaker += newSeminars.get(j).mSpeaker;
				if (!newSeminars.get(j).mCompany.equals(""))
					speaker += lb + "<I>" + newSeminars.get(j).mCompany
							+ "</I>" + lb + lb;
				else
					speaker += lb + lb;
			}
			if (!newSeminars.get(j).mCompany.equals("")) {
				if (!company.equals("")) {
					if (newSeminars.size() > 2)
						company += "," + lb + newSeminars.get(j).mCompany;
					else
						company += " & " + newSeminars.get(j).mCompany;
				} else
					company = newSeminars.get(j).mCompany;

			}
			if (newSeminars.get(j).mSessionTopic.length() > sessionTopic
					.length())
				sessionTopic = newSeminars.get(j).mSessionTopic;
		}
		retVal.mCompany = company;
		retVal.mSessionTopic = sessionTopic;
		retVal.mSpeaker = speaker;
		
		
		return retVal;
	}

	@Override
	protected synchronized Object prepaereDataToDisplay(final Object data) {
		// The unchecked cast needs a list of Seminar objects, since later steps cast each element
		// to Seminar.
		List<JSONClass> inData = (List<JSONClass>) data;
		// Sorting a copy leaves the caller's list in its own order.
		List<JSONClass> tmpData = new ArrayList<JSONClass>();
		for (JSONClass sem : inData) {
			tmpData.add(sem);
		}
		// The theatre titles come from all the data, not from the list passed in.
		initTrees();
		for (String theatre : mTheatres) {
		}
		// Sorts by Seminar.compareTo, so each theatre's seminars appear in time order.
		Collections.sort(tmpData);
		// one title row per theatre, followed by the rows of its seminars
		int position = 0;
		// Example: theatres {A, B} and sorted data [B 9.00, A 10.00, A 11.00] give the mapping
		// [title A, 1, 2, title B, 0], ending with position 5.
		for (String theatre : mTheatres) {
			// Existing slots are overwritten in place, and the list only grows when the new layout
			// is longer.
			if (seminarMapping.size() > position)
				seminarMapping.set(position, new StrigMap(theatre,
						false));
			else
				seminarMapping.add(new StrigMap(theatre, false));
			position++;
			for (int i = 0; i < tmpData.size(); i++) {
				// The theatre is trimmed to match the trimmed set values. A seminar whose trimmed
				// theatre is not in the set gets no row.
				String theat = ((Seminar) tmpData.get(i)).mTheatre.trim();
				if (theat.equals(theatre)) {
					if (seminarMapping.size() > position)
						seminarMapping
								.set(position, new StrigMap(i));
					else
						seminarMapping.add(new StrigMap(i));
					position++;

				}

			}
		}
		// rows left over from a longer list are dropped
		seminarMapping.subList(position, seminarMapping.size()).clear();
		Lg.e("prepaereDataToDisplay");
		return tmpData;
	}

	@Override
	public String getVesionsKey() {
		return "infopod";
	}

}
