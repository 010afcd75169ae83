package com.didi.commoninterfacelib.permission;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the host's pages that ask for runtime permissions (the fragment twin of
 * {@link TheOneBaseActivity}).
 */
public class TheOneBaseFragment extends Fragment {
}
