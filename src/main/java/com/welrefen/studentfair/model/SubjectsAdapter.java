/*
 * Lists Subject records in an Android adapter and supplies the URLs, local file name and version
 * keys the JSONAdapter base uses to fetch and cache subjects data. One shared instance is created
 * on first request, and every getInstance call rebinds it to the given callback. Filtering keeps
 * subjects whose name starts with the typed text, and each row shows the subject name rendered as
 * HTML. The selection hooks do nothing.
 */
package com.welrefen.studentfair.model;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrefen.studentfair.R;
import com.welrefen.studentfair.commonui.UiCallback;
import com.welrefen.studentfair.model.receiver.JSONAdapter;
import com.welrefen.studentfair.model.receiver.JSONClass;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SubjectsAdapter extends JSONAdapter {
	/**
	 * Single static instance; it is built with the Context of the first caller and kept for the
	 * life of the process.
	 */
	private static JSONAdapter mInstance = null;
	
	private SubjectsAdapter(Context context) {
		super(context);
		Log.e(getTag(), "new SubjectsTempAdapter()");
	}
	/**
	 * synchronized so that concurrent first calls create only one adapter. init runs on every
	 * call, not just the first.
	 */
	public static synchronized SubjectsAdapter getInstance(Context context, UiCallback dataChangedCB) {
		if (mInstance == null) {
			mInstance = new SubjectsAdapter(context);
		}
		mInstance.init(dataChangedCB);
		return (SubjectsAdapter) mInstance;
	}	
	@Override
	protected String getTag() {		
		return "JSONAdapter:"+this.getClass().getName();
	}	
	@Override
	protected String getVersionURL() {
		return "http://studentfair.example/mba/studentfair/version.txt";
    }
	@Override
	protected String getPrefVersionKey() {
		return "PREF_VERSION_OF_SUBJECTS";
	}
	@Override
	protected List<JSONClass> getFilteredResults(CharSequence filter) {
		final List<JSONClass> exhs = new ArrayList<JSONClass>();
		for (JSONClass exh: getAllData()) {
            final Subject event = (Subject) exh;
            // Case-insensitive prefix match on the trimmed name. The filter itself is not trimmed,
            // so "ma" matches " Maths" but " ma" does not. An empty filter matches every subject.
            if (event.mSubject.trim().toLowerCase().startsWith(filter.toString().toLowerCase()))
                exhs.add(event);
        }
		return exhs;
	}	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on each call and renders mSubject as HTML, so the <br> tags set by
		// Subject.init show as line breaks.
		View view = mInflater.inflate(R.layout.view_arrow_list_item, null);
	    final TextView mItem = (TextView) view.findViewById(R.id.item);
        mItem.setText(Html.fromHtml(((Subject)getItem(position)).mSubject));
        return view;
	}
	public void filterThis(CharSequence filter) {
		getFilter().filter(filter);
        dataChanged();
	}
	@Override
	protected String getDataFileName() {
		return "/subjects.dat"; 
	}
	@Override
	protected String getJsonURL() {
		return "http://studentfair.example/mba/studentfair/Subjects.json";
	}
	@Override
	public Type getType() {
		return Type.Subjects;
	}
	@Override
	protected Object prepaereDataToDisplay(Object data) {
		return data;
	}
	/**
	 * The selection hooks are empty and slctGetValuesDataType returns null, so subjects offer no
	 * value sets to select from.
	 */
	@Override
	public void slctData() { }
	@Override
	public void slctData(String filter) { }
	@Override
	public void slctSetDataType(String key, String value) { }
	@Override
	public TreeSet<String> slctGetValuesDataType(String key) {	return null;	}
	@Override
	public String getVesionsKey() {
		return "subjects";
	}
	
	static class ViewHolder {
		public TextView mTitle;
	}	
}
