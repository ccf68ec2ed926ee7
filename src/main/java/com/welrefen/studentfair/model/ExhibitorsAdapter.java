/*
 * Lists exhibitors in a single shared adapter built on JSONAdapter. This subclass supplies the
 * data file name, the download and version URLs and the preference key, and decides how rows are
 * filtered, deduplicated, sorted and drawn. Search filtering uses a case-insensitive substring
 * match on the name. setFilter and getFilteredList keep only exhibitors whose trimmed, lower-cased
 * name is in a given list. Row titles that are too wide for the screen are cut to fit before
 * display.
 */
package com.welrefen.studentfair.model;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrefen.studentfair.R;
import com.welrefen.studentfair.commonui.UiCallback;
import com.welrefen.studentfair.config.Config;
import com.welrefen.studentfair.model.receiver.JSONAdapter;
import com.welrefen.studentfair.model.receiver.JSONClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ExhibitorsAdapter extends JSONAdapter {

	private Rect mRect = new Rect();
	private TextPaint mPaint;
	/**
	 * Pixel width of the one-space suffix added to cut titles; it is measured when the first row
	 * view is inflated.
	 */
	private int mDotsWidth = 4;

	static class ViewHolder {
		public TextView textView1;
	}

	private ExhibitorsAdapter(Context context) {
		super(context);		
	}

	private static JSONAdapter mInstance;
    /**
     * The application context is used so that the singleton does not hold an Activity. init
     * receives the callback on every call, not only on the first one.
     */
    public static synchronized ExhibitorsAdapter getInstance(Context context, UiCallback callback) {
        if (mInstance == null) {
            mInstance = new ExhibitorsAdapter(context.getApplicationContext());
        }       
        mInstance.init(callback);
        return (ExhibitorsAdapter) mInstance;
    }

	@Override
	protected String getDataFileName() {
		return "/exhibitors.dat";
	}
	
	@Override
	protected List<JSONClass> getFilteredResults(CharSequence constraint) {

		List<JSONClass> exhs = new ArrayList<JSONClass>();
		for (JSONClass obj : getAllData()) {
			Exhibitor exh = (Exhibitor) obj;
			// Case-insensitive substring match on the name. For example, "ac" matches "Acme
			// College".
			if ((exh.toString().toLowerCase().contains(constraint.toString().toLowerCase())))
				exhs.add(exh);
		}		
		return exhs;
	}

	@Override
	protected String getJsonURL() {
		return "http://fairdata.example/mba/studentfair/Exhibitors.json";
	}

	@Override
	protected String getPrefVersionKey() {
		return "PREF_VERSION_OF_EXHIBITORS";
	}

	@Override
	protected String getTag() {
		return "JSONAdapter:" + this.getClass().getName();
	}

	@Override
	public Type getType() {
		return Type.Exhibitors;
	}

	@Override
	protected String getVersionURL() {
		return "http://fairdata.example/mba/studentfair/version.txt";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled view without a ViewHolder tag is treated like a new one and inflated again.
		if (convertView == null || holder == null) {
			convertView = mInflater.inflate(R.layout.view_list_item, null);
			holder = new ViewHolder();
			holder.textView1 = (TextView) convertView.findViewById(R.id.title);
			holder.textView1.setTextAppearance(mContext, R.style.ExListFont);
			// The paint of the latest inflated row is kept in mPaint. ellipsizeString needs it, so
			// a row must be inflated before any title is measured.
			mPaint = holder.textView1.getPaint();
			convertView.setTag(holder);

			String dots = " ";
			mPaint.getTextBounds(dots, 0, dots.length(), mRect);
			mDotsWidth = mRect.width();
		}
		String text = ((Exhibitor) this.getItem(position)).mName;
		text = ellipsizeString(text);
		holder.textView1.setText(text);

		return convertView;
	}

	private int dip2Pix(int dip) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		// Converts dp to px with rounding. At density 2.0, 26dp gives (int)(52 + 0.5) = 52 px.
		int result = (int) (dip * scale + 0.5f);
		return result;
	}

	/**
	 * If the text is wider than the screen width minus 26dp, it keeps the longest prefix that
	 * stays under that limit minus the suffix width, then adds " ". Example: a 720 px screen at
	 * density 2 gives a limit of 668, and with an 8 px suffix the cut happens at the first prefix
	 * measuring at least 660 px.
	 */
	private String ellipsizeString(String line_1) {

		mPaint.getTextBounds(line_1, 0, line_1.length(), mRect);
		if (mRect.width() > Config.SCREEN_WIDTH - dip2Pix(26)) {

			int index = 0;

			for (int i = 0; i < line_1.length(); i++) {
				mPaint.getTextBounds(line_1, 0, i, mRect);

				if (mRect.width() >= Config.SCREEN_WIDTH - dip2Pix(26)
						- mDotsWidth) {
					index = i;

					break;
				}

				if (i == (line_1.length() - 1)) {
					index = line_1.length() - 1;
				}

			}

			line_1 = line_1.substring(0, index) + " ";

		}

		return line_1;

	}

	public Exhibitor getExhibitorByCompanyName(String name) {
		
		if(getAllData() != null) {
			int i;
			for(i = 0; i < getAllData().size(); i++) {
				// Returns the first exhibitor whose name equals the argument, ignoring case, or
				// null when nothing matches or no data is loaded.
				if(((Exhibitor) getAllData().get(i)).mName.equalsIgnoreCase(name)) {
					return (Exhibitor) getAllData().get(i);
				}
			}
		} else {
			return null;
		}
		
		return null;
	}
	
	private boolean wasSetFilter = false;
	
	@Override
	public void reset() {
		super.reset();		
		wasSetFilter = false;
	}
	
	/**
	 * The subject entries must already be trimmed and lower-case, because names are normalised
	 * that way before contains is checked. wasSetFilter stays true until reset.
	 */
	public void setFilter(List<String> subject) {
		wasSetFilter = true;
		
		List<JSONClass> exhs = new ArrayList<JSONClass>();
		for (JSONClass obj : getAllData()) {
			Exhibitor exh = (Exhibitor) obj;
			if (subject.contains(exh.mName.trim().toLowerCase()))
				exhs.add(exh);
		}
		
		setDisplayData(exhs);
	}
	
	public List<Exhibitor> getFilteredList(List<String> subject) {
		List<Exhibitor> exhs = new ArrayList<Exhibitor>();
		for (JSONClass obj : getAllData()) {
			Exhibitor exh = (Exhibitor) obj;
			if (subject.contains(exh.mName.trim().toLowerCase()))
				exhs.add(exh);
		}
		
		// Sorts by name through Exhibitor.compareTo.
		Collections.sort(exhs);
		return exhs;
	}

	@Override
	protected Object prepaereDataToDisplay(Object data) {
		List<Exhibitor> tmpData = (List<Exhibitor>) data;
		Set<Exhibitor> tmpSort = new HashSet<Exhibitor>();
		tmpSort.addAll(tmpData);
		tmpData.clear();
		tmpData.addAll(tmpSort);
		Collections.sort(tmpData);
		return data;
	}

	@Override
	public void slctData() {
		// Copies all loaded data into a fresh list, so later changes to the displayed list leave
		// the full data set untouched.
		setDisplayData(new ArrayList<JSONClass>(getAllData()));
	}

	@Override
	public void slctData(String dataType) {
	}

	@Override
	public void slctSetDataType(String dataType, String selectValue) {
	}

	@Override
	public TreeSet<String> slctGetValuesDataType(String dataType) {
		return null;
	}

    @Override
    public String getVesionsKey() {
        return "exhibitors";
    }
}
