/*
 * Turns server roles into id/text choice items and shows such a list in a system alert dialog. The
 * picked position goes to an item listener, and a cancel goes to an optional cancel listener.
 * Callers build the list with getChoicesFormRole and pass the same list to showPopMenu, so a
 * reported position maps back to items.get(position).id.
 */
package com.didi.unifylogin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up list of choices (identities, other ways to get a code).
 */
public class LoginChoicePopUtil {

    public static class ChoiceItem {
        public final int id;
        public final String text;

        public ChoiceItem(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    public static List<ChoiceItem> getChoicesFormRole(List<GateKeeperResponse.Role> roles) {
        List<ChoiceItem> items = new ArrayList<>();
        // A null role list gives an empty list, never null, so showPopMenu can size its array from
        // it.
        if (roles != null) {
            for (GateKeeperResponse.Role role : roles) {
                items.add(new ChoiceItem(role.id, role.text));
            }
        }
        return items;
    }

    public static void showPopMenu(Activity activity, List<ChoiceItem> items,
                                   final AdapterView.OnItemClickListener itemListener,
                                   final View.OnClickListener cancelListener) {
        // With no activity, or one that is finishing, no dialog is shown and neither listener is
        // ever called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).text;
        }
        // The picked index is passed as both position and id, with a null parent and view, so the
        // listener must look the item up in the list. itemListener is called without a null check,
        // so callers must pass one.
        new AlertDialog.Builder(activity)
                .setItems(texts, (dialog, which) -> itemListener.onItemClick(null, null, which, which))
                .setOnCancelListener(dialog -> {
                    // Picking an item dismisses the dialog without cancelling it, so only a back
                    // press or an outside tap reaches this listener, with a null view.
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                })
                .show();
    }
}
