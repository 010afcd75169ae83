/*
 * A bottom navigation tab that inflates its own icon-and-text layout. It reads the tag, label,
 * drawable, animation resource id and optional icon size from XML attributes. setSelected switches
 * between a bold label with the animation playing and a normal label with the static drawable
 * reloaded. A badge animation can be shown only while the tab is not selected.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.garmetro.charge.R;
import com.garmetro.charge.databinding.ModuleWidgetLayoutBottomItemBinding;

public class BottomItem extends LinearLayout {

  public String mFragmentTag;
  public String mItemName;
  public Drawable mItemDrawable;

  protected ModuleWidgetLayoutBottomItemBinding mBinding;
  public Fragment mFragment;
  private float mImageWidth;
  private float mImageHeight;

  public int mItemLottieResId;

  public BottomItem(Context context) {
    this(context, null);
  }

  public BottomItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BottomItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Missing attributes fall back to null, 0 or 0f; a width or height of 0 leaves the inflated
    // icon size as it is.
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomItem, defStyleAttr, 0);
    // indices into R.styleable.BottomItem
    mFragmentTag = a.getString(2);
    mItemName = a.getString(5);
    mItemDrawable = a.getDrawable(3);
    mItemLottieResId = a.getResourceId(4, 0);
    mImageWidth = a.getDimension(1, 0);
    mImageHeight = a.getDimension(0, 0 );
    a.recycle();
    initSelf(context);
  }


  private void initSelf(Context context) {
    // Inflating with attachToRoot true adds the layout as this view's child. Sizes are written
    // into the existing layout params after rounding, so 23.6 px becomes 24.
    mBinding = ModuleWidgetLayoutBottomItemBinding.bind(LayoutInflater.from(context).inflate(R.layout.module_widget_layout_bottom_item, this, true));
    mBinding.text.setText(mItemName);
    mBinding.image.setImageDrawable(mItemDrawable);
    if (mImageWidth > 0) {
      mBinding.image.getLayoutParams().width = Math.round(mImageWidth);
    }
    if (mImageHeight > 0) {
      mBinding.image.getLayoutParams().height = Math.round(mImageHeight);
    }
  }

  @Override
  protected void onFinishInflate() {
    // This runs only when the tab is inflated from XML, so a tab built in code keeps
    // LinearLayout's default orientation and gravity.
    super.onFinishInflate();
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER);
  }


  public void setItemLottieResId(int id){
    mItemLottieResId = id;
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    // Selecting hides both badges, and the animation plays only when a nonzero resource id was
    // set. Deselecting clears the animation and reloads the plain drawable through Glide.
    if (selected) {
      mBinding.tvBadge.setVisibility(GONE);
      mBinding.lottieBadge.setVisibility(GONE);
      mBinding.text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
      if (mItemLottieResId != 0) {
        mBinding.image.setAnimation(mItemLottieResId);
        mBinding.image.playAnimation();
      }
    } else {
      mBinding.text.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
      mBinding.image.clearAnimation();
      if (getContext() != null) {
        Glide.with(getContext()).load(mItemDrawable).into(mBinding.image);
      }
    }
  }

  protected void setBadgeAnimation(int jsonResId) {
    mBinding.lottieBadge.setAnimation(jsonResId);
  }

  public void setShowLottieBadge(boolean needShow) {
    // A selected tab never shows the badge, and a later setSelected(true) hides it again.
    if (needShow && !isSelected()) {
      mBinding.lottieBadge.setVisibility(VISIBLE);
      mBinding.lottieBadge.playAnimation();
    } else {
      mBinding.lottieBadge.setVisibility(GONE);
    }
  }

}
