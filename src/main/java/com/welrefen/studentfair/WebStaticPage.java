/*
 * Shows one bundled HTML page in a WebView, chosen by the int extra "static_screen", which holds a
 * string resource id; the same id also supplies the title. A missing extra gives -1, and any id
 * other than the four handled ones closes the screen at once.
 */
package com.welrefen.studentfair;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebStaticPage extends BaseActivity {

	@Override
	public void onCreate(Bundle saveBundle) {

		super.onCreate(saveBundle);

		setContent(R.layout.view_static);
        WebView webView = (WebView)findViewById(R.id.static_webview);
        webView.setHorizontalScrollBarEnabled(false); 
        webView.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); 
        
		int extra = getIntent().getIntExtra("static_screen",-1);
		
		switch(extra) {
		case R.string.information: {
			setTitle(getString(R.string.information));
	
			webView.loadUrl("file:///android_asset/information.html");
			
			break;
		}
		case R.string.keynote: {
			setTitle(getString(R.string.keynote));
			webView.loadUrl("file:///android_asset/keynote.html");

			break;
		}
		case R.string.clinics: {
			setTitle(getString(R.string.clinics));

			webView.loadUrl("file:///android_asset/clinics.html");
			
			break;
		}
		case R.string.social_media: {
			setTitle(getString(R.string.social_media));
			
			webView.loadUrl("file:///android_asset/social_media.html");
			break;
		}
		default:
			finish();
		}
		
	}
}
