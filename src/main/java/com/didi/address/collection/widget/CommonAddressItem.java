/*
 * Swipeable row for one collected address. Dragging the inner container left with ViewDragHelper
 * reveals a delete button behind it, and a release settles the row fully open or closed. onLayout
 * records the closed and open positions. A one-shot pre-draw listener matches the delete button's
 * height to the row. Swiping only works while the row is marked expandable. A separate
 * batch-delete mode swaps the "more" button and title icon for a selection image whose checked
 * state the owner sets. The address and the expandable flag survive instance-state save and
 * restore, but the open/closed position does not.
 */
package com.didi.address.collection.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.didi.address.R;
import com.didi.address.collection.interfaces.OnExpendListener;
import com.sdk.poibase.model.RpcPoi;

public class CommonAddressItem extends RelativeLayout {

    /**
     * The container that actually slides; the delete button sits underneath it.
     */
    public ViewGroup mDragLayout = null;
    private View mDeleteButton = null;
    private ImageView mDeleteImage = null;
    private ImageView mTitleImage = null;
    private TextView mTitleText = null;
    private TextView mContentText = null;
    private FrameLayout mFvMore;
    private ViewDragHelper mViewDragHelper = null;

    /**
     * Closed position of the container, refreshed on every layout.
     */
    private Point mDragLayoutPoint = new Point();
    /**
     * Open position: the closed left edge moved left by the delete button's width.
     */
    private Point mExpandDragLayoutPoint = new Point();
    private RpcPoi mCommonAddress = null;
    /**
     * Gates swiping, expand and touch interception; close still works when this is false.
     */
    private boolean mExpandable = false;
    /**
     * Only updated when a drag or settle comes to rest, so it can lag behind the row during an
     * animation.
     */
    private boolean mExpanded = false;

    public LinearLayout contentLayout;

    private OnExpendListener mOnExpendListener = null;

    public CommonAddressItem(Context context) {
        this(context, null);
    }

    public CommonAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.dolphin_collection_common_address_list_item, this);

        mDragLayout = this.findViewById(R.id.common_address_container_layout);
        // Registered before the first layout so the delete button gets its height before anything
        // is drawn.
        mDragLayout.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        contentLayout = this.findViewById(R.id.common_address_content);
        mDeleteImage = this.findViewById(R.id.image_delete);
        mTitleImage = this.findViewById(R.id.image_title);
        mTitleText = this.findViewById(R.id.text_title);
        mContentText = this.findViewById(R.id.text_content);
        mDeleteButton = this.findViewById(R.id.button_delete);
        mFvMore = this.findViewById(R.id.fl_common_more);

        // Sensitivity 1.0 is ViewDragHelper's default touch-slop scaling; the helper drives the
        // drag of this view's children through mViewDragCallback.
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, mViewDragCallback);
    }

    /**
     * Does nothing unless the row is expandable. The listener is notified before the slide starts,
     * and invalidate starts the computeScroll loop that animates it.
     */
    public void expand() {
        if (mViewDragHelper != null && mExpandable) {
            if (mOnExpendListener != null) {
                mOnExpendListener.onExpend();
            }
            mViewDragHelper.smoothSlideViewTo(mDragLayout, mExpandDragLayoutPoint.x, mExpandDragLayoutPoint.y);
            invalidate();
        }
    }

    /**
     * Slides back to the closed position whether or not the row is expandable, so a row can be
     * closed after swiping is turned off.
     */
    public void close() {
        if (mViewDragHelper != null) {
            mViewDragHelper.smoothSlideViewTo(mDragLayout, mDragLayoutPoint.x, mDragLayoutPoint.y);
            invalidate();
        }
    }

    /**
     * True only when the row is expandable and currently in batch-delete mode, meaning the
     * selection image is showing.
     */
    public boolean getDeleteState() {
        return mExpandable && mDeleteImage.getVisibility() == View.VISIBLE;
    }

    /**
     * 进入批量删除模式
     *
     * @param deleteState true 进入批量删除模式; false 正常模式
     */
    public void setBatchDeleteState(boolean deleteState) {
        if (deleteState) {
            mFvMore.setVisibility(View.GONE);
            mDeleteImage.setVisibility(View.VISIBLE);
            mTitleImage.setVisibility(View.GONE);
        } else {
            mFvMore.setVisibility(View.VISIBLE);
            mDeleteImage.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selection flag for batch-delete mode; setBatchDeleteSelected keeps it in step with the
     * selection image.
     */
    private boolean isBatchDeleteSelected = false;

    public boolean isBatchDeleteSelected() {
        return isBatchDeleteSelected;
    }

    public void setBatchDeleteSelected(boolean batchDeleteSelected) {
        isBatchDeleteSelected = batchDeleteSelected;
        mDeleteImage.setImageResource(batchDeleteSelected ? R.drawable.collection_address_delete_selected :
                R.drawable.collection_address_delete_normal);
    }

    public void setDragClickListener(View.OnClickListener clickListener) {
        if (mDragLayout != null) {
            mDragLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * A container resting at left 0 always counts as closed, even if mExpanded has not been
     * updated yet.
     */
    public boolean isExpanded() {
        if (mDragLayout.getLeft() == 0) {
            return false;
        }
        return mExpanded;
    }

    public void setDeleteClickListener(View.OnClickListener clickListener) {
        if (mDeleteButton != null) {
            mDeleteButton.setOnClickListener(clickListener);
        }
    }

    public void setMoreClickListener(View.OnClickListener clickListener) {
        if (mFvMore != null) {
            mFvMore.setOnClickListener(clickListener);
        }
    }

    public void setExpandable(boolean expandable) {
        mExpandable = expandable;
    }

    /**
     * Null or empty fields leave the current title and address text unchanged. Only non-empty
     * display name and address values are written.
     */
    public void setCommonAddress(RpcPoi commonAddress) {
        mCommonAddress = commonAddress;

        if (commonAddress != null &&
                commonAddress.base_info != null &&
                mCommonAddress != null &&
                mCommonAddress.base_info != null) {

            if (!TextUtils.isEmpty(mCommonAddress.base_info.displayname)) {
                mTitleText.setText(mCommonAddress.base_info.displayname);
            }

            if (!TextUtils.isEmpty(mCommonAddress.base_info.address)) {
                mContentText.setText(mCommonAddress.base_info.address);
            }
        }
    }

    /**
     * Recomputes both drag targets after each layout; e.g. container left 0 and a delete button
     * 200 px wide give a closed x of 0 and an open x of -200.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mDragLayoutPoint.x = mDragLayout.getLeft();
        mDragLayoutPoint.y = mDragLayout.getTop();
        mExpandDragLayoutPoint.x = mDragLayout.getLeft() - mDeleteButton.getWidth();
        mExpandDragLayoutPoint.y = mDragLayout.getTop();
    }

    /**
     * ViewDragHelper animates in steps, and each frame asks for another until continueSettling
     * reports the settle is done.
     */
    @Override
    public void computeScroll() {
        // Keeps invalidating until the settle finishes.
        if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * When swiping is off, children handle touches normally. Otherwise UP or CANCEL resets the
     * helper and does not intercept, so a plain tap still reaches the container's click listener.
     * Other events are handed to the helper, which intercepts once it detects a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mExpandable || mViewDragHelper == null) {
            return super.onInterceptTouchEvent(event);
        }

        final int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mViewDragHelper.cancel();
            return false;
        }

        return mViewDragHelper.shouldInterceptTouchEvent(event);
    }

    /**
     * Returning true keeps this view as the target for the rest of the gesture, so the helper
     * keeps getting MOVE and UP events after interception.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mExpandable) {
            if (mViewDragHelper != null) {
                mViewDragHelper.processTouchEvent(event);
            }
        }

        return true;// 这里不能为false
    }

    /**
     * Runs once to give the delete button the container's height. If either view is missing it
     * cancels this draw pass and stays registered to try again on the next one.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {

            if (mDragLayout == null || mDeleteButton == null) {
                return false;
            }

            mDragLayout.getViewTreeObserver().removeOnPreDrawListener(this);
            int height = mDragLayout.getHeight();
            ViewGroup.LayoutParams params = mDeleteButton.getLayoutParams();
            params.height = height;
            mDeleteButton.setLayoutParams(params);
            return true;
        }
    };

    /**
     * Restricts dragging to the container, keeps it between the open and closed positions, and
     * decides on release which way it settles.
     */
    private ViewDragHelper.Callback mViewDragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {

            if (mDragLayout == child) {
                return true;
            }

            return false;
        }

        // Records the open/closed result only once motion has fully stopped.
        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                if (mDragLayout.getLeft() == 0) {
                    mExpanded = false;
                } else {
                    mExpanded = true;
                }
            }
        }

        // Limits the container to the range from minus the delete width up to 0; with a 200 px
        // button, left -250 becomes -200, left 30 becomes 0, and -80 is kept. Any other child is
        // pinned at 0.
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int newLeft = 0;

            if (child == mDragLayout) {
                if (mDeleteButton.getWidth() + left < 0) {
                    newLeft = -mDeleteButton.getWidth();
                } else if (left > 0) {
                    newLeft = 0;
                } else {
                    newLeft = left;
                }
            }
            return newLeft;
        }

        // A rightward fling closes the row and a leftward fling opens it. With no velocity the row
        // opens past the halfway point; e.g. with a closed x of 0 and an open x of -200 the
        // threshold is -100, so a left edge of -120 opens and -60 closes.
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == mDragLayout) {
                if (xvel > 0) {
                    close();
                } else if (xvel < 0) {
                    expand();
                } else if (mDragLayout.getLeft() <=
                        (mExpandDragLayoutPoint.x - mDragLayoutPoint.x) / 2) {
                    expand();
                } else {
                    close();
                }
            }
        }

        // A non-zero range lets the helper treat horizontal movement on the container as a drag.
        @Override
        public int getViewHorizontalDragRange(View child) {
            return mDeleteButton.getWidth();
        }
    };

    /**
     * Holds the address and the expandable flag as 1 or 0. Fields are read from the parcel in the
     * same order writeToParcel writes them: address first, then the flag.
     */
    public static class SavedState extends BaseSavedState {

        RpcPoi savedCommonAddress = null;
        int savedExpandable = 0;

        private SavedState(Parcel parcel) {
            super(parcel);

            // RpcPoi travels as a Serializable, so it has to be serializable for the save to
            // succeed.
            savedCommonAddress = (RpcPoi) parcel.readSerializable();
            savedExpandable = parcel.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(savedCommonAddress);
            out.writeInt(savedExpandable);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);
        ss.savedCommonAddress = mCommonAddress;
        ss.savedExpandable = mExpandable ? 1 : 0;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not produced by this class, such as the plain BaseSavedState, goes straight to the
        // superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Reapplies the address through setCommonAddress so the title and content text are
        // refreshed too.
        setCommonAddress(ss.savedCommonAddress);
        setExpandable(ss.savedExpandable == 0 ? false : true);
    }

    public void setOnExpendListener(OnExpendListener onExpendListener) {
        this.mOnExpendListener = onExpendListener;
    }
}
