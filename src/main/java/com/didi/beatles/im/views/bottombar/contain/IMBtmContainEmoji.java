/*
 * Builds the emoji panel of the bottom bar. It shows the emoji grid and hides the switch and
 * bottom list in the shared root view. The four-column grid adapter is created on the first data
 * update and reused afterwards. Taps on an emoji go to the callback, and after release() clears
 * it, taps are dropped.
 */
package com.didi.beatles.im.views.bottombar.contain;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.adapter.IMEmojiAdapter;
import com.didi.beatles.im.module.IMEmojiModule;
import com.didi.beatles.im.utils.IMEmotionInputDetector;
import com.didi.beatles.im.utils.IMViewUtil;
import com.didi.beatles.im.views.buttonView.IMSwitchView;

import java.util.List;

class IMBtmContainEmoji extends IMBaseBtmContain {
    private Callback callback;
    private RecyclerView mEmojiRecyclerView;
    private IMEmojiAdapter mEmojiAdapter;

    interface Callback {
        void sendEmoji(String emojiId, String emojiContent, String url);
    }

    IMBtmContainEmoji(View rootView) {
        super(rootView);

        initExpandView(rootView);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void release() {
        callback = null;
    }

    private void initExpandView(View rootView) {
        mEmojiRecyclerView = (RecyclerView) rootView.findViewById(R.id.emoji_recyclerview);
        mEmojiRecyclerView.setVisibility(View.VISIBLE);
        IMSwitchView switchView = (IMSwitchView) rootView.findViewById(R.id.im_bottombar_switch);
        switchView.setVisibility(View.GONE);

        View bottomListView = rootView.findViewById(R.id.bottom_list);
        bottomListView.setVisibility(View.GONE);
    }

    /**
     * Only the first call builds the grid; later calls just replace the adapter's list, so the
     * item height stays the one computed at that first build.
     */
    void updateEmojiData(List<IMEmojiModule> list) {
        if (null != mEmojiAdapter) {
            mEmojiAdapter.changeEmojiList(list);
        } else {
            initEmojiListView(list);
        }
    }

    private void initEmojiListView(List<IMEmojiModule> list) {
        if (null == mEmojiRecyclerView) return;

        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        mEmojiRecyclerView.setLayoutManager(layoutManager);

        // 键盘高度减去 50dp 后取一半，传给适配器
        int height = (IMEmotionInputDetector.keyboardHeight - IMViewUtil.dp2px(context, 50.0F)) / 2;

        mEmojiAdapter = new IMEmojiAdapter(context, height, list, new IMEmojiAdapter.IMEmojiViewOnClickListener() {
            @Override
            public void onClick(String characterId, String characterContent, String characterIconUri) {
                // The callback is null before setCallback or after release, and then a tap does
                // nothing.
                if (callback != null) {
                    callback.sendEmoji(characterId, characterContent, characterIconUri);
                }
            }
        });
        mEmojiRecyclerView.setAdapter(mEmojiAdapter);
    }
}
