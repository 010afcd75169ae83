/*
 * Wraps a FragmentManager back stack with pop operations that run through a pausable handler on
 * the main looper. While paused, the handler buffers posted work, and on resume it replays that
 * work in order, so back-stack changes wait until the host can accept them. Callers construct it
 * with the manager and then call pause and resume as the host's lifecycle changes. It also
 * registers itself for back-stack changes and forwards each change to one settable listener, and
 * it offers lookups that match entry names against tags.
 */
package com.didi.address;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sdk.poibase.PoiBaseLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Navigation 的默认实现类.
 *
 */
public class NavigationImp
        implements
        INavigation,
        FragmentManager.OnBackStackChangedListener {

    private static final String TAG = "NavigationImp DolphinSearch";
    private FragmentManager manager;
    private Fragment fragment;
    private PauseHandler mPauseHandler;

    /**
     * Registers itself with the manager right away. The handler is bound to the main looper, so
     * posted pops run on the UI thread whichever thread calls them.
     */
    public NavigationImp(FragmentManager fragmentManager) {
        this.manager = fragmentManager;
        manager.addOnBackStackChangedListener(this);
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

    /**
     * Holds a single listener, which each call replaces; null stops the forwarding.
     */
    @Override
    public void setBackStackChangedListener(FragmentManager.OnBackStackChangedListener l) {
        this.mBackStackChangedListener = l;
    }

    /**
     * The entry count is checked on the calling thread before posting, and the pop itself is
     * deferred. A null name with POP_BACK_STACK_INCLUSIVE clears the whole back stack.
     */
    public void popBackClearStack(final Bundle param) {
        if ((manager).getBackStackEntryCount() <= 0) {
            return;
        }
        safePost(new Runnable() {
            public void run() {
                (manager)
                        .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }

    public void popBackStack(final String tag, final int flag,
                             final Bundle data) {

        safePost(new Runnable() {
            public void run() {
                PoiBaseLog.i(TAG, "popBackStack = " + tag + ", flag: " + flag);
                // A tag that names no entry falls back to clearing the stack. That clear is posted
                // as a second message, so it runs after this one finishes. A null tag skips the
                // check and goes straight to the manager.
                if (tag != null) {
                    if (!isFragmentInStack(tag)) {
                        popBackClearStack(data);

                        return;
                    }
                }

                manager.popBackStack(tag, flag);
            }
        });
    }

    /**
     * Pops only the entries above the tagged one, leaving it on top because the flag is 0; a
     * missing tag does nothing here, unlike popBackStack.
     */
    private void popBackToTargetFragment(final String tag) {
        if ((manager).getBackStackEntryCount() <= 0) {
            return;
        }

        safePost(new Runnable() {
            public void run() {
                PoiBaseLog.i(TAG, "popBackTargetStack = " + tag + ", flag: " + 0);
                if (tag != null) {
                    if (isFragmentInStack(tag)) {
                        manager.popBackStack(tag, 0);
                    }
                }
            }
        });
    }

    /**
     * Scans entry names from top to bottom; a null or empty tag is reported as absent.
     */
    private boolean isFragmentInStack(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }

        for (int entry = manager.getBackStackEntryCount() - 1; entry >= 0; entry--) {
            String name = manager.getBackStackEntryAt(entry).getName();
            if (tag.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得Fragemnt在栈中的Name
     * <p>
     * 优先级： 1： 从参数中自己获取 2： 获取Fragment实例的 ，hashcode
     */
    public String getFragmentName(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        String tag;
        if (bundle != null && bundle.containsKey("BUNDLE_KEY_FRAGMENT_NAME")) {
            tag = bundle.getString("BUNDLE_KEY_FRAGMENT_NAME");
        } else {
            tag = fragment.getClass().getName() + "@" + System.identityHashCode(fragment);
        }
        return tag;
    }

    /**
     * return null if there is no fragment in stack.
     */
    Fragment getCurrentFragment(FragmentManager fragmentManager) {
        return getLastIndexFragment(fragmentManager, 1);
    }

    /**
     * @return null if there is no fragment in stack.
     */
    private Fragment getLastIndexFragment(FragmentManager manager, int index) {
        final int backStackCount = manager.getBackStackEntryCount();

        if (backStackCount <= index - 1) {
            return null;
        }
        String tag = manager
                .getBackStackEntryAt(backStackCount - index)
                .getName();
        return manager.findFragmentByTag(tag);
    }

    private Fragment getFragmentByName(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        for (int entry = manager.getBackStackEntryCount() - 1; entry >= 0; entry--) {
            String name = manager.getBackStackEntryAt(entry).getName();
            if (tag.equals(name)) {
                return manager.findFragmentByTag(tag);
            }
        }
        return null;
    }


    public void fragmentClear() {
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fragment = null;
        }
    }

    /**
     * Handler that runs Runnables from safePost at once, or copies them into mBuffer while paused;
     * resume replays the buffer in arrival order.
     */
    public static class PauseHandler extends Handler {
        /**
         * Volatile because pause and resume may be called from threads other than the one that
         * reads the flag in handleMessage.
         */
        private volatile boolean mIsPaused;
        private final Vector<Message> mBuffer = new Vector<>();

        private FragmentManager manager;

        public PauseHandler(Looper lp, FragmentManager manager) {
            super(lp);
            this.manager = manager;
        }


        /**
         * Resumes processing and replays the buffered messages.
         */
        final void resume() {
            PoiBaseLog.e(TAG, "resume and consume");
            mIsPaused = false;
            // The buffer is copied into a snapshot and then emptied, and the snapshot is replayed
            // in a posted Runnable. If the handler is paused again during the replay, the
            // remaining messages go back into the buffer instead of running.
            while (mBuffer.size() > 0 && !mIsPaused) {
                final List<Message> messageList = new ArrayList<>(mBuffer);
                mBuffer.clear();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsPaused) {
                            for (Message message : messageList) {
                                if (!mIsPaused) {
                                    processMessage(message);
                                    message.recycle();
                                } else {
                                    mBuffer.add(message);
                                }
                            }
                            // Runs the pops that the replay queued, so they take effect before
                            // later messages are handled.
                            manager.executePendingTransactions();
                        } else {
                            mBuffer.addAll(messageList);
                        }

                    }
                });
            }
        }

        /**
         * Pauses processing; messages handled while paused are buffered until resume.
         */
        final void pause() {
            PoiBaseLog.e(TAG, "pause");
            mIsPaused = true;
        }

        public boolean isPaused() {
            return mIsPaused;
        }

        /**
         * Runs the Runnable carried in the message.
         */
        protected void processMessage(Message msg) {
            PoiBaseLog.e(TAG, "processMessage");
            // msg.obj must be a Runnable, which safePost always supplies; any other object would
            // fail the cast.
            Runnable r = (Runnable) msg.obj;
            r.run();
        }

        @Override
        public final void handleMessage(Message msg) {
            if (mIsPaused) {
                // A copy is buffered because the Looper recycles the original message once
                // handleMessage returns; the replay recycles the copy after running it.
                Message m = Message.obtain(msg);
                mBuffer.add(m);
            } else {
                processMessage(msg);
            }
        }
    }

    public void safePost(Runnable runnable) {
        // The what value is 0 and is never read; only the Runnable in obj matters.
        Message m = Message.obtain(mPauseHandler, 0/* don't care */, runnable);
        mPauseHandler.sendMessage(m);
    }


    private FragmentManager.OnBackStackChangedListener mBackStackChangedListener;

    @Override
    public void onBackStackChanged() {
        if (mBackStackChangedListener != null) {
            mBackStackChangedListener.onBackStackChanged();
        }
    }

    @Override
    public int getFragmentCountInStack(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return 0;
        }

        int count = 0;
        for (int entry = manager.getBackStackEntryCount() - 1; entry >= 0; entry--) {
            String name = manager.getBackStackEntryAt(entry).getName();
            if (tag.equals(name)) {
                count++;
            }
        }
        return count;
    }
}
