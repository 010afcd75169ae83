package com.didi.nav.driving.sdk.carmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.widget.MBottomSheet;
import com.didi.nav.driving.sdk.widget.MWheelPicker;

import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Car management: the list page opens the add page; the fuel type field fills in the first type
 * and offers all types on a wheel.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCarManagerActivityTest {

    @Test
    public void addPageOffersTheFuelTypesOnAWheel() {
        // the host app starts its login store before any self-driving page (InitialLauncher)
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserCarManagerActivity.startCarInfoListPage(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(UserCarManagerActivity.class.getName(), intent.getComponent().getClassName());

        UserCarManagerActivity activity = Robolectric.buildActivity(UserCarManagerActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.car_number_edit));

        activity.findViewById(R.id.user_car_list_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.car_number_edit));
        assertEquals("添加车辆信息", ((TextView) activity.findViewById(R.id.user_car_edit_tittle)).getText().toString());

        TextView fuel = activity.findViewById(R.id.car_engine_type_edit);
        fuel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VehicleInfo.getFuelTypes().get(0), fuel.getText().toString());

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(MBottomSheet.class, sheet.getClass());
        MWheelPicker<?> wheel = sheet.findViewById(R.id.select_car_type_picker);
        assertEquals(VehicleInfo.getFuelTypes(), wheel.getDataList());
        assertEquals(0, wheel.getCurrentPosition());
        assertEquals("车辆类型", ((TextView) sheet.findViewById(R.id.bottom_sheet_title_bar_title)).getText().toString());
    }
}
