/*
 * Downloads a version document, parses it into a DOM and hands an XMLClass built from it to the
 * callback, together with the version listener the caller passed in. requestData stores that
 * listener in a shared field before running the request, and the isRequesting flag makes a call
 * that comes while a request is still running do nothing. Network errors and unparseable replies
 * both end in contentFailed with that same listener.
 */
package com.welrefen.studentfair.model.receiver;

import com.welrefen.studentfair.debug.Lg;
import com.welrefen.studentfair.model.Versions;
import com.welrefen.studentfair.utils.UrlReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLReceiver
{
	private volatile boolean isRequesting        = false;
	private DataReceiver     receiver            = new DataReceiver();
	XMLReceiverCB mCallback              = null;
	/**
	 * Listener of the current request, passed back through both callbacks so the caller can tell
	 * whose request finished.
	 */
	Versions.IOnVersionInfo specCallBack         = null;
	
	public interface XMLReceiverCB
	{
		public void contentDownloaded(XMLClass result, Versions.IOnVersionInfo whom);
		public void contentFailed(Versions.IOnVersionInfo whom);
	}
	
	public XMLReceiver(XMLReceiverCB callback)
	{
		mCallback = callback;
	}
	
	public void requestData(Versions.IOnVersionInfo callback)
	{
		if(!isRequesting)
		{
			specCallBack = callback;
			// run is called directly, so the download and parse happen on the calling thread and a
			// callback fires before requestData returns.
			receiver.run();
		}
	}
	
	public boolean isRequesting()
	{
		return isRequesting;
	}
	
	private class DataReceiver implements Runnable
	{
		public void run()
		{
			Lg.v("Started Request"); //$NON-NLS-1$
			isRequesting = true;
			
			StringBuilder sb = new StringBuilder();
			try
			{
				sb = UrlReader.read("http://fairapp.example/data/version.xml"); //$NON-NLS-1$
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
	
			// Network errors leave sb empty, and an empty or malformed reply parses to no document,
			// so all of them are reported through contentFailed.
			Document doc = sb.length() == 0 ? null : parseXmlFile(sb.toString());
			if(doc == null)
			{
				mCallback.contentFailed(specCallBack);
				isRequesting = false;
			}
			else
			{
				XMLClass versions = XMLClass.newObject();
				versions.init(doc);
				mCallback.contentDownloaded(versions, specCallBack);
				isRequesting = false;
				Lg.v("Request Complete"); //$NON-NLS-1$
			}
		}
	}
	public static Document parseXmlFile(String xmlFile)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			// Do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		}
		catch (ParserConfigurationException e)
		{
			// Parser does not support these features
		}
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Tabs become spaces and newlines are dropped before parsing, so indentation between
			// tags shrinks to spaces; getBytes encodes with the platform default charset.
			return db.parse(new ByteArrayInputStream(xmlFile.replace("\t", " ").replace("\n", "").getBytes()));
		}
		catch (ParserConfigurationException pce)
		{
			pce.printStackTrace();
		}
		catch (SAXException se)
		{
			se.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		return null;
	}
}
