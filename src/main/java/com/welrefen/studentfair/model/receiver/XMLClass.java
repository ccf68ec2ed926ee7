/*
 * Feeds a DOM document to this object's own onNode handler: init first calls getKeys, then hands
 * over the root element and every element below it in document order, each parent before its
 * children.
 */
package com.welrefen.studentfair.model.receiver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XMLClass extends AbsKeysValuesHolder implements IOnXMLNodeListener
{
	private static int level = 0;
	
	public void init(Document jsObj)
	{
		getKeys();
		parseXMLDocument(jsObj, this);
	}
	
	/**
	 * Every holder compares equal to any other, so a stable sort keeps their order unchanged.
	 */
	public int compareTo(AbsKeysValuesHolder another)
	{
		return 0;
	}
	
	private static void parseXMLDocument(Document doc, IOnXMLNodeListener handler)
	{
		Element docEle = doc.getDocumentElement();
		handler.onNode(docEle);
		parseXMLDocumentReqursive(docEle.getChildNodes(), handler);
	}

	private static void parseXMLDocumentReqursive(NodeList node_list, IOnXMLNodeListener listener)
	{
		level++;
		StringBuffer paddIn = new StringBuffer();
		for (int k = 0; k < level; k++)
		{
			paddIn.append("\t"); //$NON-NLS-1$
		}

		for (int i = 0; i < node_list.getLength(); i++)
		{
			Node node = node_list.item(i);
			if (node == null)
				continue;
			// Only element nodes reach the listener and only their children are walked, so text
			// and comment nodes are skipped.
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				listener.onNode(node);
				if(node.hasChildNodes()) parseXMLDocumentReqursive(node.getChildNodes(), listener);
			}
		}
		level--;
	}
}
