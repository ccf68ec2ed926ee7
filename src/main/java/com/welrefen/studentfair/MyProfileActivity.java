/*
 * Edits a six-field profile kept in PrefEngine. onCreate fills the fields from stored strings, and
 * the Save button writes them back under the same keys and then routes the exit through
 * customFinish. customFinish uses the first_time_app_turned_on flag to choose between simply
 * closing and opening ContentsActivity. The back key uses the same exit routing, but only Save
 * stores the field values.
 */
package com.welrefen.studentfair;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrefen.studentfair.config.PrefEngine;

public class MyProfileActivity extends BaseActivity {

	private Button mSubmit;
	private EditText mFirst;
	private EditText mLast;
	private EditText mTitle;
	private EditText mCompany;
	private EditText mTel;
	private EditText mMail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.view_my_profile);
		setTitle(getString(R.string.my_profile));
		initView();
			
		
		
		// Load and save keys must match exactly, including case such as Last_NAME, or saved values
		// will not show up here.
		mFirst.setText(PrefEngine.getInstance().loadString(
				"First_Name",this));

		mLast.setText(PrefEngine.getInstance().loadString(
				"Last_NAME",this));

		mTel.setText(PrefEngine.getInstance().loadString(
				"Phone_Number",this));

		mMail.setText(PrefEngine.getInstance().loadString(
				"E_Mail",this));
		
		mTitle.setText(PrefEngine.getInstance().loadString(
				"PREF_PROF_TITLE",this));
		
		mCompany.setText(PrefEngine.getInstance().loadString(
				"PREF_PROF_COMPANY",this));
		
		mSubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PrefEngine.getInstance().putString(
						"First_Name",mFirst.getText().toString(), MyProfileActivity.this);
				
				PrefEngine.getInstance().putString(
						"Last_NAME",mLast.getText().toString(), MyProfileActivity.this);
				
				PrefEngine.getInstance().putString(
						"Phone_Number",mTel.getText().toString(), MyProfileActivity.this);
				
				PrefEngine.getInstance().putString(
						"E_Mail",mMail.getText().toString(), MyProfileActivity.this);
				
				PrefEngine.getInstance().putString(
						"PREF_PROF_COMPANY",mCompany.getText().toString(), MyProfileActivity.this);
				
				PrefEngine.getInstance().putString(
						"PREF_PROF_TITLE",mTitle.getText().toString(), MyProfileActivity.this);
				// All six values are stored before customFinish runs, so they are saved even when
				// it opens ContentsActivity.
				customFinish(checkData());
				
			}

		});

	}

	// the fields are not enforced; the profile always counts as entered
	private boolean checkData(){
		if (mFirst.getText().toString().trim().equals("")) {
		}
		if (mLast.getText().toString().trim().equals("")) {
		}
		if (mTel.getText().toString().trim().equals("")) {
		}
		if (mMail.getText().toString().trim().equals("")) {
		}
		
		if (mCompany.getText().toString().trim().equals("")) {
		}
		
		if (mTitle.getText().toString().trim().equals("")) {
		}
		
		return true;
	}
	
	
	/**
	 * On the first exit the flag is still false. showHome, which checkData returns as true, sets
	 * the flag, and ContentsActivity is opened. Every later exit just finishes this screen.
	 */
	private void customFinish(boolean showHome){
			
		if (PrefEngine.getInstance().loadBoolean("first_time_app_turned_on",this) ){
			finish();
		}else{
			if (showHome) {
				PrefEngine.getInstance().putBoolean("first_time_app_turned_on",true,this);
			}
				
			Intent i =new Intent(MyProfileActivity.this,ContentsActivity.class);
			startActivity(i);
			finish();
		}
		
	}

	
	/**
	 * Must run before the setText calls and the click listener in onCreate, which use these views.
	 */
	private void initView() {
		mFirst = (EditText) findViewById(R.id.appointment_first_name);
		mLast = (EditText) findViewById(R.id.appointment_last_name);
		mTitle = (EditText) findViewById(R.id.appointment_title);
		mCompany = (EditText) findViewById(R.id.appointment_company_name);
		mTel = (EditText) findViewById(R.id.appointment_phone_num);
		mMail = (EditText) findViewById(R.id.appointment_email);
		mSubmit = (Button) findViewById(R.id.bt_save);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same exit routing as Save, and the superclass then handles the key
		// as well.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			customFinish(checkData());
		}
		return super.onKeyDown(keyCode, event);
	}

}
