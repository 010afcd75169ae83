package com.didi.commoninterfacelib.permission;

import androidx.fragment.app.FragmentActivity;

/**
 * Base activity of the host's pages that ask for runtime permissions (the scan pages extend it and
 * take their permission results through {@link #onRequestPermissionsResult}).
 */
public class TheOneBaseActivity extends FragmentActivity {
}
