/*
 * Closes resources of several I/O, JDBC and XML parser types without letting failures escape. Each
 * public overload forwards to one private dispatcher that picks the close call by runtime type,
 * logs any exception's message and swallows it. Callers can therefore use it in finally blocks
 * without extra try/catch.
 */
package com.torlaren.downup;

import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.Closeable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class ClosableUtil {
    private static final String TAG = "ClosableUtil";

    private static void innerClose(Object obj) {
        // A null argument fails every instanceof check, so it is logged twice (once here, once as
        // unsupported) and nothing is closed.
        if (obj == null) {
            Log.i(TAG, "object is null");
        }
        try {
            // Order matters only for objects implementing several of these types; the first
            // matching branch closes it exactly once.
            if (obj instanceof Closeable) {
                ((Closeable) obj).close();
            } else if (obj instanceof Connection) {
                ((Connection) obj).close();
            } else if (obj instanceof ObjectInput) {
                ((ObjectInput) obj).close();
            } else if (obj instanceof ObjectOutput) {
                ((ObjectOutput) obj).close();
            } else if (obj instanceof ResultSet) {
                ((ResultSet) obj).close();
            } else if (obj instanceof Statement) {
                ((Statement) obj).close();
            } else if (obj instanceof XmlResourceParser) {
                ((XmlResourceParser) obj).close();
            } else {
                Log.e(TAG, "object is not support to be closed");
            }
        } catch (Exception e) {
            // The exception is swallowed, so close failures never reach the caller.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * The overloads restrict arguments to the supported types at compile time while sharing one
     * dispatch path.
     */
    public static void close(Closeable obj) {
        innerClose(obj);
    }

    public static void close(Connection obj) {
        innerClose(obj);
    }

    public static void close(ObjectInput obj) {
        innerClose(obj);
    }

    public static void close(ObjectOutput obj) {
        innerClose(obj);
    }

    public static void close(ResultSet obj) {
        innerClose(obj);
    }

    public static void close(Statement obj) {
        innerClose(obj);
    }

    public static void close(XmlResourceParser obj) {
        innerClose(obj);
    }
}
