/*
 * Wraps android.util.Log so that callers pass only a message and the tag is worked out from the
 * call stack. Each overload forwards to the matching Log level with a tag from getLocation, which
 * names the first calling frame outside this class. The Object overloads add the simple class name
 * of the passed object in front of that tag. The Exception-only overloads log an empty message
 * with the throwable's stack trace.
 */
package com.welrefen.studentfair.debug;

import android.text.TextUtils;
import android.util.Log;

public final class Lg {
	
	private static final String PREFIX_STRING = "> (";
	private static final String PREFIX_MAIN_STRING = " > ";
	private static final String POSFIX_STRING = ")";
	
	public static void v(final String msg)  {
		Log.v(getLocation(), msg);
	}
	
	public static void d(final String msg)  {
		Log.d(getLocation(), msg);
	}
	
	public static void i(final String msg)  {
		Log.i(getLocation(), msg);
	}
	
	public static void w(final String msg)  {
		Log.w(getLocation(), msg);
	}
	
	public static void e(final String msg)  {
		Log.e(getLocation(), msg);
	}
	
	
	public static void v(final String msg, final Exception e)  {
		Log.v(getLocation(), msg, e);
	}
	
	public static void d(final String msg, final Exception e)  {
		Log.d(getLocation(), msg, e);
	}
	
	public static void i(final String msg, final Exception e)  {
		Log.i(getLocation(), msg, e);
	}
	
	public static void w(final String msg, final Exception e)  {
		Log.w(getLocation(), msg, e);
	}
	
	public static void e(final String msg, final Exception e)  {
		Log.e(getLocation(), msg, e);
	}
	
	
	public static void v(final Exception e)  {
		Log.v(getLocation(), "", e);
	}
	
	public static void d(final Exception e)  {
		Log.d(getLocation(), "", e);
	}
	
	public static void i(final Exception e)  {
		Log.i(getLocation(), "", e);
	}
	
	public static void w(final Exception e)  {
		Log.w(getLocation(), "", e);
	}
	
	public static void e(final Exception e)  {
		Log.e(getLocation(), "", e);
	}
	
	/**
	 * The object's class comes first, so logging from a helper on behalf of an Exhibitor gives a
	 * tag like "> (Exhibitor) > Helper:run:10". Calling getClass here means obj must not be null.
	 */
	public static void v(final Object obj, final String msg)  {
		Log.v(PREFIX_STRING + obj.getClass().getSimpleName() + POSFIX_STRING + getLocation(), msg);
	}
	
	public static void d(final Object obj, final String msg)  {
		Log.d(PREFIX_STRING + obj.getClass().getSimpleName() + POSFIX_STRING + getLocation(), msg);
	}
	
	public static void i(final Object obj, final String msg)  {
		Log.i(PREFIX_STRING + obj.getClass().getSimpleName() + POSFIX_STRING + getLocation(), msg);
	}
	
	public static void w(final Object obj, final String msg)  {
		Log.w(PREFIX_STRING + obj.getClass().getSimpleName() + POSFIX_STRING + getLocation(), msg);
	}
	
	public static void e(final Object obj, final String msg)  {
		Log.e(PREFIX_STRING + obj.getClass().getSimpleName() + POSFIX_STRING + getLocation(), msg);
	}
	
	
	public static void v(final Object obj, final String msg, final Exception e)  {
		Log.v(PREFIX_STRING + obj.getClass().getSimpleName() + POSFIX_STRING + getLocation(), msg, e);
	}
	
	public static void d(final Object obj, final String msg, final Exception e)  {
		Log.d(PREFIX_STRING + obj.getClass().getSimpleName() + POSFIX_STRING + getLocation(), msg, e);
	}
	
	public static void i(final Object obj, final String msg, final Exception e)  {
		Log.i(PREFIX_STRING + obj.getClass().getSimpleName() + POSFIX_STRING + getLocation(), msg, e);
	}
	
	public static void w(final Object obj, final String msg, final Exception e)  {
		Log.w(PREFIX_STRING + obj.getClass().getSimpleName() + POSFIX_STRING + getLocation(), msg, e);
	}
	
	public static void e(final Object obj, final String msg, final Exception e)  {
		Log.e(PREFIX_STRING + obj.getClass().getSimpleName() + POSFIX_STRING + getLocation(), msg, e);
	}
	
	/**
	 * Walks the current thread's stack and skips frames until it meets the first frame of this
	 * class. It then returns the first later frame whose class lies outside this class, formatted
	 * as " > Name:method:line". If no such frame is found, it returns "[]: ".
	 */
	private static String getLocation() {
	
        final String className = Lg.class.getName();
        final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        boolean found = false;
        for (int i = 0; i < traces.length; i++)
        {
            StackTraceElement trace = traces[i];
            try
            {
                if (found)
                {
                    // startsWith also matches nested classes of Lg, so their frames are skipped as
                    // well.
                    if (!trace.getClassName().startsWith(className))
                    {
                        // If a frame's class cannot be loaded, ClassNotFoundException is swallowed
                        // below and the scan moves on to the next frame.
                        Class<?> clazz = Class.forName(trace.getClassName());
                        return PREFIX_MAIN_STRING + getClassName(clazz) + ":" + trace.getMethodName() 
                                   + ":" + trace.getLineNumber();
                    }
                }
                else if (trace.getClassName().startsWith(className))
                {
                    found = true;
                    continue;
                }
            }
            catch (ClassNotFoundException e) {}
        }
        
        return "[]: ";
	}
	
	/**
	 * Anonymous classes have an empty simple name, so the method climbs enclosing classes until it
	 * finds a named one. For example, an anonymous listener inside MainActivity is reported as
	 * "MainActivity". If the chain runs out, it returns an empty string.
	 */
	private static String getClassName(Class<?> clazz)
	{
	    if (clazz != null)
	    {
	        if (!TextUtils.isEmpty(clazz.getSimpleName())) return clazz.getSimpleName();
	        return getClassName(clazz.getEnclosingClass());
	    }
	
	    return "";
	}
}
