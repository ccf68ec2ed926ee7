/*
 * Shows the details of one seminar, looked up in SeminarsAdapter by the id that SeminarsActivity
 * passes under EXH_SEMINAR. The activity closes at once when the lookup yields an invalid seminar.
 * Otherwise it binds the text views and fills each one with a bold label and the field's HTML,
 * hiding any view whose field is empty.
 */
package com.welrefen.studentfair;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrefen.studentfair.model.Seminar;
import com.welrefen.studentfair.model.SeminarsAdapter;

public class SeminarProfileActivity extends BaseActivity {

    private static final String TAG = "MbaExhibitorProfileActivity";
    private Seminar mSeminar;
    // text views
    private TextView mPreferedDate;
    private TextView mPreferedTime;
    private TextView mDuration;
    private TextView mTheatre;
    private TextView mStreamPanel;
    private TextView mSessionTopic;
    private TextView mSpeaker;
    private TextView mCompany;
    private TextView mSessionSummary;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Seminar");
        setContent(R.layout.view_seminar_profile);
        ((FrameLayout) findViewById(R.id.frame_content)).setBackgroundColor(Color.argb(255, 192, 192, 192));
        // The launching intent must carry extras, with the seminar id under EXH_SEMINAR.
        mStand = this.getIntent().getExtras().getString("EXH_SEMINAR");
        mSeminar = (Seminar) SeminarsAdapter.getInstance(this, null).getItem(mStand);
        // An invalid entry ends the screen before any view is bound.
        if (!mSeminar.isValid()) {
            finish();
            return;
        }
        initView();
        fillView();
    }

    private void initView() {
        if (mSeminar == null) {
            finish();
        }
        mPreferedDate = (TextView) findViewById(R.id.prefereddate);
        mPreferedTime = (TextView) findViewById(R.id.preferedtime);
        mDuration = (TextView) findViewById(R.id.duration);
        mTheatre = (TextView) findViewById(R.id.stheatre);
        mStreamPanel = (TextView) findViewById(R.id.streampanel);
        mSessionTopic = (TextView) findViewById(R.id.sessiontopic);
        mSpeaker = (TextView) findViewById(R.id.speaker);
        mCompany = (TextView) findViewById(R.id.company);
        mSessionSummary = (TextView) findViewById(R.id.sessionsummary);
    }

    /**
     * Every field goes through Html.fromHtml, so markup in the data is kept, and an empty string
     * hides its view rather than showing a bare label; fields must be non-null because equals is
     * called on each.
     */
    private void fillView() {
    	if(!mSeminar.mPrefDate.equals("")){
    		 // The empty bold tags render nothing, so only the date text shows.
    		 mPreferedDate.setText(Html.fromHtml("<b></b>" + mSeminar.mPrefDate + "<b></b>"));
    	}else{
    		 mPreferedDate.setVisibility(View.GONE);
    	}
    	
    	if(!mSeminar.mPrefTime.equals("")){
    		 mPreferedTime.setText(Html.fromHtml(mSeminar.mPrefTime));
    	}else{
    		 mPreferedTime.setVisibility(View.GONE);
    	}
    	
    	if(!mSeminar.mDuration.equals("")){
    		 mDuration.setText(Html.fromHtml(mSeminar.mDuration));
    	}else{
    		 mDuration.setVisibility(View.GONE);
    	}
    	
    	if(!mSeminar.mTheatre.equals("")){
    		 mTheatre.setText(Html.fromHtml("<b>Theatre: </b>" + mSeminar.mTheatre));
    	}else{
    		 mTheatre.setVisibility(View.GONE);
    	}
    	
    	if(!mSeminar.mStreamPanel.equals("")){
    		 mStreamPanel.setText(Html.fromHtml("<b>Stream / Panel: </b>" + mSeminar.mStreamPanel));
    	}else{
    		 mStreamPanel.setVisibility(View.GONE);
    	}
    	
    	if(!mSeminar.mSessionTopic.equals("")){
    		 mSessionTopic.setText(Html.fromHtml("<b>Session Topic: </b>" + mSeminar.mSessionTopic));
    	}else{
    		 mSessionTopic.setVisibility(View.GONE);
    	}
    	
    	if(!mSeminar.mSpeaker.equals("")){
    		 // The speaker list starts on a new line after its label.
    		 mSpeaker.setText(Html.fromHtml("<b>Speakers: </b><br>" + mSeminar.mSpeaker));
    	}else{
    		 mSpeaker.setVisibility(View.GONE);
    	}
    	
    	if(!mSeminar.mCompany.equals("")){
    		 mCompany.setText(Html.fromHtml("<b>Companies: </b>" + mSeminar.mCompany));
    	}else{
    		 mCompany.setVisibility(View.GONE);
    	}
    	
    	if(!mSeminar.mSessionSummary.equals("")){
    		 mSessionSummary.setText(Html.fromHtml("<b>Session Summary: </b>" + mSeminar.mSessionSummary));
    	}else{
    		 mSessionSummary.setVisibility(View.GONE);
    	}
    }
}
