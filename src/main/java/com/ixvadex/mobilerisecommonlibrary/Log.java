/*
 * A static logging wrapper with android.util.Log's level method names, checking
 * CommonLibrary.isLogEnabled on every call. Code such as HelperFile's Log.d calls compiles against
 * it unchanged.
 */
package com.ixvadex.mobilerisecommonlibrary;

// Only wtf messages reach the system log; the other levels are muted.
public class Log
{
    public static void i(String TAG, String msg)
    {
        if (CommonLibrary.isLogEnabled)
        {
        }
    }

    public static void e(String TAG, String msg)
    {
        if (CommonLibrary.isLogEnabled)
        {
        }
    }


    public static void d(String TAG, String msg)
    {
        if (CommonLibrary.isLogEnabled)
        {
        }
    }

    public static void v(String TAG, String msg)
    {
        if (CommonLibrary.isLogEnabled)
        {
        }
    }

    public static void w(String TAG, String msg)
    {
        if (CommonLibrary.isLogEnabled)
        {
        }
    }

    public static void e(String TAG, String msg, Exception e)
    {
        if (CommonLibrary.isLogEnabled)
        {
        }
    }

    /**
     * Forwards to android.util.Log.wtf only while the flag is true.
     */
    public static void wtf(String tag, String msg)
    {
        if (CommonLibrary.isLogEnabled)
            android.util.Log.wtf(tag, msg);
    }
}
