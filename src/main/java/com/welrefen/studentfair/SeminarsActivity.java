/*
 * Lists seminars from the shared SeminarsAdapter and opens SeminarProfileActivity for a tapped
 * valid entry. The adapter is fetched in onResume together with CustCallback. When that callback
 * gets a null result the screen closes; otherwise it attaches the search box filter. The date and
 * theatre spinners and their layout are hidden, so the text box is the only visible filter.
 */
package com.welrefen.studentfair;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.welrefen.studentfair.commonui.BaseCallback;
import com.welrefen.studentfair.model.SeminarsAdapter;
import com.welrefen.studentfair.model.receiver.JSONClass;

public class SeminarsActivity extends BaseActivity {
    private static final String TAG = "SeminarsActivity";
    private CustCallback callback;
    private ListView mLstSeminars;
    private EditText filterText = null;
    private SeminarsAdapter adapter = null;
    private Spinner mPrefDatesSpinner;
    private Spinner mTheatersSpinner;
    private ArrayAdapter<String> prefDatesAdapter;
    private ArrayAdapter<String> theatersAdapter;
    private LinearLayout mSeminarsLayout;
    private RelativeLayout mFilterLayout;
    private Handler mHandler = new Handler();
    private boolean wasSpinnersCongigured = false;

    /**
     * Each change refilters the list by the whole current text, using the adapter set in onResume.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            adapter.getFilter().filter(s);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.view_seminars);
        setTitle(getString(R.string.info_pod));
        mSeminarsLayout = (LinearLayout) findViewById(R.id.seminars_spinner_filter);
        mSeminarsLayout.setVisibility(View.VISIBLE);
        mFilterLayout = (RelativeLayout) findViewById(R.id.seminars_filter);
        mLstSeminars = (ListView) findViewById(R.id.lst_seminars);
        filterText = (EditText) findViewById(R.id.seminar_search_box);
        // The item click listener below builds its intent from mContext, so mContext is set first.
        mContext = this;
        callback = new CustCallback(this, mHandler);

        mLstSeminars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(mContext, SeminarProfileActivity.class);

                // Only valid JSONClass items open a profile; their mId is passed under
                // EXH_SEMINAR, the key SeminarProfileActivity reads.
                Object obj = parent.getAdapter().getItem(position);
                if (obj instanceof JSONClass) {
                    JSONClass exh = (JSONClass) obj;
                    if (exh.isValid()) {
                        intent.putExtra("EXH_SEMINAR", exh.mId);
                        startActivity(intent);
                    }
                }
            }
        });
        mPrefDatesSpinner = (Spinner) findViewById(R.id.pref_date);
        mPrefDatesSpinner.setVisibility(View.GONE);
        mTheatersSpinner = (Spinner) findViewById(R.id.theatre);
        mTheatersSpinner.setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.theatre_layout)).setVisibility(View.GONE);
        // Hides the soft keyboard when the screen opens so the list stays visible.
        InputMethodManager imm = (InputMethodManager) getSystemService(SeminarsActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(filterText.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume, with the callback that later wires up the filter.
        adapter = SeminarsAdapter.getInstance(this, callback);
        mLstSeminars.setAdapter(adapter);
        configureSpinners();
    }

    private void configureAdaptersForSpinners() {
    }

    private void configureSpinners() {
    }

    private void configureFilter() {
        filterText.addTextChangedListener(filterTextWatcher);
        // Hides the keyboard each time configureFilter() gets called.
        InputMethodManager imm = (InputMethodManager) getSystemService(SeminarsActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(filterText.getWindowToken(), 0);
    }


    /**
     * A null result closes the screen; any other result runs configureSpinners and then attaches
     * the search filter.
     */
    public class CustCallback extends BaseCallback {
        protected CustCallback(BaseActivity context, Handler handler) {
            super(context, handler, false);
        }

        @Override
        public void getResult(Object obj) {
            // Every result is logged at error level, including null.
            Log.e(TAG, "getResult()" + obj);
            if (obj == null) {
                finish();
            } else {
                configureSpinners();
                configureFilter();
            }
        }
    }
}
