// Small working replacement for the wheel widget library: shows the adapter's items around the
// current one, moves the current item on a vertical drag or setCurrentItem, and tells its changing
// listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

	private AbstractWheelTextAdapter mAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = 3;
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
	private float mLastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mAdapter = adapter;
		showItems();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		showItems();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		// This stub clamps an out-of-range index to the nearest end and ignores the animated flag.
		// The library ignores an out-of-range index unless the wheel is cyclic, and it scrolls
		// when animated is true.
		index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			showItems();
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	/** The current item in the middle, with its neighbours above and below, blank past the ends. */
	private void showItems() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = mCurrentItem - mVisibleItems / 2; i <= mCurrentItem + mVisibleItems / 2; i++) {
			if (i >= 0 && i < mAdapter.getItemsCount()) {
				addView(mAdapter.getItem(i, this));
			} else {
				addView(new LinearLayout(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight()));
			}
		}
	}

	private int itemHeight() {
		int shown = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		return shown > 0 ? shown : (int) (40 * getResources().getDisplayMetrics().density);
	}

	/** A drag up by one item's height moves to the next item, a drag down to the one before. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int steps = (int) ((mLastY - event.getY()) / itemHeight());
			if (steps != 0) {
				mLastY -= steps * itemHeight();
				setCurrentItem(mCurrentItem + steps);
			}
			break;
		}
		return true;
	}
}
