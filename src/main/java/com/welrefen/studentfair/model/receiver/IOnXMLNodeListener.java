/*
 * Callback that receives one XML DOM node to handle.
 */
package com.welrefen.studentfair.model.receiver;

import org.w3c.dom.Node;

public interface IOnXMLNodeListener {
	public void onNode(Node n);
}
