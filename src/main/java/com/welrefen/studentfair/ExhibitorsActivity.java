/*
 * Shows the exhibitor list with a search box that narrows it as the user types, and opens an
 * exhibitor's profile when a row is tapped. The adapter is a shared instance fetched in onResume,
 * so the text watcher can run before it exists and checks for null. The callback handed to the
 * adapter hides the soft keyboard whenever the adapter reports a result through getResult.
 */
package com.welrefen.studentfair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.welrefen.studentfair.commonui.BaseCallback;
import com.welrefen.studentfair.model.Exhibitor;
import com.welrefen.studentfair.model.ExhibitorsAdapter;

public class ExhibitorsActivity extends BaseActivity {
	
	private final static String TAG = "ExhibitorsActivity";
	private ExhibitorsAdapter mExhibitorsAdapter;
	private ListView mLstExhibitors;
	private EditText filterText = null;
	private Handler mHandler = new Handler();
	/**
	 * Built once in onCreate and passed to the adapter on every onResume, so the same callback
	 * object is reused across resumes.
	 */
	private CustCallback callback;
    // Create a callback to be called when the filter text changed (EditText.textChanged()) 
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        	// Runs on every keystroke; the adapter's Filter does the filtering and refreshes the
        	// list when it publishes results. Text restored before onResume sets the adapter is skipped.
        	if (mExhibitorsAdapter != null)
        		mExhibitorsAdapter.getFilter().filter(s);
           
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.view_exhibitors);
		setTitle(getString(R.string.exhibitors));
		mLstExhibitors = (ListView) findViewById(R.id.lst_exhibitors);
		filterText = (EditText) findViewById(R.id.search_box);
		// mContext is a BaseActivity field; it is set here because the item click listener below
		// builds its Intent from it.
		mContext = this;
		
		callback = new CustCallback(this,mHandler);
	    filterText.addTextChangedListener(filterTextWatcher);
		Log.e(TAG, "onCreate");
		
		// The Exhibitor is read from the list's own adapter at the tapped position, not from a
		// separate copy of the data.
		mLstExhibitors.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
				Intent exhibProfileIntent = new Intent(mContext,
						ExhibitorProfileActivity.class);
				Exhibitor exh = (Exhibitor) parent.getAdapter().getItem(position);
				// The profile screen is given the stand and the name under the "stand" and
				// "name_ext" keys.
				exhibProfileIntent.putExtra("stand", exh.mStand);
				exhibProfileIntent.putExtra("name_ext", exh.mName);
				startActivity(exhibProfileIntent);
			}
		});
		// hide keyboard on start up
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 means no extra hide conditions; the search box's window token selects the window
		// whose keyboard is closed.
		imm.hideSoftInputFromWindow(filterText.getWindowToken(), 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		// Fetched on each resume, not in onCreate, so mExhibitorsAdapter stays null until the
		// first onResume.
		mExhibitorsAdapter = ExhibitorsAdapter.getInstance(this,callback);
		mLstExhibitors.setAdapter(mExhibitorsAdapter);
	}
	
	public class CustCallback extends BaseCallback {
		protected CustCallback(BaseActivity _context,Handler _handler) {   
			super(_context,_handler,false);        
			
		}
		
		/**
		 * Ignores obj and only closes the keyboard that belongs to the search box's window.
		 */
		public void getResult(Object obj){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(filterText.getWindowToken(), 0);
			
		}
	}
	 
	
}
