/*
 * Supplies a shared screen frame for the app's activities: onCreate inflates a base layout holding
 * a content area, a slide-up menu, a bottom banner, a bottom menu and a full-page banner, and
 * subclasses put their own layout into the content area through setContent. The flag set by
 * showBottomAdd is read on each onResume to decide whether the bottom banner appears, and the
 * full-page banner is hidden on every resume. The menu key toggles the slide-up menu. The back key
 * is checked against the open menu, the exit dialog for ContentsActivity and the full-page banner,
 * in that order. Subclasses must call super.onCreate before setContent or setTitle, because those
 * use views looked up there.
 */
package com.welrefen.studentfair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrefen.studentfair.commonui.Add;
import com.welrefen.studentfair.commonui.BottomMenu;
import com.welrefen.studentfair.commonui.Menu;

public class BaseActivity extends Activity {

	private LayoutInflater mInflater;

	private Menu mMbaMenu;
	private BottomMenu mButtomMenu;
	private Add mAdd;
	private View page_add;
	private LinearLayout mContentLayout;
	protected Context mContext;
	protected String mStand = "N/A";
	protected String mName = "N/A";
	private TextView mTitle;
	Handler mBaseHandler = new Handler();
	/**
	 * Read only in onResume, so a change takes effect at the next resume, not at once.
	 */
	private boolean showBottomAdd = true;

	public void onCreate(Bundle saveBundle) {
		
		super.onCreate(saveBundle);
		// Kept as a Context so the menu methods can load animations from it.
		mContext = this;
		setContentView(R.layout.view_base_activity);
		mContentLayout = (LinearLayout) findViewById(R.id.content);

		mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMbaMenu = (Menu) this.findViewById(R.id.mba_menu);
		// The menu starts hidden; its visibility is what onKeyDown tests to decide between opening
		// and closing.
		mMbaMenu.setVisibility(android.view.View.GONE);

		mAdd = (Add) findViewById(R.id.buttom_add);
		// The bottom banner starts hidden and is shown by onResume only while showBottomAdd is
		// true.
		mAdd.setVisibility(android.view.View.GONE);
		mAdd.setMbaContent(mContentLayout);
		mAdd.unShow();

		mButtomMenu = (BottomMenu) findViewById(R.id.buttom_menu);
		mButtomMenu.setVisibility(android.view.View.VISIBLE);
		mButtomMenu.setMbaContent(mContentLayout);
		mButtomMenu.show();

		page_add = findViewById(R.id.page_add);

		mTitle = (TextView) this.findViewById(R.id.mba_navigation_bar_title);

		LinearLayout seminars = (LinearLayout) findViewById(R.id.seminars_layout);
		seminars.setVisibility(View.GONE);
	}
	
	public void showBottomAdd(boolean show)
	{
		showBottomAdd = show;
	}

	public void setCustomAdd(boolean isEnable, String url) {
		mAdd.setCustomAdd(isEnable, url);
	}
	
	/**
	 * With imgRes 0 the callback runs at once on the calling thread and the page banner stays
	 * hidden. Otherwise the banner shows that image, opens siteUrl in a browser when tapped, and
	 * the callback is posted to run on the main handler 2000 ms later.
	 */
	public void showPageAdd(Runnable calback, int imgRes, final String siteUrl)
	{
		if (imgRes != 0) {
			ImageView imgv = (ImageView) page_add.findViewById(R.id.page_add_image);
			imgv.setImageResource(imgRes);
		} else {
			((ImageView) page_add.findViewById(R.id.page_add_image)).setImageResource(R.drawable.page_add);
		}

		if (imgRes == 0) {
			calback.run();
		} else {
			page_add.setVisibility(View.VISIBLE);
			page_add.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent browserIntent = null;
					// An empty siteUrl falls back to a fixed default page.
					if (siteUrl.equals("")) {
						browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.university.example/office"));
					} else {
						browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl));
					}
					startActivity(browserIntent);
				}
			});
			mBaseHandler.postDelayed(calback, 2000);
		}
	}
	
	public void hidePageAdd()
	{
		page_add.setVisibility(View.GONE);
	}

	void onCreateOptionsMenu(Menu menu) {
	}

	void onPrepareOptionsMenu(Menu menu) {
	}

	void onOptionsMenuClosed(Menu menu) {
	}

	/**
	 * Hides the bottom banner while the screen is stopped; onResume shows it again if the flag
	 * allows.
	 */
	public void onStop() {
		super.onStop();
		mAdd.unShow();
	}

	public void onResume() {
		super.onResume();
		if (showBottomAdd) {
			mAdd.show();
		}
		// Any full-page banner left from before is hidden on every resume, for example after
		// returning from the browser it opened.
		hidePageAdd();
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {

		if (keycode == KeyEvent.KEYCODE_MENU) {
			// Toggle: a visible menu closes, a hidden one opens. There is no return here, so the
			// key still reaches super.onKeyDown.
			final boolean isMbaMenuShown = ((mMbaMenu.getVisibility() == View.VISIBLE) ? true : false);

			if (!isMbaMenuShown) {
				showMenu();
			} else {
				closeMenu();
			}

		}

		// An open menu takes priority and consumes the back press before any other check.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			if (mMbaMenu.getVisibility() == View.VISIBLE) {
				closeMenu();
				return true;
			}

			if (this instanceof ContentsActivity) {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// Yes button clicked
							finish();
							// Confirming exit finishes the screen and then ends the whole process,
							// not just this activity.
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							// No button clicked
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.exit_question).setPositiveButton(R.string.yes, dialogClickListener)
						.setNegativeButton(R.string.no, dialogClickListener).show();
				return true;
			}

			// While the full-page banner is visible, back is consumed and ignored, so the user
			// stays until the delayed callback runs.
			if (page_add.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return super.onKeyDown(keycode, event);
	}

	protected void showMenu() {
		Animation slideUpOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_in);
		mMbaMenu.startAnimation(slideUpOut);
		// The menu receives the current stand, which is "N/A" until setStand or a subclass assigns
		// mStand.
		mMbaMenu.show(mStand);
	}

	protected void closeMenu() {
		// Cancels a slide-in that may still be running before the slide-out starts.
		mMbaMenu.clearAnimation();
		Animation slideUpIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_down);
		mMbaMenu.startAnimation(slideUpIn);
		mMbaMenu.setVisibility(android.view.View.GONE);
	}

	/**
	 * Inflating with a root attaches the layout to the content area and returns that root, not the
	 * new layout's top view.
	 */
	protected View setContent(int id) {
		return mInflater.inflate(id, mContentLayout);
	}

	protected void hideBackButton() {
	}

	protected void setTitle(String title) {
		mTitle.setText(title);
	}

	protected void setStand(String stand) {
		mStand = stand;
	}
}
