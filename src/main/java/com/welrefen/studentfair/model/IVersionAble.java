/*
 * Callback that receives a key and an integer value when a new version is downloaded.
 */
package com.welrefen.studentfair.model;

public interface IVersionAble {

	void newVersionDownloaded(String key, Integer value);

}
