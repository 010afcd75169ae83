/*
 * The host drives it with resume and pause and moves between Fragment pages through it. Each move
 * carries an Intent and a TransactionAnimation. Callers can watch back-stack changes and count the
 * stacked pages of a given name.
 */
package com.didi.nav.driving.sdk;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/** Page switching of the self-driving host (implemented by {@link NavigationImp}). */
public interface INavigation {

    void resume();

    void pause();

    void setBackStackChangedListener(OnBackStackChangedListener backStackChangedListener);

    void fragmentTransitioTo(Fragment fragment, Intent intent, TransactionAnimation animation);

    int getFragmentCountInStack(String name);

    interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    /** Enter/exit animations of a page switch (0 for none). */
    class TransactionAnimation {
        /**
         * The four ids pair with a fragment transaction's enter, exit, pop-enter and pop-exit
         * animations, in that order.
         */
        public final int enter;
        public final int exit;
        public final int popEnter;
        public final int popExit;

        public TransactionAnimation(int enter, int exit, int popEnter, int popExit) {
            this.enter = enter;
            this.exit = exit;
            this.popEnter = popEnter;
            this.popExit = popExit;
        }
    }
}
