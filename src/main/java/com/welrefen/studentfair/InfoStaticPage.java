/*
 * Builds one scrolling information page from the string ids listed in Constants.InfoList. Each id
 * gives a title, and Constants.InfoFileMapping maps it to a file that is read and shown as HTML.
 * Every title is added first as a clickable index, followed by every article body in the same
 * order. A title click scrolls to its article, and each article's top button scrolls back to the
 * start; only the money matters article also gets an infographic.
 */
package com.welrefen.studentfair;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrefen.studentfair.config.Constants;
import com.welrefen.studentfair.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InfoStaticPage extends BaseActivity {
	ScrollView scrollView;
	LinearLayout root_lyout;
	/**
	 * Kept in the same order as Constants.InfoList, so the index and the articles line up.
	 */
	private List<InfoArticle> mArticles = new ArrayList<InfoArticle>();
	
	Handler mHandler = new Handler();
	
	
	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		setContent(R.layout.screen_info_static_page);
		setTitle(getString(R.string.information));		
		initView();
	}
	
	/**
	 * Scrolls only vertically; the horizontal position is always 0.
	 */
	private void scrollTo(final ScrollView scrollView, final int toScroll) {
			scrollView.scrollTo(0, toScroll);
	}
	
	private void initView(){
		scrollView = (ScrollView) findViewById(R.id.scroll_view); 
		root_lyout = (LinearLayout) findViewById(R.id.root_layout);
		List<Integer> items = getInfoMenuList();
		
		for (Integer item : items) {
			// The string id is compared by value; only this entry uses the four-argument
			// constructor, which adds the image.
			if (item.equals(R.string.money_matters)) {
				mArticles.add(new InfoArticle(this,
						getString(item.intValue()),
						Constants.InfoFileMapping.get(item),
						R.drawable.study_abroad_infographic));
			}
			else {
				mArticles.add(new InfoArticle(this,
						getString(item.intValue()),
						Constants.InfoFileMapping.get(item)));
			}
		}
		
		// Two passes, so all titles form an index above the first article body.
		for (InfoArticle article : mArticles) {
			root_lyout.addView(article.getTitle(scrollView));
		}
		for (InfoArticle article : mArticles) {
			root_lyout.addView(article.getArticle(scrollView));
		}
	}

	/**
	 * Copies the int array into boxed Integers in the same order, so the items can be compared
	 * with equals.
	 */
	private List<Integer> getInfoMenuList() {
		List<Integer> ret = new ArrayList<Integer>();
		for (int i : Constants.InfoList) {
			ret.add(Integer.valueOf(i));
		}
		return ret;
	}

	private class InfoArticle {
		
		private String mTitle = null;
		private String mText = null;
		private ImageView mImage = null;
		
		private LinearLayout title_lyout = null;
		private LinearLayout article_lyout = null;
		private Button top_button = null; 
    	private LinearLayout mNewImage = null;
		protected LayoutInflater mInflater;
		
		public InfoArticle(Context context, String title, String file_name){
			mTitle = title;
			// If the file can't be read, the trace is printed and mText stays null.
			try {
				mText = Utils.openFileAsString(context, file_name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent; initView attaches both layouts to the root layout later.
			article_lyout = (LinearLayout) mInflater.inflate(
					R.layout.view_info_static_text, null);
			title_lyout =  (LinearLayout) mInflater.inflate(
					R.layout.view_info_static_title, null);
		}

		/**
		 * The image keeps its aspect ratio through adjustViewBounds and is aligned to the start
		 * with FIT_START.
		 */
		public InfoArticle(Context context, String title, String file_name,
				int image) {
			this(context, title, file_name);
			mImage = new ImageView(context);
			mImage.setImageResource(image);
			mImage.setAdjustViewBounds(true);
			mImage.setScaleType(ScaleType.FIT_START);
		}
		
		/**
		 * @return android.widget.LinearLayout
		 */
		public LinearLayout getTitle(final ScrollView scroll_view){
			TextView tv = (TextView)title_lyout.findViewById(R.id.text);
			tv.setText(mTitle);
			title_lyout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// getTop is read at click time, after layout, so it gives the article's
					// current offset inside the root layout.
					scrollTo(scroll_view,article_lyout.getTop());
					}
			});
			return title_lyout;
		}
		
		/**
		 * @return android.widget.LinearLayout
		 */
		public LinearLayout getArticle(final ScrollView scroll_view){
			// Text
			TextView text = (TextView)article_lyout.findViewById(R.id.text);
			text.setText(Html.fromHtml(mText));
			
			TextView title = (TextView)article_lyout.findViewById(R.id.title);
			title.setText(mTitle);
			
			// Top Button
			top_button = (Button)article_lyout.findViewById(R.id.button1);
			top_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					scrollTo(scroll_view,0);
					}
			});
			
			// The image is added after the inflated children, so it shows at the bottom of the
			// article.
			if (mImage != null) article_lyout.addView(mImage);
			
			return article_lyout;
		}
		
	}
	
}
