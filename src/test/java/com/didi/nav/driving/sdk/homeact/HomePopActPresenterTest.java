/*
 * Checks three things about the home popup campaign: its daily cap, its tap target and what
 * happens to it when the page is recreated. Each test hosts a plain Fragment in a
 * FragmentActivity. visitHome builds a fresh presenter over that host, feeds it the campaigns,
 * drains the main looper and returns the popup found by its class-name tag, or null. Show counts
 * live in SelfDrivingPref across presenters, so a later visit sees the shows of an earlier one.
 * goToWeb only records URLs.
 */
package com.didi.nav.driving.sdk.homeact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.homeact.model.ActNormal;
import com.didi.nav.driving.sdk.homeact.model.ActRotation;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.driving.sdk.widget.HomePopWindow;
import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home popup campaign keeps to its daily cap across home visits; a tap opens the campaign. */
@RunWith(RobolectricTestRunner.class)
public class HomePopActPresenterTest {

    /**
     * Holds the URLs the presenter passes to goToWeb, in order. JUnit makes a new instance per
     * test, so each test starts with an empty list.
     */
    private final List<String> opened = new ArrayList<>();
    /**
     * Set by each test before visitHome; the ability callbacks read it when they are called, not
     * when they are built.
     */
    private Fragment host;

    private static ActNormal act(String id, String url) {
        ActNormal act = new ActNormal();
        act.actId = id;
        act.picUrl = "http://127.0.0.1:1/" + id + ".png";
        act.actUrl = url;
        return act;
    }

    private HomePopWindow visitHome(ActRotation acts) {
        HomePopActPresenter presenter = new HomePopActPresenter();
        presenter.init(new IActAbility() {
            @Override
            public Context getContext() {
                return host.getContext();
            }

            @Override
            public Fragment getFragment() {
                return host;
            }

            @Override
            public void goToWeb(String url) {
                opened.add(url);
            }
        });
        // Showing is enabled before updateAct, the call that hands over the campaigns.
        presenter.setCanShowHomePopAct(true);
        presenter.updateAct(acts);
        // Lets pending fragment work finish before the popup is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (HomePopWindow) host.getChildFragmentManager().findFragmentByTag(HomePopWindow.class.getCanonicalName());
    }

    @Test
    public void popupKeepsToItsDailyCap() {
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        // the SDK's init hands it the app context; its preferences (the show counts) open on it
        ContextStore.setContext(RuntimeEnvironment.getApplication());
        // Released after the context is stored, so the show counts read next are not held over
        // from an earlier test.
        SelfDrivingPref.getInstance().release();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host = new Fragment();
        // commitNow attaches the host at once, so getContext and getChildFragmentManager work in
        // visitHome.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();

        ActRotation acts = new ActRotation();
        acts.maxShowTimesDay = 2;
        // The queue opens with a campaign whose URL is empty. The later assertion that the second
        // popup opens p2 expects that campaign to be passed over, with p1 shown first and p2
        // second.
        acts.acts = Arrays.asList(act("noUrl", ""), act("p1", "https://act.example/p1"), act("p2", "https://act.example/p2"));

        HomePopWindow popup = visitHome(acts);
        assertNotNull(popup);
        // closing shows the next campaign of the queue: the second show of the day
        popup.requireView().findViewById(R.id.selfdriving_home_pop_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        popup = (HomePopWindow) host.getChildFragmentManager().findFragmentByTag(HomePopWindow.class.getCanonicalName());
        assertNotNull(popup);
        popup.requireView().findViewById(R.id.selfdriving_home_pop_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the first popup opened nothing, so the list holds only the tap.
        assertEquals(Collections.singletonList("https://act.example/p2"), opened);

        // the day's two shows are used up: the next home visit shows none
        assertNull(visitHome(acts));
    }

    @Test
    public void popupClosesWhenThePageIsRecreated() {
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        ContextStore.setContext(RuntimeEnvironment.getApplication());
        SelfDrivingPref.getInstance().release();
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = new Fragment();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        ActRotation acts = new ActRotation();
        // A cap of one with a single campaign, so the one visit below shows it.
        acts.maxShowTimesDay = 1;
        acts.acts = Collections.singletonList(act("p1", "https://act.example/p1"));
        assertNotNull(visitHome(acts));

        // a rotation: the system recreates the popup without its campaign and listener
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation replaces the activity and restores the host fragment, which makes the old
        // host reference stale; the new host is found by its container id.
        Fragment newHost = page.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNull(newHost.getChildFragmentManager().findFragmentByTag(HomePopWindow.class.getCanonicalName()));
    }
}
