/*
 * Stand-in for the business core library (package com.weldavel.biz_core.utils has no first-commit source): written from the app's callers.
 */
package com.weldavel.biz_core.utils;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Finds the activity behind a view's context.
 */
public class ContextUtils {

    /** The AppCompatActivity that the context is or wraps, or null. */
    public static AppCompatActivity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
