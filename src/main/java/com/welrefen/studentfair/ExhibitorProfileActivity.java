/*
 * Shows one exhibitor's profile. onResume reads the "stand" and "name_ext" extras, looks the
 * exhibitor up by stand or, when the stand is empty, by company name, finishes when none is found,
 * and then runs initView to bind views and listeners and fillView to fill them. Because
 * onNewIntent replaces the stored intent, a new stand delivered while this screen is on top is
 * picked up by the following onResume. The logo is requested from ImageManager on a background
 * thread, and the UiCallback methods post their view changes through mHandler to the main thread.
 * Every text field treats "N/A" and "" as absent and hides its row.
 */
package com.welrefen.studentfair;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrefen.studentfair.commonui.UiCallback;
import com.welrefen.studentfair.debug.Lg;
import com.welrefen.studentfair.model.Exhibitor;
import com.welrefen.studentfair.model.ExhibitorsAdapter;
import com.welrefen.studentfair.utils.ImageManager;
import com.welrefen.studentfair.utils.Utils;

public class ExhibitorProfileActivity extends BaseActivity implements UiCallback {

	private static final String TAG = "MbaExhibitorProfileActivity";

	private ImageManager mImgManager;
	private Exhibitor mExhibitor;
	private TextView mFullname;
	private TextView mContact;
	private TextView mAddress;
	private TextView mTel;
	private TextView mFax;
	private TextView mWebsite;
	private TextView mCountry;
	private TextView mProgramme;
	private TextView mEmail;
	private TextView mStandId;
	private Button mReqButton;
	private ImageView mLogo;
	private ProgressBar mSpinner;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.view_exh_profile);

		FrameLayout f = (FrameLayout) findViewById(R.id.frame_content);
		f.setBackgroundColor(Color.argb(255, 192, 192, 192));

		mImgManager = new ImageManager(getApplicationContext());
		// Created on the main thread, so the runnables the UiCallback methods post run on the UI
		// thread.
		mHandler = new Handler();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The intent must carry a "stand" string; an empty one switches the lookup to the company
		// name in "name_ext".
		mStand = this.getIntent().getExtras().getString("stand");
		mName = this.getIntent().getExtras().getString("name_ext");

		if (!mStand.equals("")) {
			mExhibitor = (Exhibitor) ExhibitorsAdapter.getInstance(this, null).getItem(mStand);
		} else {
			mExhibitor = ExhibitorsAdapter.getInstance(this, null).getExhibitorByCompanyName(mName);
		}

		// No match closes the screen before any view is touched.
		if (mExhibitor == null) {
			finish();
			return;
		}

		// Both run on every resume, so listeners are attached again and a new logo request starts
		// each time.
		initView();
		fillView();

	}

	@Override
	protected void onNewIntent(Intent intent) {

		Log.e(TAG, "onNewIntent(), intent = " + intent);

		super.onNewIntent(intent);

		setIntent(intent);

	}

	private void initView() {
		// set Logo
		mLogo = (ImageView) findViewById(R.id.profile_image);
		mSpinner = (ProgressBar) findViewById(R.id.profile_progress);
		mSpinner.setVisibility(View.GONE);
		// The spinner starts hidden and appears only when onRequestStart runs. No request is made
		// for an "N/A" or empty logo link.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.e(TAG, "Logo link:" + mExhibitor.mLogoLink);
				if (!mExhibitor.mLogoLink.equals("N/A") && !mExhibitor.mLogoLink.equals("")) {
					mImgManager.requestImageByName(mExhibitor.mLogoLink, ExhibitorProfileActivity.this);
				}
			}
		}).start();

		mReqButton = (Button) findViewById(R.id.profile_request_but);
		mReqButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Mails the exhibitor's address with a fixed subject and an empty body.
				Utils.sendEmail(ExhibitorProfileActivity.this, mExhibitor.mEmail, "Student World Fair - Enquiry", "");
			}
		});

		mFullname = (TextView) findViewById(R.id.profile_fullname);
		mContact = (TextView) findViewById(R.id.profile_contact);
		mAddress = (TextView) findViewById(R.id.profile_address);

		mTel = (TextView) findViewById(R.id.profile_tel);
		mTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check reads the shown text, case-insensitively against "N/A", but dials the
				// raw telephone value, since the shown text carries the "Tel:" label.
				String tel = mTel.getText().toString().trim();
				if (tel != null && !"N/A".equalsIgnoreCase(tel)) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_DIAL);
					i.setData(Uri.parse("tel:" + mExhibitor.mTelephone));
					startActivity(i);
				} else {
					Lg.w(TAG, "Invalid tel = " + tel);
				}
			}
		});
		mFax = (TextView) findViewById(R.id.profile_fax);
		mWebsite = (TextView) findViewById(R.id.profile_website);
		mCountry = (TextView) findViewById(R.id.profile_country);

		mWebsite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a real website is opened; any Throwable from parsing or starting the viewer
				// is logged instead of ending the screen.
				if (!mExhibitor.mWebsite.equals("N/A") && !mExhibitor.mWebsite.equals("")) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(mExhibitor.mWebsite));
						startActivity(i);
					} catch (Throwable e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
					}
				}
			}
		});

		mEmail = (TextView) findViewById(R.id.profile_email);

		mEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Like the phone row, the shown text is checked but the raw address is what gets
				// used.
				String email = mEmail.getText().toString().trim();
				if (email != null && !"N/A".equalsIgnoreCase(email)) {
					Utils.sendEmail(ExhibitorProfileActivity.this, mExhibitor.mEmail, "Student World Fair - Enquiry", "");
				} else {
					Log.w(TAG, "Invalid email = " + email);
				}
			}
		});

		mProgramme = (TextView) findViewById(R.id.profile_programme);
		mStandId = (TextView) findViewById(R.id.profile_stand);
	}

	private void fillView() {
		// Every row is made visible first because fillView runs on each resume, possibly for
		// another exhibitor, and rows hidden last time must come back.
		for (View v : new View[] { mFullname, mContact, mTel, mEmail, mFax, mCountry, mAddress, mWebsite, mProgramme, mReqButton, mStandId })
			v.setVisibility(View.VISIBLE);
		// Title prefers the short name, then the full name; when both are "N/A" the title is left
		// as it was. An empty short name is not "N/A", so it sets an empty title.
		if (!mExhibitor.mShortName.equals("N/A")) {
			setTitle(mExhibitor.mShortName);
		} else if (!mExhibitor.mName.equals("N/A")) {
			setTitle(mExhibitor.mName);
		}

		if (!mExhibitor.mName.equals("N/A") && !mExhibitor.mName.equals("")) {
			mFullname.setText(mExhibitor.mName);
		} else {
			mFullname.setVisibility(View.GONE);
		}

		if (!mExhibitor.mContact.equals("N/A") && !mExhibitor.mContact.equals("")) {
			// Field values go into the HTML markup as they are, so any tags inside them are
			// rendered too.
			mContact.setText(Html.fromHtml("<b>Contact: </b>" + mExhibitor.mContact));
		} else {
			mContact.setVisibility(View.GONE);
		}

		if (!mExhibitor.mTelephone.equals("N/A") && !mExhibitor.mTelephone.equals("")) {
			mTel.setText(Html.fromHtml("<b>Tel: </b><FONT COLOR=\"#003BFF\">" + mExhibitor.mTelephone + "</FONT>"));
		} else {
			mTel.setVisibility(View.GONE);
		}

		if (!mExhibitor.mEmail.equals("N/A") && !mExhibitor.mEmail.equals("")) {
			mEmail.setText(Html.fromHtml("<b>Email: </b><FONT COLOR=\"#003BFF\">" + mExhibitor.mEmail + "</FONT>"));
		} else {
			mEmail.setVisibility(View.GONE);
		}

		if (!mExhibitor.mFax.equals("N/A") && !mExhibitor.mFax.equals("")) {
			mFax.setText(Html.fromHtml("<b>Fax: </b><FONT COLOR=\"#003BFF\">" + mExhibitor.mFax + "</FONT>"));
		} else {
			mFax.setVisibility(View.GONE);
		}

		if (!mExhibitor.mCountry.equals("N/A") && !mExhibitor.mCountry.equals("")) {
			mCountry.setText(Html.fromHtml("<b>Country: </b>" + mExhibitor.mCountry));
		} else {
			mCountry.setVisibility(View.GONE);
		}

		// Also hidden when only commas and spaces remain, e.g. " , , " becomes "" after commas are
		// removed and the result trimmed.
		if (mExhibitor.mAddress.equals("N/A") || mExhibitor.mAddress.equals("") || mExhibitor.mAddress.replace(",", "").trim().equals("")) {
			mAddress.setVisibility(View.GONE);
		} else {
			mAddress.setText(Html.fromHtml("<b>Address: </b>" + mExhibitor.mAddress));
		}

		if (!mExhibitor.mWebsite.equals("N/A") && !mExhibitor.mWebsite.equals("")) {
			mWebsite.setText(Html.fromHtml("<b>Website: </b><FONT COLOR=\"#003BFF\">" + mExhibitor.mWebsite + "</FONT>"));
		} else {
			mWebsite.setVisibility(View.GONE);
		}

		if (!mExhibitor.mProgramme.equals("N/A") && !mExhibitor.mProgramme.equals("")) {
			// The programme text is rendered as HTML on its own, with no label.
			mProgramme.setText(Html.fromHtml(mExhibitor.mProgramme));
		} else {
			mProgramme.setVisibility(View.GONE);
		}

		if (!(mExhibitor.mAppointment == 1)) {
		}

		// Same rule as the email row: with no address there is nowhere to send a request.
		if (mExhibitor.mEmail.equals("N/A") || mExhibitor.mEmail.equals("")) {
			mReqButton.setVisibility(View.GONE);
		}

		if (mExhibitor.mStand.equals("N/A") || mExhibitor.mStand.equals("")) {
			mStandId.setVisibility(View.GONE);
		}
		mStandId.setText(Html.fromHtml("<b>Location: <FONT COLOR=\"#003BFF\">Stand " + mExhibitor.mStand + "</FONT></b>"));

		mStandId.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.e(TAG, "onClick:" + mExhibitor.mStand);
				Intent intent = new Intent(ExhibitorProfileActivity.this, FloorplanActivity.class);
				intent.putExtra("stand", mExhibitor.mStand);
				// SINGLE_TOP reuses the floorplan screen only when it is already at the top of the
				// task.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRequestResult(Object obj) {
		this.mHandler.post(new Runnable() {

			@Override
			public void run() {
				mSpinner.setVisibility(View.GONE);

				if (mLogo != null) {
					mLogo.setVisibility(View.VISIBLE);
					mLogo.setImageDrawable((Drawable) obj);
				}
			}
		});

	}

	@Override
	public void onRequestFail(Object obj) {
		this.mHandler.post(new Runnable() {

			@Override
			public void run() {
				mSpinner.setVisibility(View.GONE);

				if (mLogo != null) {
					mLogo.setVisibility(View.GONE);
					mLogo.setImageResource(R.drawable.splash_tile);
				}
			}
		});

	}

	@Override
	public void onRequestStart() {
		this.mHandler.post(new Runnable() {

			@Override
			public void run() {
				mSpinner.setVisibility(View.VISIBLE);
				mLogo.setVisibility(View.GONE);
			}
		});

	}
}
