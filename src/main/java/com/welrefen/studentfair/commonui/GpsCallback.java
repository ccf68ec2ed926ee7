/*
 * Cancelable request callback whose progress dialog shows the GPS message instead of the default
 * wait text.
 */
package com.welrefen.studentfair.commonui;

import android.content.Context;
import android.os.Handler;

import com.welrefen.studentfair.R;

public abstract class GpsCallback extends BaseCallback  {
	protected GpsCallback(Context context, Handler handler) {
		super(context, handler, true);
		setMessageText(context.getString(R.string.getting_gps));
	}

}
