/*
 * A callback with a start hook and separate result and failure handlers.
 */
package com.welrefen.studentfair.commonui;

public interface UiCallback {
	void onRequestStart();
	
	void onRequestResult(Object result);
	void onRequestFail(Object error);
	
}
