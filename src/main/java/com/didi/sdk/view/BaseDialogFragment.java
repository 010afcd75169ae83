package com.didi.sdk.view;

import androidx.fragment.app.DialogFragment;

/**
 * The UI library's base of its dialogs.
 */
public class BaseDialogFragment extends DialogFragment {
}
