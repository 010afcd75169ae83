/*
 * Opens the guide activity directly with a prepared GuideResult extra and checks two answers. With
 * a normal code, the page names the user, and start finishes it with RESULT_OK. With code 100006,
 * the page shows that code's message, disables start and cancels on back. open builds the result
 * with the guide page switched on and returns the activity after setup.
 */
package com.didichuxing.diface.biz.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.diface.R;
import com.didichuxing.diface.biz.guide.M.GuideResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide page lies behind the vendor licence, which is never granted here: these begin there. */
@RunWith(RobolectricTestRunner.class)
public class DFGuideActTest {

    /**
     * A message is set only for 100006 and is empty for every other code. userName may be null, as
     * in the appeal test.
     */
    private static DFGuideAct open(int code, String userName) {
        GuideResult result = new GuideResult();
        result.data = new GuideResult.Data();
        result.data.code = code;
        result.data.message = code == 100006 ? "人脸信息异常，请补录" : "";
        result.data.result = new GuideResult.Result();
        result.data.result.show_guide_page = true;
        result.data.result.user_name = userName;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DFGuideAct.class)
                .putExtra(DFGuideAct.EXTRA_GUIDE_RESULT, result);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(DFGuideAct.class, intent).setup().get();
    }

    @Test
    public void guideNamesTheUserAndStartGoesOnToLiveness() {
        DFGuideAct act = open(100000, "张*");
        // The given masked name is wrapped into the greeting text.
        assertEquals("请张*本人刷脸验证", ((TextView) act.findViewById(R.id.df_guide_name)).getText().toString());

        act.findViewById(R.id.df_guide_start).performClick();

        // A click on start alone finishes the page with RESULT_OK.
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    @Test
    public void appealAnswerShowsWhyAndCannotStart() {
        DFGuideAct act = open(100006, null);
        TextView appeal = act.findViewById(R.id.df_guide_appeal);
        // The appeal text view is visible and carries the message from the result.
        assertEquals(View.VISIBLE, appeal.getVisibility());
        assertEquals("人脸信息异常，请补录", appeal.getText().toString());
        assertFalse(act.findViewById(R.id.df_guide_start).isEnabled());

        act.onBackPressed();
        // Back on the appeal page yields RESULT_CANCELED rather than OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }
}
