/*
 * Turns the app's UI gray by giving window root views a hardware layer drawn through a paint with
 * saturation 0. It reaches the framework's WindowManagerGlobal singleton by reflection, reads its
 * mViews list of root views, and puts in its place an ObservableArrayList holding the same views.
 * The list's add listener applies the layer to each inserted view, so root views the framework
 * adds to that list later pass through the same step. Any reflection failure is printed and leaves
 * the existing list in place.
 */
package com.garmetro.charge.utils.gray;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 全局变灰处理
 */
public class GlobalGray {

    public static void enable(boolean enable) {
        // Passing false does nothing; nothing here removes graying that was already applied.
        if (!enable) {
            return;
        }
        try {
            final Paint mPaint = new Paint();
            ColorMatrix mColorMatrix = new ColorMatrix();
            // Saturation 0 maps every color to a gray of the same brightness.
            mColorMatrix.setSaturation(0);
            mPaint.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
            Class clx = Class.forName("android.view.WindowManagerGlobal");
            Method getIns = clx.getDeclaredMethod("getInstance");
            getIns.setAccessible(true);
            // getInstance is static, so the object passed as the receiver to invoke is ignored.
            Object instance = getIns.invoke(clx);
            Field viewsField = clx.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            Object mViews = viewsField.get(instance);
            ObservableArrayList<View> observableArrayList = new ObservableArrayList<>();
            observableArrayList.addOnListChangedListener(new ObservableArrayList.OnListChangeListener() {
                @Override
                public void onChange(ArrayList list, int position, int count) {

                }

                @Override
                public void onAdd(ArrayList list, int position, int count) {
                    // Every view in the inserted range is tinted, so an addAll of several views
                    // tints all of them.
                    for (int i = position; i < position + count; i++) {
                        View last = (View) list.get(i);
                        if (last != null) {
                            // A hardware layer with this paint filters the whole view tree when
                            // the layer is composited.
                            last.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
                        }
                    }
                }

                @Override
                public void onRemove(ArrayList list, int position, int count) {

                }
            });
            // The listener is registered before the existing roots are copied in, so this copy can
            // be reported to onAdd too; if mViews is not an ArrayList the cast fails and the catch
            // below handles it.
            observableArrayList.addAll((ArrayList<View>) mViews);
            // Writing the field is the step that routes later additions through the listener; if
            // it throws, the framework keeps its original list.
            viewsField.set(instance, observableArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
