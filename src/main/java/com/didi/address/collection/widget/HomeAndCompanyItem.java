/*
 * A swipe-to-reveal list row for a home or company saved address. Its foreground container can be
 * dragged left with a ViewDragHelper to uncover delete and update buttons behind it. Touch events
 * pass from onInterceptTouchEvent and onTouchEvent into the helper, whose callback clamps the drag
 * and, on release, calls expand or close; computeScroll then advances the settle animation frame
 * by frame. onLayout records the resting and fully open positions that expand, close and the
 * release logic rely on. Other methods fill the title and content from an RpcPoi, switch between
 * normal and batch-delete display, and save the address and expandable flag across state restore.
 */
package com.didi.address.collection.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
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
import com.didi.sdk.util.TextUtil;
import com.sdk.poibase.model.RpcPoi;

public class HomeAndCompanyItem extends RelativeLayout {
    private ViewGroup mDragLayout = null;
    private View mDeleteButton = null;
    private View mUpdateButton = null;
    private ImageView mDeleteImage = null;
    private ImageView mTitleImage = null;
    private TextView mTitleText = null;
    private TextView mContentText = null;

    private RelativeLayout mOtherAddressTitle = null;
    private LinearLayout mAddAddressBtn = null;
    private View mSpaceView = null;

    private TextView mGuessAddress = null;

    private ViewDragHelper mViewDragHelper = null;
    /**
     * Resting position of the foreground container, taken from the latest layout pass; close
     * slides back here.
     */
    private Point mDragLayoutPoint = new Point();
    /**
     * Fully open position: the resting x shifted left by the combined widths of the delete and
     * update buttons, recomputed in every onLayout.
     */
    private Point mExpandDragLayoutPoint = new Point();
    private RpcPoi mCommonAddress = null;
    /**
     * Gates dragging, expand() and the delete icon shown by setDeleteState; close() ignores it.
     */
    private boolean mExpandable = false;
    /**
     * Updated only when the drag helper returns to idle, so during a drag or settle it still holds
     * the previous settled state.
     */
    private boolean mExpanded = false;

    private OnExpendListener mOnExpendListener = null;

    /**
     * When run, stretches the delete button to the foreground container's height, then unregisters
     * itself so the resize happens once; returning false while either view is null skips that
     * frame's draw and leaves the listener in place.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (HomeAndCompanyItem.this.mDragLayout == null || HomeAndCompanyItem.this.mDeleteButton == null) {
                return false;
            }
            HomeAndCompanyItem.this.mDragLayout.getViewTreeObserver().removeOnPreDrawListener(this);
            int height = HomeAndCompanyItem.this.mDragLayout.getHeight();
            ViewGroup.LayoutParams layoutParams = HomeAndCompanyItem.this.mDeleteButton.getLayoutParams();
            layoutParams.height = height;
            HomeAndCompanyItem.this.mDeleteButton.setLayoutParams(layoutParams);
            return true;
        }
    };

    private FrameLayout mFvMore;

    public HomeAndCompanyItem(Context context) {
        this(context, null);
    }

    public HomeAndCompanyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.dolphin_collection_home_company_item, this);
        this.mDragLayout = (ViewGroup) findViewById(R.id.common_address_container_layout);
        this.mDeleteImage = (ImageView) findViewById(R.id.image_delete);
        this.mTitleImage = (ImageView) findViewById(R.id.image_title);
        this.mTitleText = (TextView) findViewById(R.id.text_title);
        this.mContentText = (TextView) findViewById(R.id.text_content);
        this.mDeleteButton = findViewById(R.id.button_delete);
        this.mUpdateButton = findViewById(R.id.button_update);
        this.mOtherAddressTitle = (RelativeLayout) findViewById(R.id.others_address_title);
        this.mSpaceView = findViewById(R.id.space_view);
        this.mAddAddressBtn = (LinearLayout) findViewById(R.id.add_common_address_btn);
        this.mGuessAddress = (TextView) findViewById(R.id.guess_address_pop);
        this.mFvMore = (FrameLayout) findViewById(R.id.fl_collection_home_company_more);

        // Sensitivity 1.0 keeps the default touch slop. mViewDragCallback is declared further
        // down, but instance field initializers run before this constructor body, so it is already
        // set here.
        this.mViewDragHelper = ViewDragHelper.create(this, 1.0f, this.mViewDragCallback);
    }

    /**
     * Does nothing unless expandable. The listener is told before the animation starts;
     * smoothSlideViewTo only begins settling, and invalidate triggers computeScroll, which drives
     * the remaining frames.
     */
    public void expand() {
        if (this.mViewDragHelper != null && this.mExpandable) {
            if (this.mOnExpendListener != null) {
                this.mOnExpendListener.onExpend();
            }
            this.mViewDragHelper.smoothSlideViewTo(this.mDragLayout, this.mExpandDragLayoutPoint.x, this.mExpandDragLayoutPoint.y);
            invalidate();
        }
    }

    /**
     * Unlike expand, this is not gated by mExpandable, so an open row can still be closed after
     * expandability is turned off.
     */
    public void close() {
        if (this.mViewDragHelper != null) {
            this.mViewDragHelper.smoothSlideViewTo(this.mDragLayout, this.mDragLayoutPoint.x, this.mDragLayoutPoint.y);
            invalidate();
        }
    }

    /**
     * The delete icon can only become visible on an expandable row; a true argument on a
     * non-expandable row still hides it.
     */
    public void setDeleteState(boolean show) {
        if (this.mExpandable && show) {
            this.mDeleteImage.setVisibility(View.VISIBLE);
        } else {
            this.mDeleteImage.setVisibility(View.GONE);
        }
    }

    public boolean getDeleteState() {
        return this.mExpandable && this.mDeleteImage.getVisibility() == View.VISIBLE;
    }

    public void setDragClickListener(OnClickListener listener) {
        if (this.mDragLayout != null) {
            this.mDragLayout.setOnClickListener(listener);
        }
    }

    public void setOnAddCommonData(OnClickListener l) {
        if (mAddAddressBtn != null) {
            mAddAddressBtn.setOnClickListener(l);
        }
    }

    public void setOnClickGuessAddress(OnClickListener l) {
        if (mGuessAddress != null) {
            mGuessAddress.setOnClickListener(l);
        }
    }

    public void setMoreClickListener(OnClickListener l) {
        if (null != mFvMore) {
            mFvMore.setOnClickListener(l);
        }
    }

    /**
     * Enables or disables both text views and swaps the title icon to its matching normal or
     * disabled drawable.
     */
    private void setEnableState(boolean enable) {
        this.mTitleText.setEnabled(enable);
        this.mContentText.setEnabled(enable);
        this.updateTitleImage(enable);
    }

    /**
     * Only the "home" and "company" tags change the icon; any other tag, or a missing address or
     * base_info, leaves the current image as it is.
     */
    private void updateTitleImage(boolean enable) {
        String tagType;
        if (this.mCommonAddress != null && mCommonAddress.base_info != null) {
            tagType = mCommonAddress.base_info.srctag;
            if ("home".equals(tagType)) {
                this.mTitleImage.setImageResource(enable ? R.drawable.collection_home_common_address : R.drawable.collection_home_common_address_disable);
            } else if ("company".equals(tagType)) {
                this.mTitleImage.setImageResource(enable ? R.drawable.collection_company_common_address : R.drawable.collection_company_common_address_disable);
            }
        }
    }

    /**
     * The add button is hidden in both branches. In batch mode the title icon gives way to a
     * selection image that reflects the given selected state, and the more button is hidden.
     * Otherwise the row is only greyed out through setEnableState(false), with no selection image.
     */
    public void switchToBatchDeleteMode(boolean batchDeleteMode, boolean isBatchDeleteSelected) {
        mAddAddressBtn.setVisibility(View.GONE);
        if (batchDeleteMode) {
            mTitleImage.setVisibility(View.GONE);
            this.isBatchDeleteSelected = isBatchDeleteSelected;

            mDeleteImage.setVisibility(View.VISIBLE);
            if (this.isBatchDeleteSelected) {
                mDeleteImage.setImageResource(R.drawable.collection_address_delete_selected);
            } else {
                mDeleteImage.setImageResource(R.drawable.collection_address_delete_normal);
            }
            mFvMore.setVisibility(View.GONE);
        } else {
            setEnableState(false);
        }
    }

    /**
     * Undoes switchToBatchDeleteMode. The more button is visible only for an address with a
     * non-empty poi_id, which is a different test from the displayname check in setCommonAddress.
     */
    public void switchToNormalMode() {
        mAddAddressBtn.setVisibility(View.VISIBLE);
        mDeleteImage.setVisibility(GONE);

        mTitleImage.setVisibility(View.VISIBLE);
        mFvMore.setVisibility(isValidAddress() ? View.VISIBLE : GONE);
        setEnableState(true);
    }

    public boolean isBatchDeleteSelected() {
        return isBatchDeleteSelected;
    }

    /**
     * Updates only the flag and the selection image; visibility is left to
     * switchToBatchDeleteMode.
     */
    public void setBatchDeleteSelected(boolean batchDeleteSelected) {
        isBatchDeleteSelected = batchDeleteSelected;
        if (this.isBatchDeleteSelected) {
            mDeleteImage.setImageResource(R.drawable.collection_address_delete_selected);
        } else {
            mDeleteImage.setImageResource(R.drawable.collection_address_delete_normal);
        }
    }

    /**
     * A container sitting at x 0 counts as closed even if mExpanded is still stale from before;
     * otherwise the value from the last idle state is returned.
     */
    public boolean isExpanded() {
        if (this.mDragLayout.getLeft() == 0) {
            return false;
        }
        return this.mExpanded;
    }

    public void setDeleteClickListener(OnClickListener listener) {
        if (this.mDeleteButton != null) {
            this.mDeleteButton.setOnClickListener(listener);
        }
    }

    public void setUpdateClickListener(OnClickListener listener) {
        if (this.mUpdateButton != null) {
            this.mUpdateButton.setOnClickListener(listener);
        }
    }

    public void setExpandable(boolean expandable) {
        this.mExpandable = expandable;
    }

    /**
     * The address is stored even when null, but views change only for the "home" and "company"
     * tags. An empty displayname shows the setup prompt and hides the more button; a non-empty one
     * shows the name and the button.
     */
    public void setCommonAddress(RpcPoi commonAddress) {
        this.mCommonAddress = commonAddress;
        String tagType;
        if (this.mCommonAddress != null && mCommonAddress.base_info != null) {
            tagType = mCommonAddress.base_info.srctag;
            if ("home".equals(tagType)) {
                this.mTitleText.setText(getContext().getString(R.string.info_home_text));
                this.mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
                if (TextUtil.isEmpty(this.mCommonAddress.base_info.displayname)) {
                    this.mContentText.setText(getContext().getString(R.string.info_setting_home_and_company_text));
                    mFvMore.setVisibility(GONE);
                } else {
                    this.mContentText.setText(this.mCommonAddress.base_info.displayname);
                    mFvMore.setVisibility(VISIBLE);
                }
                this.mTitleImage.setImageResource(R.drawable.collection_home_common_address);
            } else if ("company".equals(tagType)) {
                this.mTitleText.setText(getContext().getString(R.string.info_company_text));
                this.mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
                if (TextUtil.isEmpty(this.mCommonAddress.base_info.displayname)) {
                    this.mContentText.setText(getContext().getString(R.string.info_setting_home_and_company_text));
                    mFvMore.setVisibility(GONE);
                } else {
                    this.mContentText.setText(this.mCommonAddress.base_info.displayname);
                    mFvMore.setVisibility(VISIBLE);
                }
                this.mTitleImage.setImageResource(R.drawable.collection_company_common_address);
            }
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.mDragLayoutPoint.x = this.mDragLayout.getLeft();
        this.mDragLayoutPoint.y = this.mDragLayout.getTop();
        // Example: with delete and update buttons 80 px wide each and the container at left 0, the
        // open x is 0 - 80 - 80 = -160.
        this.mExpandDragLayoutPoint.x = this.mDragLayout.getLeft() - this.mDeleteButton.getWidth() - this.mUpdateButton.getWidth();
        this.mExpandDragLayoutPoint.y = this.mDragLayout.getTop();
    }

    public void computeScroll() {
        // Keeps animating only while the helper still has settling to do.
        if (this.mViewDragHelper != null && this.mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Non-expandable rows use plain RelativeLayout interception. On up or cancel the helper is
     * reset and the event is not intercepted, so a tap still reaches the child's click listener.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mExpandable || this.mViewDragHelper == null) {
            return super.onInterceptTouchEvent(ev);
        }
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            this.mViewDragHelper.cancel();
            return false;
        }

        // The helper starts intercepting once a horizontal move on the captured child passes the
        // touch slop.
        return this.mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * Returning true consumes any down event that reaches this view, so the rest of the gesture
     * keeps arriving here even when the row is not expandable.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.mExpandable && this.mViewDragHelper != null) {
            this.mViewDragHelper.processTouchEvent(event);
        }
        return true;
    }

    private ViewDragHelper.Callback mViewDragCallback = new ViewDragHelper.Callback() {
        // Only the foreground container can be captured; the buttons behind it never move.
        public boolean tryCaptureView(View child, int pointerId) {
            return HomeAndCompanyItem.this.mDragLayout == child;
        }

        public void onViewDragStateChanged(int state) {
            // On settling, mExpanded is derived from the final x: 0 means closed, anything else
            // means open.
            if (state == ViewDragHelper.STATE_IDLE) {
                if (HomeAndCompanyItem.this.mDragLayout.getLeft() == 0) {
                    HomeAndCompanyItem.this.mExpanded = false;
                } else {
                    HomeAndCompanyItem.this.mExpanded = true;
                }
            }
        }

        // Keeps left within [-(deleteWidth + updateWidth), 0]. With 80 px buttons, a proposed left
        // of -200 returns -160, 30 returns 0 and -50 stays -50. Any other child is pinned at 0.
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == HomeAndCompanyItem.this.mDragLayout) {
                if (HomeAndCompanyItem.this.mDeleteButton.getWidth() + left + HomeAndCompanyItem.this.mUpdateButton.getWidth() < 0) {
                    return -HomeAndCompanyItem.this.mDeleteButton.getWidth() - HomeAndCompanyItem.this.mUpdateButton.getWidth();
                }
                if (left > 0) {
                    return 0;
                }
                return left;
            }
            return 0;
        }

       // A rightward fling closes and a leftward fling opens. With zero velocity the position
       // decides: with an open x of -160 and a rest x of 0, the threshold is -80, so a release at
       // -100 expands and one at -40 closes.
       public void onViewReleased(View child, float xVel, float yVel) {
            if (child == HomeAndCompanyItem.this.mDragLayout) {
                if (xVel > 0.0F) {
                    HomeAndCompanyItem.this.close();
                } else if (xVel < 0.0F) {
                    HomeAndCompanyItem.this.expand();
                } else if (HomeAndCompanyItem.this.mDragLayout.getLeft() <= (HomeAndCompanyItem.this.mExpandDragLayoutPoint.x - HomeAndCompanyItem.this.mDragLayoutPoint.x) / 2) {
                    HomeAndCompanyItem.this.expand();
                } else {
                    HomeAndCompanyItem.this.close();
                }
            }
        }

        // A positive range is what lets the helper detect horizontal slop on this child, and it
        // sets the settle animation's scale.
        public int getViewHorizontalDragRange(View child) {
            return HomeAndCompanyItem.this.mDeleteButton.getWidth() + HomeAndCompanyItem.this.mUpdateButton.getWidth();
        }
    };

    /**
     * Selection state used only in batch-delete mode; it is read and written through
     * isBatchDeleteSelected and setBatchDeleteSelected.
     */
    private boolean isBatchDeleteSelected = false;


    /**
     * Only the address and the expandable flag survive; drag position, expanded state and batch
     * mode are not saved. The boolean is stored as 1 or 0 because it is written with writeInt.
     */
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.savedCommonAddress = mCommonAddress;
        ss.savedExpandable = mExpandable ? 1 : 0;

        return ss;
    }


    /**
     * The address goes back through setCommonAddress so that title, content and icon are rebuilt,
     * not just the field.
     */
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;

            super.onRestoreInstanceState(ss.getSuperState());
            setCommonAddress(ss.savedCommonAddress);
            setExpandable(ss.savedExpandable != 0);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it unchanged.
     */
    public void setShowOthersAddressTitle(int visible) {
        if (mOtherAddressTitle == null) {
            return;
        }
        mOtherAddressTitle.setVisibility(visible);
    }

    public void setShowSpaceView(int visible) {
        if (mSpaceView == null) {
            return;
        }
        mSpaceView.setVisibility(visible);
    }

    /**
     * The guess popup is hidden when the POI, its base_info or its displayname is missing or
     * empty.
     */
    public void setGuessAddress(RpcPoi poi) {
        if (poi == null || poi.base_info == null || TextUtils.isEmpty(poi.base_info.displayname)) {
            mGuessAddress.setVisibility(View.GONE);
        } else {
            mGuessAddress.setText(poi.base_info.displayname);
            mGuessAddress.setVisibility(View.VISIBLE);
        }
    }

    public void setOnExpendListener(OnExpendListener listener) {
        this.mOnExpendListener = listener;
    }

    /**
     * An address counts as valid only when it has a non-empty poi_id.
     */
    private boolean isValidAddress() {
        if (mCommonAddress != null && mCommonAddress.base_info != null) {
            String id = mCommonAddress.base_info.poi_id;
            return !TextUtils.isEmpty(id);
        }
        return false;
    }

    /**
     * Parcelable holder for the row's saved state, layered on top of the view's base saved state.
     */
    public static class SavedState extends BaseSavedState {

        RpcPoi savedCommonAddress = null;
        int savedExpandable = 0;

        /**
         * Constructor called from {@link HomeAndCompanyItem#onSaveInstanceState()}
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            // Reads must mirror writeToParcel in order: base state first, then the serialized
            // address, then the flag. The cast relies on RpcPoi having been written with
            // writeSerializable.
            savedCommonAddress = (RpcPoi) in.readSerializable();
            savedExpandable = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(savedCommonAddress);
            dest.writeInt(savedExpandable);

        }

        /**
         * Static CREATOR field that the Parcelable contract uses to rebuild SavedState through the
         * private Parcel constructor.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
