/*
 * Exposes picker methods to Weex JavaScript: pick shows a bottom dialog with one or several
 * scrollable columns, while pickDate and pickTime hand their options to the Weex date and time
 * picker. Options arrive as a map and are read through getOption and getColor, which fall back to
 * defaults when a key is absent. pick first treats "items" as a list of columns and shows
 * PickerMultiDialog; when converting the items throws, it retries with a flat list shown by
 * PickerSingleDialog. Dialog listeners write the chosen rows into the selected and selectedMulti
 * fields, and the confirm or cancel button reports them through the JS callback as a map with
 * "result" and "data".
 */
package com.didi.thanos.weex.extend.module;

import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.didi.thanos.weex.extend.module.picker.PickerBaseDialog;
import com.didi.thanos.weex.extend.module.picker.PickerMultiDialog;
import com.didi.thanos.weex.extend.module.picker.PickerSingleDialog;
import com.didi.thanos.weex.widget.NumberPickerView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.pickers.DatePickerImpl;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThanosPickerModule extends WXModule {
    private static final String RESULT = "result";
    private static final String SUCCESS = "success";
    private static final String CANCEL = "cancel";
    private static final String ERROR = "error";
    private static final String DATA = "data";

    private static final String KEY_ITEMS = "items";
    private static final String KEY_TEXT_COLOR = "textColor";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TITLE_COLOR = "titleColor";
    private static final String KEY_CONFIRM_TITLE = "confirmTitle";
    private static final String KEY_CONFIRM_TITLE_COLOR = "confirmTitleColor";
    private static final String KEY_CANCEL_TITLE = "cancelTitle";
    private static final String KEY_CANCEL_TITLE_COLOR = "cancelTitleColor";
    private static final String KEY_DIVIDE_COLOR = "divideColor";
    private static final String KEY_DIVIDE_HEIGHT = "divideHeight";
    private static final String KEY_TITLE_BACKGROUND_COLOR = "titleBackgroundColor";
    private static final String KEY_INDEX = "index";
    private static final String KEY_INFINITE = "infinite";
    private static final String KEY_SELECTION_COLOR = "selectionColor";
    private static final String KEY_VALUE = "value";
    private static final String KEY_MAX = "max";
    private static final String KEY_MIN = "min";

    /**
     * Row chosen in the single-column dialog, 0-based; set from the index option, updated by the
     * picker listener and reported on confirm. It lives on the module, so a later pick call
     * replaces the value an earlier open dialog would report.
     */
    private int selected;
    /**
     * Chosen row per column, 0-based, read by the multi dialog's confirm handler; it can be longer
     * than the column count when the value option has more entries.
     */
    private int[] selectedMulti;
    private View selectedView;

    /**
     * The multi-column form is tried first: safeConvert2 throws ClassCastException when an element
     * of items is not a list, e.g. items ["a", "b"], and that lands in the catch below. Errors
     * inside performPickMulti are caught there and never reach this fallback. Absent items gives
     * an empty list, so a multi-column dialog with no columns is shown.
     */
    @JSMethod
    public void pick(Map<String, Object> options, final JSCallback callback) {
        try {
            List<List<String>> items = getOption(options, KEY_ITEMS, new ArrayList<List<String>>());
            performPickMulti(safeConvert2(items), options, callback); //参数解析
        } catch (Throwable e) {
            e.printStackTrace();
            // fall back to a single-column picker
            try {
                // Each element becomes its String.valueOf text, so items [1, 2] show as "1" and
                // "2"; if this also fails, the error is only logged and the callback is never
                // invoked.
                performPickSingle(safeConvert((List<Object>) options.get(KEY_ITEMS)), options, callback);
            } catch (Exception fallbackError) {
                fallbackError.printStackTrace();
            }
        }
    }

    @JSMethod
    public void pickDate(Map<String, Object> options, final JSCallback callback) {
        performPickDate(options, callback);
    }

    @JSMethod
    public void pickTime(Map<String, Object> options, final JSCallback callback) {
        performPickTime(options, callback);
    }

    /**
     * Builds a string list with one String.valueOf entry per element; a null element becomes the
     * text "null".
     */
    private List<String> safeConvert(List<Object> items) {
        List<String> strings = new ArrayList<String>(items.size());
        for (Object item : items) {
            strings.add(String.valueOf(item));
        }
        return strings;
    }

    /**
     * Returns the raw map value under an unchecked cast, so a type mismatch is not caught here but
     * surfaces as ClassCastException where the caller assigns or unboxes it, e.g. index sent as a
     * string fails in performPickSingle. A key mapped to null counts as absent.
     */
    private <T> T getOption(Map<String, Object> options, String key, T placeHolder) {
        Object value = options.get(key);
        if (value == null) {
            return placeHolder;
        }
        return (T) value;
    }

    /**
     * Any present value is turned into text with toString and parsed by WXResourceUtils with
     * placeHolder as its default; an absent key skips parsing and returns placeHolder directly.
     */
    private int getColor(Map<String, Object> options, String key, int placeHolder) {
        Object value = getOption(options, key, null);
        if (value == null) {
            return placeHolder;
        }
        return WXResourceUtils.getColor(value.toString(), placeHolder);
    }

    /**
     * Copies the outer list; because the loop variable is typed List, each element is cast while
     * iterating, which is what throws for a flat list of strings and drives pick's fallback. Inner
     * elements are not checked here.
     */
    private List<List<String>> safeConvert2(List items) {
        List<List<String>> strings = new ArrayList<List<String>>(items.size());
        for (List item : (List<List>) items) {
            strings.add(item);
        }
        return strings;
    }

    /**
     * Passes the value option, empty text when absent, and the whole options map to
     * DatePickerImpl.pickTime; on a pick the callback gets result success with the picked text,
     * otherwise result cancel with null data.
     */
    private void performPickTime(Map<String, Object> options, final JSCallback callback) {
        String time = getOption(options, KEY_VALUE, "");
        DatePickerImpl.pickTime(mWXSDKInstance.getContext(), time,
                new DatePickerImpl.OnPickListener() {
                    @Override
                    public void onPick(boolean result, String data) {
                        if (result) {
                            Map<String, Object> success = new HashMap<>(2);
                            success.put(RESULT, SUCCESS);
                            success.put(DATA, data);
                            callback.invoke(success);
                        } else {
                            Map<String, Object> success = new HashMap<>(2);
                            success.put(RESULT, CANCEL);
                            success.put(DATA, null);
                            callback.invoke(success);
                        }
                    }
                }, options);
    }

    /**
     * Works like performPickTime, but also passes max and min, each empty text when absent.
     */
    private void performPickDate(Map<String, Object> options, final JSCallback callback) {
        String date = getOption(options, KEY_VALUE, "");
        String max = getOption(options, KEY_MAX, "");
        String min = getOption(options, KEY_MIN, "");
        DatePickerImpl.pickDate(mWXSDKInstance.getContext(), date, max, min,
                new DatePickerImpl.OnPickListener() {
                    @Override
                    public void onPick(boolean result, String data) {
                        if (result) {
                            Map<String, Object> success = new HashMap<>(2);
                            success.put(RESULT, SUCCESS);
                            success.put(DATA, data);
                            callback.invoke(success);
                        } else {
                            Map<String, Object> success = new HashMap<>(2);
                            success.put(RESULT, CANCEL);
                            success.put(DATA, null);
                            callback.invoke(success);
                        }
                    }
                }, options);
    }

    /**
     * Reads styling options with defaults, builds a PickerSingleDialog and shows it. The wheel
     * counts rows from 1 while the module and callback count from 0. Confirm reports selected and
     * cancel reports -1. Any exception while building is logged and the callback is not invoked.
     */
    private void performPickSingle(List<String> items, Map<String, Object> options, final JSCallback callback) {
        try {
            selected = getOption(options, KEY_INDEX, 0);
            final int textColor = getColor(options, KEY_TEXT_COLOR, Color.BLACK);
            final String title = getOption(options, KEY_TITLE, "");
            final int titleColor = getColor(options, KEY_TITLE_COLOR, Color.BLACK);
            final String confirmTitle = getOption(options, KEY_CONFIRM_TITLE, "确定");
            final int confirmTitleColor = getColor(options, KEY_CONFIRM_TITLE_COLOR, Color.parseColor("#2875E1"));
            final String cancelTitle = getOption(options, KEY_CANCEL_TITLE, "取消");
            final int cancelTitleColor = getColor(options, KEY_CANCEL_TITLE_COLOR, Color.parseColor("#BEC2CB"));
            final int dividerColor = getColor(options, KEY_DIVIDE_COLOR, Color.parseColor("#F0F0F0"));
            final int dividerHeight = getOption(options, KEY_DIVIDE_HEIGHT, 1);
            // Copies the list into the array form that setData takes.
            final String[] data = items.toArray(new String[items.size()]);
            PickerSingleDialog pickerSingleDialog = new PickerSingleDialog(mWXSDKInstance.getContext(), new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    // Wheel values start at 1, so scrolling to value 5 stores index 4.
                    selected = newVal - 1;
                }
            });
            // setData styles the wheel's divider from the stored color and height, so these calls
            // come before it.
            pickerSingleDialog.setDividerColor(dividerColor);
            pickerSingleDialog.setDividerHeight(dividerHeight);
            pickerSingleDialog.setData(data);
            pickerSingleDialog.setTitle(title);
            pickerSingleDialog.setTitleColor(titleColor);
            pickerSingleDialog.setCancel(cancelTitle);
            pickerSingleDialog.setCancelColor(cancelTitleColor);
            pickerSingleDialog.setConfirm(confirmTitle);
            pickerSingleDialog.setConfirmColor(confirmTitleColor);
            pickerSingleDialog.setTextColor(textColor);
            // Index 2 becomes wheel value 3, the third row.
            pickerSingleDialog.setSelected(selected + 1);
            // A missing infinite option leaves wrapping off, as setData already set it.
            pickerSingleDialog.setInfiniteScroll(WXUtils.getBoolean(options.get(KEY_INFINITE), false));
            pickerSingleDialog.setOnButtonClickListener(new PickerBaseDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(View v) {
                    // Reports selected, which still holds the initial index if the wheel never
                    // changed.
                    Map<String, Object> success = new HashMap<>(2);
                    success.put(RESULT, SUCCESS);
                    success.put(DATA, selected);
                    callback.invoke(success);
                }

                @Override
                public void onCancel(View v) {
                    Map<String, Object> success = new HashMap<>(2);
                    success.put(RESULT, CANCEL);
                    success.put(DATA, -1);
                    callback.invoke(success);
                }
            });
            pickerSingleDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds selectedMulti from the value option, then styles and shows a PickerMultiDialog with
     * one wheel per inner list. Confirm reports the array and cancel reports -1. Exceptions while
     * building are logged and no callback is made.
     */
    private void performPickMulti(List<List<String>> items, Map<String, Object> options, final JSCallback callback) {
        try {
            List<Integer> selectedList = getOption(options, KEY_VALUE, new ArrayList<Integer>());
            if (selectedList != null && selectedList.size() > 0) {
                // Sized to the larger of the value length and the column count, so every column
                // has a slot and every given value is kept: 3 columns with value [1] gives [1, 0,
                // 0].
                selectedMulti = new int[Math.max(selectedList.size(), items.size())];
                for (int i = 0; i < selectedList.size(); i++) {
                    selectedMulti[i] = selectedList.get(i);
                }
            } else {
                // With no value, every column starts on its first row.
                selectedMulti = new int[items.size()];
            }
            final int textColor = getColor(options, KEY_TEXT_COLOR, Color.BLACK);
            final String title = getOption(options, KEY_TITLE, "");
            final int titleColor = getColor(options, KEY_TITLE_COLOR, Color.BLACK);
            final String confirmTitle = getOption(options, KEY_CONFIRM_TITLE, "确定");
            final int confirmTitleColor = getColor(options, KEY_CONFIRM_TITLE_COLOR, Color.parseColor("#2875E1"));
            final String cancelTitle = getOption(options, KEY_CANCEL_TITLE, "取消");
            final int cancelTitleColor = getColor(options, KEY_CANCEL_TITLE_COLOR, Color.parseColor("#BEC2CB"));
            final int dividerColor = getColor(options, KEY_DIVIDE_COLOR, Color.parseColor("#F0F0F0"));
            final int dividerHeight = getOption(options, KEY_DIVIDE_HEIGHT, 1);
            PickerMultiDialog pickerSingleDialog = new PickerMultiDialog(mWXSDKInstance.getContext(), new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    // setData tags each wheel with its column number, which indexes the array.
                    int position = (int) picker.getTag();
                    // The array is only updated here, so values untouched by the user keep their
                    // initial entries. The array always has at least one entry per column.
                    selectedMulti[position] = newVal - 1;
                }
            });
            // setData styles each new wheel's divider from the stored color and height, so these
            // calls come before it.
            pickerSingleDialog.setDividerColor(dividerColor);
            pickerSingleDialog.setDividerHeight(dividerHeight);
            pickerSingleDialog.setData(items);
            pickerSingleDialog.setTitle(title);
            pickerSingleDialog.setTitleColor(titleColor);
            pickerSingleDialog.setCancel(cancelTitle);
            pickerSingleDialog.setCancelColor(cancelTitleColor);
            pickerSingleDialog.setConfirm(confirmTitle);
            pickerSingleDialog.setConfirmColor(confirmTitleColor);
            pickerSingleDialog.setTextColor(textColor);
            // Ignored by the dialog unless the array length equals the column count, so a "value"
            // longer than the column count leaves every column on its first row.
            pickerSingleDialog.setSelected(selectedMulti);
            // The infinite option must be an array with one flag per column; a list whose length
            // differs from the column count is ignored by the dialog, and a value that is not a
            // JSONArray makes the cast throw before show.
            pickerSingleDialog.setInfiniteScroll(parseBooleanArray(getOption(options, KEY_INFINITE, new JSONArray())));
            pickerSingleDialog.setOnButtonClickListener(new PickerBaseDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(View v) {
                    Map<String, Object> success = new HashMap<>(2);
                    success.put(RESULT, SUCCESS);
                    // Sends the module's array itself, including any extra entries beyond the
                    // column count.
                    success.put(DATA, selectedMulti);
                    callback.invoke(success);
                }

                @Override
                public void onCancel(View v) {
                    Map<String, Object> success = new HashMap<>(2);
                    success.put(RESULT, CANCEL);
                    success.put(DATA, -1);
                    callback.invoke(success);
                }
            });
            pickerSingleDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each element with WXUtils.getBoolean, defaulting to false. An empty array gives an
     * empty list, which the multi dialog ignores, so wrapping stays off.
     */
    private ArrayList<Boolean> parseBooleanArray(JSONArray input) {
        ArrayList<Boolean> booleans = new ArrayList<>();
        for (Object i : input) {
            booleans.add(WXUtils.getBoolean(i, false));
        }
        return booleans;
    }
}
