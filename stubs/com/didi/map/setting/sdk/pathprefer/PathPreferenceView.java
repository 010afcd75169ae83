/*
 * Stand-in for the map setting SDK (package com.didi.map.setting.sdk.pathprefer has no first-commit source): written from the app's callers.
 */
package com.didi.map.setting.sdk.pathprefer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.didi.map.setting.sdk.R;
import com.didi.map.setting.sdk.extra.ISettingStorage;

/**
 * Route preference choices (avoid jams, avoid highways, avoid tolls, highways first), kept as bit
 * flags in the settings storage's path preference.
 */
public class PathPreferenceView extends LinearLayout {
    public static final int AVOID_JAM = 1;
    public static final int AVOID_HIGHWAY = 2;
    public static final int AVOID_TOLL = 4;
    public static final int HIGHWAY_FIRST = 8;

    private static final int[] FLAGS = {AVOID_JAM, AVOID_HIGHWAY, AVOID_TOLL, HIGHWAY_FIRST};
    private static final int[] TEXTS = {R.string.map_setting_path_avoid_jam, R.string.map_setting_path_avoid_highway,
            R.string.map_setting_path_avoid_toll, R.string.map_setting_path_highway_first};

    /** Told of each choice the user makes. */
    public interface OperationListener {
        void onOperation();
    }

    private ISettingStorage mSettingStorage;
    private OperationListener mListener;

    public PathPreferenceView(Context context) {
        this(context, null);
    }

    public PathPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSettingStorage(ISettingStorage storage, boolean isNight, int columns) {
        mSettingStorage = storage;
        removeAllViews();
        int preference = storage == null ? 0 : storage.getPathPreference();
        for (int i = 0; i < FLAGS.length; i++) {
            final int flag = FLAGS[i];
            CheckBox box = new CheckBox(getContext());
            box.setText(TEXTS[i]);
            box.setTextColor(isNight ? Color.WHITE : Color.BLACK);
            box.setChecked((preference & flag) != 0);
            box.setOnCheckedChangeListener((button, checked) -> choose(flag, checked));
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f / Math.max(1, columns)));
        }
    }

    private void choose(int flag, boolean checked) {
        if (mSettingStorage != null) {
            int preference = mSettingStorage.getPathPreference();
            if (checked) {
                preference |= flag;
            } else {
                preference &= ~flag;
            }
            mSettingStorage.savePathPrference(preference);
        }
        if (mListener != null) {
            mListener.onOperation();
        }
    }

    public void setOnOperationListener(OperationListener listener) {
        mListener = listener;
    }

    public void cancelOperationListener() {
        mListener = null;
    }

    public void onDestroy(Context context) {
        mSettingStorage = null;
    }
}
