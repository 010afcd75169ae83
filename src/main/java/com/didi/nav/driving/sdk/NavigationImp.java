/*
 * Drives page navigation on one FragmentManager. Every commit and pop is wrapped in a Runnable and
 * posted through PauseHandler, which runs work on the main looper but buffers it while paused and
 * replays it in order on resume. Each page's name serves both as its fragment tag and as its back
 * stack entry name, so the lookups by entry name can find fragments with findFragmentByTag. Intent
 * extras passed to fragmentTransitioTo choose between adding or replacing, hiding the previous
 * page, popping to a named page, clearing the stack and recording a back stack entry. Back stack
 * changes are forwarded to one optional listener.
 */
package com.didi.nav.driving.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.nav.sdk.common.utils.MR2Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class NavigationImp implements INavigation, FragmentManager.OnBackStackChangedListener {
    private FragmentManager manager;
    private WeakReference<Fragment> mWrfFragment;
    /**
     * Runs all posted fragment operations on the main looper and holds them back while paused.
     */
    private PauseHandler mPauseHandler;
    private static final String TAG = "NavigationImp";
    /**
     * Registers itself as the back stack listener right away; the handler starts unpaused, so
     * posted work runs without waiting until pause is called.
     */
    public NavigationImp(FragmentManager manager) {
        this.manager = manager;
        this.manager.addOnBackStackChangedListener(this);
        mPauseHandler = new PauseHandler(Looper.getMainLooper(), manager);
    }

    @Override
    public void resume() {
        mPauseHandler.resume();
    }

    @Override
    public void pause() {
        mPauseHandler.pause();
    }

    private OnBackStackChangedListener mBackStackChangedListener;

    @Override
    public void setBackStackChangedListener(OnBackStackChangedListener backStackChangedListener) {
        this.mBackStackChangedListener = backStackChangedListener;
    }



    /**
     * The transaction is built now but committed later through safePost, after any pop this method
     * schedules, so on the handler the pops run first and the commit follows. A pop-to-target name
     * found on the stack pops the entries above it; otherwise a replace-page flag clears the whole
     * stack. The fragment is then added or replaced in fg_container under its name.
     */
    @Override
    public void fragmentTransitioTo(final Fragment fragment, final Intent intent, final TransactionAnimation animation) {

        // Weak reference, so fragmentClear can remove this fragment later without keeping it
        // alive.
        mWrfFragment = new WeakReference<>(fragment);
        // Taken before any pop is scheduled, so it is the top page at call time.
        Fragment topFragment = getCurrentFragment(manager);
        FragmentTransaction transation = manager.beginTransaction();
        if (animation != null) {
            transation.setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit);
        }
        String name = getFragmentName(fragment);

        String backToTarget = intent.getStringExtra("BUNDLE_KEY_POP_TO_TARGET_FRAGMENT");
        boolean needClearFragmentTask;
        // Example: with stack A, B, C and target B, the posted pop with flag 0 removes C and keeps
        // B, and B is the page hidden when adding.
        if (!TextUtils.isEmpty(backToTarget) && isFragmentInStack(backToTarget)) {
            // 弹出栈到目标Fragment
            topFragment = getFragmentByName(backToTarget);
            popBackToTargetFragment(backToTarget);
            needClearFragmentTask = false;
        } else {
            needClearFragmentTask = intent.getBooleanExtra("BUNDLE_KEY_REPLACE_PAGE", false);
            MR2Log.e(TAG, "needClearFragmentTask: " + needClearFragmentTask);
            if (needClearFragmentTask) {
                popBackClearStack(null);
            }
        }

        boolean addAction = intent.getBooleanExtra("BUNDLE_KEY_TRASACTION_ADD", false);
        MR2Log.e(TAG, "addAction = " + addAction);
        boolean hideTopFragment = intent.getBooleanExtra("BUNDLE_KEY_HIDE_TOP_FRAGMENT", true);
        MR2Log.e(TAG, "hideTopFragment = " + hideTopFragment);
        if (addAction) {
            transation.add(R.id.fg_container, fragment, name);
            // After a full clear there is no previous page left to hide, so hiding is skipped; the
            // hide flag defaults to true.
            if (topFragment != null && !needClearFragmentTask) {
                if (hideTopFragment) {
                    transation.hide(topFragment);
                }
                MR2Log.e(TAG, "topFragment = " + topFragment.getTag());
            }
        } else {
            // Replace removes whatever is in the container, so there is nothing to hide.
            transation.replace(R.id.fg_container, fragment, name);
        }

        // Defaults to true; the entry name equals the tag, which the name-based lookups below
        // depend on.
        boolean addToBackStack = intent.getBooleanExtra("BUNDLE_KEY_BACKSTACK", true);
        MR2Log.e(TAG, "addToBackStack: " + addToBackStack);
        if (addToBackStack) {
            transation.addToBackStack(name);
        }
        safePost(new Runnable() {
            @Override
            public void run() {
                MR2Log.e(TAG, "commitAllowingStateLoss");
                transation.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Checks the count at call time and posts nothing when the stack is already empty; the posted
     * pop removes every entry.
     */
    private void popBackClearStack(final Bundle data) {
        int stackCount = manager.getBackStackEntryCount();
        if (stackCount <= 0) {
            return;
        }
        safePost(new Runnable() {
            @Override
            public void run() {
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }

    /**
     * 弹出某一个fragment
     * @param name
     * @param flag
     */
    public void popBackStack(final String name, final int flag, final Bundle data) {
        safePost(new Runnable() {
            @Override
            public void run() {
                MR2Log.i(TAG, "popBackStack = " + name + ", flag: " + flag);
                // Checked when the posted task runs. A name missing from the stack clears the
                // whole stack instead; a null name goes straight to FragmentManager, which then
                // pops only the top entry.
                if (name != null && !isFragmentInStack(name)) {
                    popBackClearStack(data);
                } else {
                    manager.popBackStack(name, flag);
                }
            }
        });
    }

    private void popBackToTargetFragment(final String name) {
        int stackCount = manager.getBackStackEntryCount();
        if (stackCount <= 0) {
            return;
        }
        safePost(new Runnable() {
            @Override
            public void run() {
                MR2Log.i(TAG, "popBackTargetStack = " + name + ", flag: " + 0);
                // Flag 0 keeps the named entry and pops everything above it; presence is checked
                // again because work posted earlier may have changed the stack.
                if (name != null && isFragmentInStack(name)) {
                    manager.popBackStack(name, 0);
                }
            }
        });
    }


    /**
     * Scans from the top; null or empty names are never found.
     */
    private boolean isFragmentInStack(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(manager.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取fragment的名字
     * @param fragment
     * @return
     */
    public String getFragmentName(Fragment fragment) {

        Bundle b = fragment.getArguments();
        String result;

        // Without the argument, an instance of HomeFragment is named with its full class name plus
        // "@" and the decimal identity hash, so instances normally differ. Explicit names may
        // repeat.
        if (b != null && b.containsKey("BUNDLE_KEY_FRAGMENT_NAME")) {
            result = b.getString("BUNDLE_KEY_FRAGMENT_NAME");
        } else {
            result =  fragment.getClass().getName() + "@" + System.identityHashCode(fragment);
        }

        return result;
    }

    /**
     * 获取栈顶的那一个fragment
     * @param manager
     * @return
     */
    /* package */
    Fragment getCurrentFragment(FragmentManager manager) {
        return getLastIndexFragment(manager, 1);
    }

    /**
     * position counts from the top, with 1 being the top: with 3 entries and position 1 it reads
     * index 2, and with fewer entries than position it returns null. The fragment is found by tag,
     * so it must have been added with the entry name as its tag.
     */
    private Fragment getLastIndexFragment(FragmentManager manager, int position) {
        int stackCount = manager.getBackStackEntryCount();

        if (stackCount <= position - 1) {
            return null;
        }

        String flag = manager.getBackStackEntryAt(stackCount - position).getName();

        return manager.findFragmentByTag(flag);
    }

    /**
     * Returns a fragment only if some back stack entry carries the name; the fragment itself is
     * then looked up by tag.
     */
    private Fragment getFragmentByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(manager.getBackStackEntryAt(i).getName())) {
                return manager.findFragmentByTag(name);
            }
        }
        return null;
    }

    /**
     * 移除最近一次跳转的fragment
     */
    public void fragmentClear() {
        // The reference is cleared after removal, so a second call does nothing; this commit is
        // not routed through the pause handler.
        if (mWrfFragment != null) {
            Fragment fragment = mWrfFragment.get();
            if (fragment != null) {
                manager.beginTransaction()
                        .remove(fragment).commitAllowingStateLoss();
                mWrfFragment.clear();
            }
        }
    }


    /**
     * 直接操作Fragment ，在resume之后消费
     * @param action
     */
    public void safePost(final Runnable action) {
        // A message with what 0 that carries the runnable; handleMessage runs it at once or
        // buffers it while paused.
        Message msg = Message.obtain(mPauseHandler, 0, action);
        mPauseHandler.sendMessage(msg);
    }

    @Override
    public void onBackStackChanged() {
        if (mBackStackChangedListener != null) {
            mBackStackChangedListener.onBackStackChanged();
        }
    }


    /**
     * Counts repeated entries, for example two pages pushed under the same explicit name give 2;
     * an empty name gives 0.
     */
    @Override
    public int getFragmentCountInStack(String name){
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        int count = 0;
        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(manager.getBackStackEntryAt(i).getName())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Handler that defers messages while paused and replays them in arrival order on resume.
     */
    public static class PauseHandler extends Handler {
        /**
         * Holds copies of messages that arrived while paused, oldest first.
         */
        private final Vector<Message> mBuffer = new Vector<Message>();
        private volatile boolean mIsPaused;
        private FragmentManager manager;
        public PauseHandler(Looper looper, FragmentManager manager) {
            super(looper);
            this.manager = manager;
        }

        /**
         * Resume message queue handling and process any pending messages
         */
        final void resume() {

            MR2Log.e(TAG, "resume and consume");
            mIsPaused = false;
            // Each pass moves the buffer into a snapshot and posts its replay, so the loop
            // normally ends after one pass; anything buffered again waits for the next resume.
            while ((mBuffer.size() > 0) && !mIsPaused) {
                final List<Message> messageList = new ArrayList<Message>(mBuffer);
                mBuffer.clear();

                post(new Runnable() {

                    @Override
                    public void run() {
                        // Pause may come between posting and running: then the whole snapshot
                        // returns to the buffer, and a pause midway returns only the unprocessed
                        // messages.
                        if (!mIsPaused) {
                            for (Message message : messageList) {
                                if (!mIsPaused) {
                                    processMessage(message);
                                    message.recycle();
                                } else {
                                    mBuffer.add(message);
                                }
                            }

                            // Runs the just-committed transactions at once so replayed steps take
                            // effect before other queued work; skipped once the manager is
                            // destroyed.
                            if (!manager.isDestroyed()) {
                                manager.executePendingTransactions();
                            } else {
                                MR2Log.e(TAG, "ERROR! Fragmentmanager IS DESTROYED ");
                            }
                        } else {
                            mBuffer.addAll(messageList);
                        }
                    }
                });

            }
        }

        /** Pause processing messages and buffer incoming ones */
        final void pause() {
            MR2Log.e(TAG, "pause");
            mIsPaused = true;
        }

        public boolean isPaused() {
            return mIsPaused;
        }

        /**
         * Override to process messages
         *
         * @param msg
         *          a single message
         */
        protected void processMessage(final Message msg) {
            MR2Log.e(TAG, "processMessage");
            ((Runnable)msg.obj).run();
        }

        @Override
        public final void handleMessage(Message msg) {
            if (mIsPaused) {
                // The looper recycles msg after this method returns, so a copy is buffered instead
                // of the original.
                Message copy = Message.obtain(msg);
                mBuffer.add(copy);
            } else {

                processMessage(msg);
            }
        }
    }
}
