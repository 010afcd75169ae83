/*
 * Binds the views of activity_permission_list. The inflate methods create the layout, and bind
 * checks for its only required child, the recycler. If the recycler is missing, bind throws a
 * NullPointerException with a fixed message.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

/** Binding for activity_permission_list: the root and its RecyclerView. */
public final class ActivityPermissionListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recycler;

    private ActivityPermissionListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPermissionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionListBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added by hand when attachToParent is set. This
        // needs a non-null parent, and the returned root is the layout itself.
        View root = inflater.inflate(R.layout.activity_permission_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionListBinding bind(@NonNull View rootView) {
        // Only the recycler is checked. The root is cast to LinearLayout without a check, so
        // another root type throws ClassCastException.
        RecyclerView recycler = rootView.findViewById(R.id.recycler);
        if (recycler == null) {
            throw new NullPointerException("Missing required view with ID: recycler");
        }
        return new ActivityPermissionListBinding((LinearLayout) rootView, recycler);
    }
}
