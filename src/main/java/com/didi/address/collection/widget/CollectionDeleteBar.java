/*
 * Bottom bar for batch deletion with a select-all toggle and a delete button. The select-all label
 * flips between two states on each tap and reports the matching listener event, while the owner
 * pushes the current selection count in through updateDeleteNum and the select-all state through
 * updateSelectAll. Delete only reaches the listener when the pushed count is above zero. show
 * resets both controls to their empty state before making the bar visible.
 */
package com.didi.address.collection.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.address.R;

/**
 * 收藏页面批量删除操作bar
 */
public class CollectionDeleteBar extends LinearLayout
{

    private static final String TAG = "CollectionDeleteBar";

    public static final int STATE_SELECT_ALL_NORMAL = 0;

    public static final int STATE_SELECT_ALL_CANCEL = 1;

    /**
     * Public state of the select-all toggle: NORMAL means the label offers "select all", CANCEL
     * means it offers "cancel select all".
     */
    public int mState = STATE_SELECT_ALL_NORMAL;

    private TextView mTvSelectAll;

    private TextView mTvDelete;

    private DeleteBarListener mListener;

    /**
     * Last count pushed by updateDeleteNum; it gates the delete click and is never derived from
     * the list itself.
     */
    private int mTotalDeleteNum = 0;

    public CollectionDeleteBar(Context context)
    {
        super(context);
        initView();
    }

    public CollectionDeleteBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public CollectionDeleteBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
        View view = inflate(getContext(), R.layout.dolphin_collection_common_delete_bottom_bar, this);
        setOrientation(VERTICAL);
        mTvSelectAll = view.findViewById(R.id.tv_delete_bar_select_all);
        mTvDelete = view.findViewById(R.id.tv_delete_bar_delete);
        // Each tap flips the state and label first, then tells the listener, so the listener sees
        // the new state in mState.
        mTvSelectAll.setOnClickListener((v) -> {
            if (mState == STATE_SELECT_ALL_NORMAL) {
                mState = STATE_SELECT_ALL_CANCEL;
                mTvSelectAll.setText("取消全选");
                if (mListener != null) {
                    mListener.onSelectAll();
                }
            } else if (mState == STATE_SELECT_ALL_CANCEL) {
                mState = STATE_SELECT_ALL_NORMAL;
                mTvSelectAll.setText("全选");
                if (mListener != null) {
                    mListener.onSelectAllCancel();
                }
            }
        });
        mTvDelete.setOnClickListener((v) -> {
            // Guards against a click arriving while the count is zero even though the button is
            // also disabled then.
            if (mTotalDeleteNum <= 0) {
                return;
            }
            if (mListener != null) {
                mListener.onDeleteItems();
            }
        });
    }

    public void setDeleteBarListener(DeleteBarListener listener)
    {
        mListener = listener;
    }

    /**
     * Enables delete only for a positive count and puts the count in the label; e.g. 3 gives an
     * enabled "删除(3)", while 0 or a negative value gives a disabled plain "删除".
     */
    public void updateDeleteNum(int num)
    {
        mTotalDeleteNum = num;
        mTvDelete.setEnabled(num > 0);
        if (num <= 0) {
            mTvDelete.setText("删除");
        } else {
            mTvDelete.setText("删除("+ mTotalDeleteNum+ ")");
        }
    }

    /**
     * Syncs the toggle with the list, such as when the user selects every row by hand, without
     * calling the listener.
     */
    public void updateSelectAll(boolean isAll)
    {
        mState = isAll ? STATE_SELECT_ALL_CANCEL : STATE_SELECT_ALL_NORMAL;
        mTvSelectAll.setText(isAll ? "取消全选" : "全选");
    }

    /**
     * Clears the toggle and count each time the bar appears, so a previous session's selection
     * never carries over.
     */
    public void show()
    {
        updateSelectAll(false);
        updateDeleteNum(0);
        setVisibility(VISIBLE);
    }

    public void hide()
    {
        setVisibility(GONE);
    }

    public interface DeleteBarListener
    {
        void onSelectAll();

        void onSelectAllCancel();

        void onDeleteItems();
    }
}
