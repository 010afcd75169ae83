/*
 * Builds a HomeActPanel inside a Robolectric activity and feeds BannerActPresenter a response of
 * five bottom panels, of which only two carry data that matches their type. Those two become
 * cards. Taps on the cards go through the IActAbility's goToWeb and are recorded in a list, so the
 * test can see which act each tap opened. The carousel's advance is checked after onResume by
 * idling the main looper. Finally, an empty response clears the cards and the height.
 */
package com.didi.nav.driving.sdk.homeact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.homeact.card.BaseCard;
import com.didi.nav.driving.sdk.homeact.card.CarouselBannerCard;
import com.didi.nav.driving.sdk.homeact.card.ImageBannerCard;
import com.didi.nav.driving.sdk.homeact.model.ActNormal;
import com.didi.nav.driving.sdk.homeact.model.ActPannel;
import com.didi.nav.driving.sdk.homeact.model.ActRotation;
import com.didi.nav.driving.sdk.homeact.model.HomeActResponse;
import com.didi.unifylogin.api.OneLoginFacade;
import com.youth.bannerpuhui.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Home operation slots: the server's bottom panels become cards by type (numbered from 1, panels
 * without data skipped), a tap opens the act's page, and a carousel moves on by its interval.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerActPresenterTest {

    /**
     * Each act gets a URL that contains its id, so the recorded list shows exactly which act a tap
     * opened. Images point at a local address on port 1, so no outside image host is contacted.
     */
    private static ActNormal act(String id) {
        ActNormal act = new ActNormal();
        act.actId = id;
        act.picUrl = "http://127.0.0.1:1/" + id + ".png";
        act.actUrl = "https://act.example/" + id;
        return act;
    }

    /**
     * Sets the type and both data fields independently, so a panel can have a type but lack the
     * matching data.
     */
    private static ActPannel panel(int type, ActNormal normal, ActRotation rotation) {
        ActPannel panel = new ActPannel();
        panel.type = type;
        panel.normalAct = normal;
        panel.rotationAct = rotation;
        return panel;
    }

    @Test
    public void panelsBecomeCardsThatOpenTheirActs() {
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActPanel panelView = new HomeActPanel(activity);
        activity.setContentView(panelView);
        List<String> opened = new ArrayList<>();
        BannerActPresenter presenter = new BannerActPresenter(panelView, new IActAbility() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void goToWeb(String url) {
                opened.add(url);
            }
        });

        ActRotation rotation = new ActRotation();
        rotation.autoRotation = true;
        rotation.intervalMs = 500;
        rotation.acts = Arrays.asList(act("r1"), act("r2"));
        HomeActResponse response = new HomeActResponse();
        // Only the first and last entries carry data matching their type. The second has no act,
        // the third is null and the fourth has the unknown type 99, so two cards are expected.
        response.bottomActPannels = Arrays.asList(
                panel(ActPannel.TYPE_ACTNORMAL, act("n1"), null),
                panel(ActPannel.TYPE_ACTNORMAL, null, null),
                null,
                panel(99, act("x"), null),
                panel(ActPannel.TYPE_ROTATIONACT, null, rotation));
        presenter.updateAct(response, false);

        assertEquals(2, panelView.getChildCount());
        BaseCard normal = (BaseCard) panelView.getChildAt(0);
        CarouselBannerCard carousel = (CarouselBannerCard) panelView.getChildAt(1);
        assertTrue(normal instanceof ImageBannerCard);
        // The index counts only the cards that were made. The rotation panel sits at list position
        // 4 but becomes card 2.
        assertEquals(1, normal.getIndex());
        assertEquals(2, carousel.getIndex());
        assertTrue(presenter.getDefaultHeight() > 0);

        // A tap on the image card passes that act's actUrl to goToWeb.
        normal.performClick();
        assertEquals(Collections.singletonList("https://act.example/n1"), opened);

        // intervals under a second fall back to 3 s; the loop runs once the page resumes
        Banner<?, ?> banner = carousel.findViewById(R.id.banner_viewpager);
        presenter.onResume();
        // The 500 ms interval falls back to 3 s, so idling 3000 ms moves the carousel one step,
        // from r1 to r2. A tap on the banner's first child then opens r2's URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        banner.getChildAt(0).performClick();
        assertEquals(Arrays.asList("https://act.example/n1", "https://act.example/r2"), opened);

        // A response with no panels removes every card and resets the default height to 0. This
        // shows that updateAct replaces the earlier cards rather than adding to them.
        presenter.updateAct(new HomeActResponse(), false);
        assertEquals(0, panelView.getChildCount());
        assertEquals(0, presenter.getDefaultHeight());
    }
}
