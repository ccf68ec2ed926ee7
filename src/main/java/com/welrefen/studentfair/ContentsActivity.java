/*
 * Main menu screen: it builds the list labels from Constants.ContentsList, leaving out the debug
 * entry unless Config.DEBUG is set, and maps a tap back to its string resource id to choose the
 * next screen or action. onCreate also stores the screen width, application context and files
 * directory in static Config fields and creates the exhibitor and subject adapter singletons. The
 * directions entry asks GeoUpdateHandler for a location through CustCallback, which then opens a
 * maps route from that position to the event coordinates. Pressing back on this screen brings up
 * the exit confirmation handled in BaseActivity.
 */
package com.welrefen.studentfair;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrefen.studentfair.commonui.GpsCallback;
import com.welrefen.studentfair.config.Config;
import com.welrefen.studentfair.config.Constants;
import com.welrefen.studentfair.debug.DebugPreferences;
import com.welrefen.studentfair.model.ExhibitorsAdapter;
import com.welrefen.studentfair.model.SubjectsAdapter;
import com.welrefen.studentfair.utils.GeoUpdateHandler;

import java.util.ArrayList;
import java.util.List;

public class ContentsActivity extends BaseActivity {

	private ListView lstContents = null;
	private Handler mHandler = new Handler();
	/**
	 * Created at the end of onCreate, so it exists before any list tap can use it.
	 */
	private CustCallback callback;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.view_contents);
		setTitle(this.getString(R.string.main_title));

		hideBackButton();

		// Static fields, so they hold the values from the latest creation of this screen.
		Config.SCREEN_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		Config.CONTEXT = this.getApplicationContext();

		lstContents = (ListView) findViewById(R.id.lst_contents);
		// Each row is inflated fresh rather than reusing convertView. Only a first label that
		// equals "image" hides the text container to leave the title image; every other row hides
		// the image and shows its text.
		lstContents.setAdapter(new ArrayAdapter<String>(this, R.id.name_of_menu_field, getContentMenuList()) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row;
				row = getLayoutInflater().inflate(R.layout.menu_list_item, null);
				TextView tv = (TextView) row.findViewById(R.id.name_of_menu_field);
				LinearLayout ll = (LinearLayout) row.findViewById(R.id.list_item_container);
				if (position == 0 && this.getItem(0).equals("image")) {
					ll.setVisibility(LinearLayout.GONE);
				} else {
					ImageView iv = (ImageView) row.findViewById(R.id.title_img);
					iv.setVisibility(ImageView.GONE);
				}
				tv.setText(this.getItem(position));
				return row;
			}
		});

		lstContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = null;
				// The tapped position indexes Constants.ContentsList directly, the same array the
				// labels were built from.
				switch (Constants.ContentsList[position]) {
				case R.string.exhibitors:
					intent = new Intent(ContentsActivity.this, ExhibitorsActivity.class);
					break;
				case R.string.around_the_area:
					intent = new Intent(ContentsActivity.this, SearchCatecoriesActivity.class);
					break;
				case R.string.keynote:
				case R.string.clinics:
				case R.string.social_media:
					intent = new Intent(ContentsActivity.this, WebStaticPage.class);
					// The static page receives the string resource id of the tapped entry.
					intent.putExtra("static_screen", Constants.ContentsList[position]);
					break;
				case R.string.seminars:
				case R.string.info_pod:
					intent = new Intent(ContentsActivity.this, SeminarsActivity.class);
					break;
				case R.string.information:
					intent = new Intent(ContentsActivity.this, InfoStaticPage.class);
					break;
				case R.string.subjects:
					intent = new Intent(ContentsActivity.this, SubjectsActivity.class);
					// Unlike the static pages, this extra carries the list position, not a
					// resource id.
					intent.putExtra("static_screen", position);
					break;
				case R.string.interactive_floorplan:
					intent = new Intent(ContentsActivity.this, FloorplanActivity.class);
					break;
				case R.string.directions:
					// No intent is made here; the route opens later from CustCallback once a
					// location arrives.
					GeoUpdateHandler.getInstance(ContentsActivity.this).startUpdate(callback);
					break;
				case R.string.debug:
					if (Config.DEBUG) {
						intent = new Intent(ContentsActivity.this, DebugPreferences.class);
						break;
					}
					// without debug mode this entry opens the registration page
				case R.string.menu_register_now:
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.eventbrite.com/org/845665509"));
					break;
				default:
					break;
				}
				// The intent is null for directions and for entries that match no case, so nothing
				// starts.
				if (intent != null) {
					startActivity(intent);
				}
			}
		});

		callback = new CustCallback(ContentsActivity.this, mHandler);

		// Set before the adapters below are created.
		Config.FILE_DIR = this.mContext.getFilesDir().toString();
		// Called only to create the singletons with this context; the returned instances are
		// discarded.
		ExhibitorsAdapter.getInstance(mContext, null);
		SubjectsAdapter.getInstance(mContext, null);

		new Thread(new Runnable() {

			@Override
			public void run() {
			}
		}).start();

	}

	/**
	 * Receives the result of a location request and turns it into a route request to the event's
	 * fixed coordinates.
	 */
	public class CustCallback extends GpsCallback {

		protected CustCallback(BaseActivity context, Handler mHandler) {
			super(context, mHandler);
		}

		@Override
		public void getResult(Object obj) {
			// A null result means no location and nothing happens. Otherwise the first two array
			// items are used as start latitude and longitude, e.g. {51.5, -0.12} gives
			// saddr=51.5,-0.12.
			if (obj != null) {
				Double d[] = (Double[]) obj;
				Intent dirIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + d[0] + "," + d[1] + "&daddr=" + Config.GPS_LAT_EVENT + "," + Config.GPS_LON_EVENT));
				ContentsActivity.this.startActivity(dirIntent);
			}
		}

	}

	private List<String> getContentMenuList() {
		List<String> ret = new ArrayList<String>();
		for (int menuResId : Constants.ContentsList) {
			// With DEBUG off only the debug entry is dropped; every other id becomes a label in
			// array order.
			if (Config.DEBUG || menuResId != R.string.debug) {
				ret.add(this.getString(menuResId));
			}
		}
		return ret;
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		return super.onKeyDown(keycode, event);
	}

}
