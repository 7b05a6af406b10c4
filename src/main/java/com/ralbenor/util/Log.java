/*
 * Wraps android.util.Log so that every message is prefixed with the calling method as
 * Class.method[line] and capped at 3000 characters. Each public level method, with or without a
 * Throwable, goes through one private helper for its level, which then calls _getTrace. The fixed
 * stack depth that _getTrace reads depends on that exact call chain. exceptionString and
 * stackTrace build single-line summaries of a throwable's cause chain or of the current stack, and
 * both use _addTracePoint for the frame text.
 */
package com.ralbenor.util;

import java.util.HashSet;

public class Log
{
    public static final int NONE = 0;
    public static final int ERRORS_ONLY = 1;
    public static final int ERRORS_WARNINGS = 2;
    public static final int ERRORS_WARNINGS_INFO = 3;
    public static final int ERRORS_WARNINGS_INFO_DEBUG = 4;
    public static final int ALL = 5;
    static
    {
        // Runs once each time the class is initialised, so a repeat of this line in the log shows
        // that the class was set up again.
        android.util.Log.i("Log", "Log class reloaded");
    }

    public static void d(String tag, String message, Throwable ex)
    {
        // The throwable is flattened by exceptionString and appended after a space; the other
        // levels do the same.
        _d(tag, message + " " + exceptionString(ex));
    }

    public static void d(String tag, String message)
    {
        _d(tag, message);
    }

    private static void _d(String tag, String message)
    {
        android.util.Log.d(tag, _getTrace(message));
    }

    public static void e(String tag, String message, Throwable ex)
    {
        _e(tag, message + " " + exceptionString(ex));
    }

    public static void e(String tag, String message)
    {
        _e(tag, message);
    }

    private static void _e(String tag, String message)
    {
        android.util.Log.e(tag, _getTrace(message));
    }

    public static void i(String tag, String message, Throwable ex)
    {
        _i(tag, message + " " + exceptionString(ex));
    }

    public static void i(String tag, String message)
    {
        _i(tag, message);
    }

    private static void _i(String tag, String message)
    {
        android.util.Log.i(tag, _getTrace(message));
    }

    public static void v(String tag, String message, Throwable ex)
    {
        _v(tag, message + " " + exceptionString(ex));
    }

    public static void v(String tag, String message)
    {
        _v(tag, message);
    }

    private static void _v(String tag, String message)
    {
        android.util.Log.v(tag, _getTrace(message));
    }

    public static void w(String tag, String message, Throwable ex)
    {
        _w(tag, message + " " + exceptionString(ex));
    }

    public static void w(String tag, String message)
    {
        _w(tag, message);
    }

    private static void _w(String tag, String message)
    {
        android.util.Log.w(tag, _getTrace(message));
    }

    /**
     * Builds one line per cause chain: simple class name, top frame, first com.ralbenor frame
     * below it, message, then " < " and the cause. A null throwable gives "null".
     */
    public static String exceptionString(Throwable t)
    {
        if (t == null) return ("null");

        StringBuilder sb = new StringBuilder();
        // Holds hash codes of project frames already shown, so a frame shared by an exception and
        // its cause is printed only once.
        HashSet<Integer> seenThese = new HashSet<Integer>();

        for (;;)
        {
            StackTraceElement[] tracepoints = t.getStackTrace();

            sb.append(_classNameOnly(t.getClass().toString()));

            if (tracepoints != null && tracepoints.length > 0)
            {
                sb.append('@');

                _addTracePoint(sb, tracepoints[0], false);

                // Looks for the first frame whose class starts with com.ralbenor. and stops there.
                // It stops even when that frame is frame 0, which was already printed, or was
                // shown for an earlier throwable in the chain.
                for (int i = 0; i < tracepoints.length; ++i)
                {
                    StackTraceElement e = tracepoints[i];
                    String cn = e.getClassName();
                    if (cn.startsWith("com.ralbenor."))
                    {
                        if (i > 0 && !seenThese.contains(e.hashCode()))
                        {
                            sb.append(" (from ");
                            _addTracePoint(sb, e, true);

                            /*
                             * Where the line number is 0 or less, also show the preceding stack frame.
                            */
                            if (e.getLineNumber() <= 0 && i > 1)
                            {
                                sb.append('>');
                                _addTracePoint(sb, tracepoints[i - 1], true);
                            }
                            sb.append(')');
                            seenThese.add(e.hashCode());
                        }
                        break;
                    }
                }
            }

            if (t.getMessage() != null)
            {
                sb.append(": ");
                sb.append(t.getMessage());
            }

            Throwable cause = t.getCause();
            // Ends when the chain runs out or when a throwable names itself as its cause, which
            // would otherwise loop forever.
            if (cause == null || cause == t) break;

            sb.append(" < ");  //Chain
            t = cause;
        }

        return (sb.toString());
    }

    public static String stackTrace()
    {
        // Offset 2 skips frame 0, which is stackTrace(int, int) itself, and frame 1, which is this
        // overload, so the listing starts at the caller.
        return (stackTrace(2, Integer.MAX_VALUE));
    }

    public static String stackTrace(int nFrames)
    {
        // nFrames counts from frame 0, not from the offset, so stackTrace(5) lists frames 2 to 4,
        // which is three frames.
        return (stackTrace(2, nFrames));
    }

    public static String stackTrace(int offset, int nFrames)
    {
        Throwable th = new Throwable();

        StringBuilder sb = new StringBuilder();

        StackTraceElement[] frames = th.getStackTrace();
        int n = Math.min(frames.length, nFrames);
        for (int i = offset; i < n; ++i)
        {
            _addTracePoint(sb, frames[i], false);
            // Every frame, the last one included, is followed by the separator.
            sb.append(" < ");
        }

        if (sb.length() > 3000) sb.setLength(3000);

        return (sb.toString());
    }

    private static String _getTrace(String msg)
    {
        if (msg == null) msg = "";

        /*
         * Generate a stack trace to find the calling routine ...
         */
        Throwable th = new Throwable();
        StackTraceElement[] frames = th.getStackTrace();

        StringBuilder sb = new StringBuilder(msg.length() + 50);

        // Frame 0 is _getTrace, frame 1 the private level helper and frame 2 the public method, so
        // frame 3 is the code that called Log. Any new call path into _getTrace must keep this
        // depth, or the wrong frame is named.
        _addTracePoint(sb, frames[3], true);  //The calling routine

        sb.append(' ');
        sb.append(msg);

        //Limit the message length
        if (sb.length() > 3000) sb.setLength(3000);

        return (sb.toString());
    }

    private static void _addTracePoint(StringBuilder sb, StackTraceElement tp, boolean bClassNameOnly)
    {
        if (bClassNameOnly)
            sb.append(_classNameOnly(tp.getClassName()));
        else
            sb.append(tp.getClassName());

        sb.append('.');
        sb.append(tp.getMethodName());

        // A negative line number means none is known, so the brackets are left out; a line of 0 is
        // still printed.
        if (tp.getLineNumber() >= 0)
        {
            sb.append('[');
            sb.append(tp.getLineNumber());
            sb.append(']');
        }
    }

    /**
     * Keeps what follows the last dot, so 'class java.io.IOException' from Class.toString gives
     * 'IOException'. A name with no dot comes back unchanged.
     */
    private static String _classNameOnly(String raw)
    {
        int ioLastDot = raw.lastIndexOf('.');

        if (ioLastDot >= 0) return (raw.substring(ioLastDot + 1));

        return (raw);
    }
}
