/*
 * Lists all subjects and, when a row is tapped, shows a page advert and then opens that subject's
 * profile. onResume fetches the shared SubjectsAdapter with a CustCallback and sets it on the
 * list. getResult then either finishes the screen when it receives null, or sets the adapter
 * again, enables the search box filter and hides the keyboard. Typing in the search box filters
 * only after getResult has received a non-null result, because the TextWatcher is attached there.
 */
package com.welrefen.studentfair;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrefen.studentfair.commonui.BaseCallback;
import com.welrefen.studentfair.config.Constants;
import com.welrefen.studentfair.model.Subject;
import com.welrefen.studentfair.model.SubjectsAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubjectsActivity extends BaseActivity {
	private static final String TAG = "SubjectsActivity";
	private ListView mLstSubjects;
	private CustCallback callback;
	private EditText filterText = null;
	private LinearLayout mSubjectsLayout;
	private RelativeLayout mFilterLayout;
	private SubjectsAdapter mSubjectsAdapter;
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.view_subjects);

		setTitle(getString(R.string.subjects));
		mSubjectsLayout = (LinearLayout) findViewById(R.id.seminars_spinner_filter);
		mSubjectsLayout.setVisibility(View.VISIBLE);
		mFilterLayout = (RelativeLayout) findViewById(R.id.seminars_filter);
		mLstSubjects = (ListView) findViewById(R.id.lst_subjects);
		filterText = (EditText) findViewById(R.id.seminar_search_box);

		// mContext is the base class field later used to build the profile Intent.
		mContext = this;

		callback = new CustCallback(this, mHandler);

		mLstSubjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item is taken from the list's current adapter by position, so it matches the
				// row shown even after filtering.
				final Subject exh = (Subject) parent.getAdapter().getItem(position);
				// check if there is a detail for these category
				if (exh.getValueList("Postgraduate").size() == 0 && 
						exh.getValueList("Undergraduate").size() == 0) {
					
					// Neither list has values, so the profile screen would show no rows; a
					// one-button dialog is shown instead, and OK dismisses it.
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE:
					            
					        	dialog.dismiss();
					        	break;
					        }
					    }
					};
					new AlertDialog.Builder(SubjectsActivity.this).setMessage(R.string.no_detail_info).
					setPositiveButton(R.string.ok, dialogClickListener).show();
		        		
				} else {
					// Show an advert before opening the subject
					showPageAdd(new Runnable() {
						// The Runnable runs after the advert; the advert's resource comes from
						// Constants.AdverbBanerMapping keyed by the subject's mAdvert, with
						// mAdvertURL as its link.
						@Override
						public void run() {
							Intent intent = new Intent(mContext, SubjectProfileActivity.class);
							// EXH_SUBJECT carries mId, the key that SubjectProfileActivity uses to
							// look the subject up again.
							intent.putExtra("EXH_SUBJECT", exh.mId);

							startActivity(intent);
						}
					}, Constants.AdverbBanerMapping.get(exh.mAdvert).intValue(), exh.mAdvertURL);
					
				}			
				
     		}
		});

		// Important: Hide Keyboard when open the list
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(filterText.getWindowToken(), 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		
         // must update this list so point to new Adapter Class	
         mSubjectsAdapter = SubjectsAdapter.getInstance(getApplicationContext(), callback);
         mLstSubjects.setAdapter(mSubjectsAdapter);
	}

	/**
	 * Only onTextChanged acts: every edit passes the whole current text to the filter of
	 * mSubjectsAdapter as set in onResume.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Android's Filter does the filtering in the background and then publishes the result
			// to the adapter, so the list updates shortly after the keystroke.
			mSubjectsAdapter.getFilter().filter(s);

		}

	};

	public class CustCallback extends BaseCallback {
		protected CustCallback(BaseActivity context, Handler handler) {

			super(context, handler, false);
		}

		@Override
		public void getResult(Object obj) {
			Log.e(TAG, "getResult()" + obj);
			
			if (obj != null) {
				List<String> adverb = new ArrayList<String>();
				List<String> adverb_url = new ArrayList<String>();
				List<String> baner = new ArrayList<String>();
				List<String> baner_url = new ArrayList<String>();

				for (int i = 0; i < mSubjectsAdapter.getCount(); i++) {

					Subject exh = (Subject) mSubjectsAdapter.getItem(i);
					if (!adverb.contains(exh.mAdvert)) {
						adverb.add(exh.mAdvert);
					}
					if (!adverb_url.contains(exh.mAdvertURL)) {
						adverb_url.add(exh.mAdvertURL);
					}

					if (!baner.contains(exh.mBanner)) {
						baner.add(exh.mBanner);
					}
					if (!baner_url.contains(exh.mBannerURL)) {
						baner_url.add(exh.mBannerURL);
					}
				}

				// The adapter is set again once data has arrived, and only then is the search
				// watcher attached, so typing filters from this point on.
				mLstSubjects.setAdapter(mSubjectsAdapter);

				filterText.addTextChangedListener(filterTextWatcher);

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(filterText.getWindowToken(), 0);
			} else {
				// no data: close the screen
				finish();
			}
		}
	}

}
