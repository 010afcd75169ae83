/*
 * Static helpers that show, reuse, reset and remove one pass-way dialog view placed in an
 * activity's content layout and found by the passway_window_dialog_id id. Most show methods look
 * up an existing PassWayDialogView, create and attach a new one only when none is found, then fill
 * it for a delete or add prompt and log a report through PassWayOmegaReport. A different view
 * holding the same id is removed during the lookup. The along-search method builds a new view
 * without the lookup.
 */
package com.didi.nav.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.ui.R;
import com.didi.nav.ui.utils.PassWayOmegaReport;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class PassWayDialog {

    private static final String TAG = "PassWayDialog";


    /**
     * Delete prompt during navigation. Only a newly created view gets the report parameters, the
     * listener and the first onShow(false) call. Every call, including on a reused view, refreshes
     * the click handler, layout, text and countdown.
     */
    public static void showDelDialogInNavi(final Activity activity,
                                           final String content,
                                           final String subContent,
                                           final int contentColor,
                                           final int subContentColor,
                                           final View.OnClickListener clickListener,
                                           final DialogListener dialogListener,
                                           final boolean isSecondary,
                                           final boolean isFast,
                                           final boolean isHighlight,
                                           final boolean isCatchEventAboveRoute,
                                           final int contentWidth,
                                           final int contentHeight,
                                           final long countDownTime) {
        if (activity == null) {
            return;
        }
        // The report mode is 3 for the secondary layout and 2 otherwise. The same mode and speed
        // label go both to the view and to the show report.
        int mode = isSecondary ? 3 : 2;
        String speedMode = isFast ? "fast" : "normal";
        PassWayDialogView view = getPassWayDialogView(activity);
        if (view == null) {
            view = new PassWayDialogView(activity);
            view.setOmegaParam(mode, speedMode);
            view.setDialogListener(dialogListener);
            view.showInActivity(activity);
            view.callOnShowCallBack(false);
        }

        view.setDelDialogInfo(clickListener);
        view.setInNaviUI(activity, isSecondary, isFast, isHighlight, isCatchEventAboveRoute, contentWidth, contentHeight);
        view.setContent(content, subContent, contentColor, subContentColor);
        view.startCountDown(countDownTime);
        PassWayOmegaReport.showDelPassWayDialog(mode, speedMode);
    }

    /**
     * Re-lays out an existing dialog for new navigation heights and fires onShow(false) again.
     * With no dialog present, or a null activity (the lookup then finds no content view), nothing
     * happens.
     */
    public static void resetDelDialogInNavi(final Activity activity,
                                            final boolean isSecondary,
                                            final boolean isFast,
                                            final int extraBottomHeight,
                                            final int modifyEntranceHeight) {
        PassWayDialogView view = getPassWayDialogView(activity);
        if (view != null) {
            view.resetInNaviUI(isSecondary, isFast, extraBottomHeight, modifyEntranceHeight);
            if (view.getDialogListener() != null) {
                view.getDialogListener().onShow(false);
            }
        }
    }

    /**
     * Delete prompt outside navigation, using report mode 1 and an empty speed label. Unlike the
     * navigation variant, the listener, content and onShow(false) are applied on every call, even
     * to a reused view.
     */
    public static void showDelDialog(final Activity activity,
                                     final String content,
                                     final String subContent,
                                     final int contentColor,
                                     final int subContentColor,
                                     final View.OnClickListener clickListener,
                                     final DialogListener dialogListener) {
        if (activity == null) {
            return;
        }
        PassWayDialogView view = getPassWayDialogView(activity);
        if (view == null) {
            view = new PassWayDialogView(activity);
            view.setOmegaParam(1, "");
            view.showInActivity(activity);
        }
        view.setDialogListener(dialogListener);
        view.setDelDialogInfo(clickListener);
        view.setContent(content, subContent, contentColor, subContentColor);
        view.callOnShowCallBack(false);
        PassWayOmegaReport.showDelPassWayDialog(1, "");
    }

    /**
     * Add prompt for point pxy. It reuses an existing view but replaces its listener and add info,
     * then fires onShow(true).
     */
    public static void showAddDialog(final Activity activity,
                                     final LatLng pxy,
                                     final AddPasswayListener clickListener,
                                     final DialogListener dialogListener) {

        if (activity == null) {
            return;
        }
        PassWayDialogView view = getPassWayDialogView(activity);
        if (view == null) {
            view = new PassWayDialogView(activity);
            view.showInActivity(activity);
        }
        view.setDialogListener(dialogListener);
        view.setAddDialogInfo(clickListener, pxy);
        view.callOnShowCallBack(true);
        PassWayOmegaReport.showAddPassWayDialog();
    }



    public static void showAddDialogAlongSearch(final Activity activity,
                                                final RpcPoiBaseInfo poi,
                                                final String uid,
                                                final String markerId,
                                                final String addressAll,
                                                final String poiBaseInfoAddition,
                                                final String rawData,
                                                final String extraInfo,
                                                final AddPasswayListener clickListener,
                                                final DialogListener dialogListener) {
        if (activity == null) {
            return;
        }
        // Unlike the other show methods, this one makes no lookup. The POI fields and the click
        // listener are handed straight to the view.
        PassWayDialogView view = new PassWayDialogView(activity);
        view.showInActivity(activity);
        view.setDialogListener(dialogListener);
        view.setContentAlongSearch(poi, uid, markerId, addressAll, poiBaseInfoAddition, rawData, extraInfo, clickListener);
        view.callOnShowCallBack(true);
        PassWayOmegaReport.showAddPassWayDialog();
    }

    /**
     * Returns the existing dialog view, or null. As a side effect, a non-dialog view carrying the
     * dialog id is removed, so a dialog created next does not share its id with it.
     */
    public static PassWayDialogView getPassWayDialogView(final Activity activity) {
        ViewGroup contentView = getContentView(activity);
        if (contentView == null) {
            return null;
        }

        View temp = contentView.findViewById(R.id.passway_window_dialog_id);
        if (temp != null) {
            // if this dialog already exists, return this one
            if (temp instanceof PassWayDialogView) {
                return (PassWayDialogView) temp;
            } else {
                // another view with the dialog's id is in the root layout, remove it
                contentView.removeView(temp);
            }
        }

        return null;
    }


    public static boolean isExist(final Activity activity) {
        return getPassWayDialogView(activity) != null;
    }

    /**
     * if the dialog exist,remove/dismiss if form parent and return true,otherwise return false;
     */
    public static boolean removeIfExist(final Context context) {
        // Only an Activity has a content layout to search, so any other context, null included,
        // returns false.
        if (!(context instanceof Activity)) {
            return false;
        }
        return removeIfExist((Activity) context);
    }

    /**
     * Returns true whenever a view with the dialog id was found, whether it was a dialog that got
     * dismissed or another view that got removed.
     */
    public static boolean removeIfExist(final Activity activity) {
        ViewGroup contentView = getContentView(activity);
        if (contentView == null) {
            return false;
        }
        final View temp = contentView.findViewById(R.id.passway_window_dialog_id);
        if (temp != null) {
            if (temp instanceof PassWayDialogView) {
                ((PassWayDialogView) temp).dismiss();
            } else {
                contentView.removeView(temp);
            }
            return true;
        }
        return false;
    }


    public static ViewGroup getContentView(final Activity activity) {
        ViewGroup contentView = null;
        if (activity != null && activity.getWindow() != null) {
            // Looks up android.R.id.content under the decor view, and stays null when the activity
            // or its window is null.
            contentView = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView()).findViewById(android.R.id.content);
        }
        return contentView;
    }

    /**
     * Callbacks from the dialog view. In this class onShow gets true for add prompts and false for
     * delete prompts and resets.
     */
    public interface DialogListener {
        void onShow(final boolean isShow);

        void onHide();

        void onresizeHeight(int height);
    }

    public interface AddPasswayListener {

        boolean onAddPassway(NavigationNodeDescriptor node, int toStartDis);
    }
}
