/*
 * Builds a map marker bitmap for a road-blockage bubble from a BlockBubbleSetting and one of four
 * walk directions. createView inflates a fresh layout, then lets changeViewStyle pick one of six
 * view styles from the section type, whether a thumbnail exists and whether the second text is
 * empty. The background, image, texts and margins for that style are applied before the layout is
 * rendered to a bitmap. The same style and direction then choose the anchor fractions and the
 * padding rectangle handed to BitmapDescriptorFactory. Every helper is static and touches only the
 * views inflated for the current call, so no state is shared between calls.
 */
package com.didi.map.base.newbubble.mapbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.base.bubble.BlockBubbleSetting;
import com.didi.map.mapbase.R;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.widget.RoundImageView;

/**
 * 道路挤占点提示 view
 */
public final class BlockViewFactory {
    private static final String TAG = "BlockViewFactory";
    /**
     * Style codes returned by changeViewStyle and compared by every later step. getAnchor tests 0
     * and 1 as literals, so renumbering these would also require changing that method.
     */
    private static final int VIEW_STYLE_NORMAL = 0; // 只显示文字
    private static final int VIEW_STYLE_ALIVE = 1; // 实时封路
    private static final int VIEW_STYLE_MIX_WITH_IMG_WITH_ONE = 2; // 图片 + 替代一条线
    private static final int VIEW_STYLE_MIX_WITH_IMG_WITH_TWO = 3; // 图片 + 两条线
    private static final int VIEW_STYLE_MIX_WITHOUT_IMG_WITH_ONE = 4; // 替代一条线
    private static final int VIEW_STYLE_MIX_WITHOUT_IMG_WITH_TWO = 5; // 两条线

    /**
     * Only static members exist; the private constructor keeps the class from being instantiated.
     */
    private BlockViewFactory() {
    }

    // walkDirection: 5 = left top, 6 = left bottom, 7 = right top, 8 = right bottom
    public static AnchorBitmapDescriptor createView(Context context, BlockBubbleSetting blockBubbleSetting, int walkDirection) {
        // type starts as the raw section type and may be downgraded below. Only changeViewStyle
        // reads it; later steps go by the returned style.
        int type = blockBubbleSetting.trafficSectionType;
        // type 5 is BLOCK_TYPE_JAM_IMAGE, type 0 the normal style
        if (blockBubbleSetting.trafficSectionType == 5 && blockBubbleSetting.thumbnailBitmap == null) {
            HWLog.i(TAG, "type = BLOCK_TYPE_JAM_IMAGE" + " and no bitmap, use normal view style.");
            // After this downgrade an image bubble with no thumbnail takes the text-only normal
            // layout, since no bitmap would ever be set on blockImg.
            type = 0;
        }

        Bitmap traffic = blockBubbleSetting.thumbnailBitmap;
        boolean isNight = blockBubbleSetting.isNight;


        // A new view tree is inflated on every call, so the layout rules and margins added later
        // never carry over from an earlier bubble.
        View view = LayoutInflater.from(context).inflate(R.layout.bubble_block_layout, null);
        // If inflation yields nothing, createView returns null instead of a descriptor, so callers
        // must handle a null result.
        if (view == null) {
            return null;
        }

        // These casts require bubble_block_layout to hold these ids with these view types. The
        // helpers later also cast the children's layout params to RelativeLayout.LayoutParams.
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.root_view);
        RoundImageView blockImg = (RoundImageView) view.findViewById(R.id.block_img);
        blockImg.a(DisplayUtils.dip2px(context, 6.0f), false);
        TextView eda = (TextView) view.findViewById(R.id.tv_eda);
        TextView eta = (TextView) view.findViewById(R.id.tv_eta);
        TextView mixEda = (TextView) view.findViewById(R.id.tv_mix_eda);
        TextView mixEta = (TextView) view.findViewById(R.id.tv_mix_eta);

        // secondTextIsEmpty is true for both null and "". changeViewStyle returns the style code
        // and also changes the visibility and RelativeLayout rules of the five views, so it must
        // run before setText, setMargin and the bitmap conversion.
        int viewStyle = changeViewStyle(type,
                traffic != null,
                TextUtils.isEmpty(blockBubbleSetting.secondText),
                blockImg, eda, eta,
                mixEda, mixEta);
        // The background follows the resolved style, not the raw type, so a downgraded image
        // bubble gets the normal background.
        rl.setBackgroundResource(getBackgroundRes(viewStyle, isNight, walkDirection));
        if (traffic != null) {
            blockImg.setImageBitmap(traffic);
        }
        setText(viewStyle, blockBubbleSetting, eda, eta, mixEda, mixEta);
        setMargin(context, viewStyle, blockImg, eda, eta, mixEda, mixEta);

        // Rendering must come after every layout change, because the bitmap captures the view as
        // it is laid out at this point. The anchor needs the rendered width and height, so it is
        // computed afterwards.
        Bitmap bitmap = BitmapUtil.convertViewToBitmap(rl);
        float[] anchor = getAnchor(context, bitmap.getWidth(), bitmap.getHeight(), walkDirection, viewStyle);
        // This is null when walkDirection is outside 5 to 8, and it is passed on as is.
        Rect paddingRect = getPaddingRect(context, viewStyle, walkDirection);
        return BitmapDescriptorFactory.fromBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), anchor[0], anchor[1], paddingRect, true);
    }

    /**
     * Picks a padding rectangle in pixels from one of three dp sets (normal, alive, mix) and
     * mirrors it per direction. Bottom directions 6 and 8 swap the top and bottom values, and
     * right directions 7 and 8 swap left and right. For example, NORMAL with direction 8 yields
     * Rect(23dp, 27dp, 9dp, 6dp) in the constructor's left, top, right, bottom order. Any other
     * direction falls through to null.
     */
    private static Rect getPaddingRect(Context context, int viewStyle, int walkDirection) {
        if (viewStyle == VIEW_STYLE_NORMAL) {//NORMAL
            int left = DisplayUtils.dip2px(context, 9);
            int bottom = DisplayUtils.dip2px(context, 27);
            int right = DisplayUtils.dip2px(context, 23);
            int top = DisplayUtils.dip2px(context, 6);
            if (walkDirection == 6) {
                return new Rect(left, bottom, right, top);
            } else if (walkDirection == 5) {
                return new Rect(left, top, right, bottom);
            } else if (walkDirection == 8) {
                return new Rect(right, bottom, left, top);
            } else if (walkDirection == 7) {
                return new Rect(right, top, left, bottom);
            }
        } else if (viewStyle == VIEW_STYLE_ALIVE) { // ALIVE
            int left = DisplayUtils.dip2px(context, 10);
            int bottom = DisplayUtils.dip2px(context, 27);
            int right = DisplayUtils.dip2px(context, 23);
            int top = DisplayUtils.dip2px(context, 7);
            if (walkDirection == 6) {
                return new Rect(left, bottom, right, top);
            } else if (walkDirection == 5) {
                return new Rect(left, top, right, bottom);
            } else if (walkDirection == 8) {
                return new Rect(right, bottom, left, top);
            } else if (walkDirection == 7) {
                return new Rect(right, top, left, bottom);
            }
        } else { // MIX
            int left = DisplayUtils.dip2px(context, 9);
            int bottom = DisplayUtils.dip2px(context, 20);
            int right = DisplayUtils.dip2px(context, 23);
            int top = DisplayUtils.dip2px(context, 13);
            if (walkDirection == 6) {
                return new Rect(left, bottom, right, top);
            } else if (walkDirection == 5) {
                // In the mix set the top directions 5 and 7 do not reuse the 13dp and 20dp values.
                // They use a 6dp top and a 27dp bottom instead, the same vertical padding as the
                // normal set.
                return new Rect(left, DisplayUtils.dip2px(context, 6), right, DisplayUtils.dip2px(context, 27));
            } else if (walkDirection == 8) {
                return new Rect(right, bottom, left, top);
            } else if (walkDirection == 7) {
                return new Rect(right, DisplayUtils.dip2px(context, 6), left, DisplayUtils.dip2px(context, 27));
            }
        }
        return null;
    }

    /**
     * Turns a pixel offset from one corner of the bubble into anchor fractions of the rendered
     * bitmap. The type parameter receives the view style, so 0 and 1 here mean NORMAL and ALIVE.
     * The mix styles use a 7dp vertical offset for bottom directions and 14dp for top directions.
     */
    private static float[] getAnchor(Context context, int width, int height, int walkDirection, int type) {
        float x;
        float y;
        // Branches on the view style, so the offsets match the layout and padding of that style.
        if (type == 0) { // NORMAL
            x = DisplayUtils.dip2px(context, 10);
            y = DisplayUtils.dip2px(context, 13);
        } else if (type == 1) {//ALIVE
            x = DisplayUtils.dip2px(context, 9);
            y = DisplayUtils.dip2px(context, 12);
        } else { // MIX
            if (walkDirection == 6 || walkDirection == 8) {
                x = DisplayUtils.dip2px(context, 10);
                y = DisplayUtils.dip2px(context, 7);
            } else {
                x = DisplayUtils.dip2px(context, 10);
                y = DisplayUtils.dip2px(context, 14);
            }
        }
        // Left directions 5 and 6 measure x from the right edge (1 - x/width), and right
        // directions 7 and 8 from the left edge. Bottom directions 6 and 8 measure y from the top
        // edge, and top directions from the bottom edge. Example: direction 6 with x at 20 px, y
        // at 26 px and a 200 by 80 bitmap gives realX = 1 - 0.1 = 0.9 and realY = 0.325. Float
        // division keeps these fractional. Directions outside 5 to 8 leave both at 0.
        float realX = 0;
        float realY = 0;
        if (walkDirection == 6) {
            realX = realX + 1 - x / width;
            realY = realY + y / height;
        } else if (walkDirection == 5) {
            realX = realX + 1 - x / width;
            realY = realY + 1 - y / height;
        } else if (walkDirection == 8) {
            realX = realX + x / width;
            realY = realY + y / height;
        } else if (walkDirection == 7) {
            realX = realX + x / width;
            realY = realY + 1 - y / height;
        }
        return new float[]{realX, realY};
    }

    /**
     * Sets pixel margins through RelativeLayout params, only on the views the chosen style shows;
     * views a style hides are left untouched. It must run after changeViewStyle and before
     * rendering. In the alive style, eda's -4.5dp bottom margin pulls eta, which sits BELOW eda,
     * up by that amount.
     */
    private static void setMargin(Context context, int viewStyle,
                                  ImageView blockImg,
                                  TextView eda,
                                  TextView eta,
                                  TextView mixEda,
                                  TextView mixEta) {
        if (viewStyle == VIEW_STYLE_NORMAL) { // NORMAL
            // eta gets no left margin because it is placed RIGHT_OF eda, whose 5dp right margin
            // already spaces the two texts.
            int left = DisplayUtils.dip2px(context, 5);
            int top = DisplayUtils.dip2px(context, 1);
            int right = DisplayUtils.dip2px(context, 5);
            int bottom = DisplayUtils.dip2px(context, 1);
            ((RelativeLayout.LayoutParams) eda.getLayoutParams()).setMargins(left, top, right, bottom);
            ((RelativeLayout.LayoutParams) eta.getLayoutParams()).setMargins(0, top, right, bottom);
        } else if (viewStyle == VIEW_STYLE_ALIVE) {//ALIVE
            ((RelativeLayout.LayoutParams) blockImg.getLayoutParams()).setMargins(DisplayUtils.dip2px(context, 5.5f),
                    DisplayUtils.dip2px(context, 5.5f),
                    DisplayUtils.dip2px(context, 2.5f),
                    DisplayUtils.dip2px(context, 5.5f));
            ((RelativeLayout.LayoutParams) eda.getLayoutParams()).setMargins(0,
                    DisplayUtils.dip2px(context, 1.5f),
                    DisplayUtils.dip2px(context, 5.5f),
                    DisplayUtils.dip2px(context, -4.5f));
            ((RelativeLayout.LayoutParams) eta.getLayoutParams()).setMargins(0,
                    0,
                    DisplayUtils.dip2px(context, 5.5f),
                    DisplayUtils.dip2px(context, 1f));
        } else if (viewStyle == VIEW_STYLE_MIX_WITHOUT_IMG_WITH_TWO) { // MIX
            // The top row (eda, eta) shares a 4dp top and 3dp bottom margin. The second row
            // (mixEda, mixEta) sits flush under it with a 1dp bottom margin, and only the
            // left-hand views get the 4.5dp left inset.
            int left = DisplayUtils.dip2px(context, 4.5f);
            int top = DisplayUtils.dip2px(context, 4);
            int right = DisplayUtils.dip2px(context, 5);
            int bottom = DisplayUtils.dip2px(context, 1);
            int bottom1 = DisplayUtils.dip2px(context, 3);
            ((RelativeLayout.LayoutParams) eda.getLayoutParams()).setMargins(left,
                    top,
                    DisplayUtils.dip2px(context, 5),
                    bottom1);
            ((RelativeLayout.LayoutParams) eta.getLayoutParams()).setMargins(0,
                    top,
                    right,
                    bottom1);
            ((RelativeLayout.LayoutParams) mixEda.getLayoutParams()).setMargins(left,
                    0,
                    DisplayUtils.dip2px(context, 5),
                    bottom);
            ((RelativeLayout.LayoutParams) mixEta.getLayoutParams()).setMargins(0,
                    0,
                    right,
                    bottom);
        } else if (viewStyle == VIEW_STYLE_MIX_WITHOUT_IMG_WITH_ONE) {
            int left = DisplayUtils.dip2px(context, 4.5f);
            int top = DisplayUtils.dip2px(context, 4);
            int right = DisplayUtils.dip2px(context, 5);
            int bottom = DisplayUtils.dip2px(context, 1);
            // Same as the two-line case, except that the first row's bottom margin is 2dp instead
            // of 3dp and eta, being gone, gets no margins.
            int bottom1 = DisplayUtils.dip2px(context, 2f);
            ((RelativeLayout.LayoutParams) eda.getLayoutParams()).setMargins(left,
                    top,
                    right,
                    bottom1);
            ((RelativeLayout.LayoutParams) mixEda.getLayoutParams()).setMargins(left,
                    0,
                    DisplayUtils.dip2px(context, 5),
                    bottom);
            ((RelativeLayout.LayoutParams) mixEta.getLayoutParams()).setMargins(0,
                    0,
                    right,
                    bottom);
        } else if (viewStyle == VIEW_STYLE_MIX_WITH_IMG_WITH_TWO) {
            // The -5dp bottom margin on eda pulls eta, which is placed BELOW eda, 5dp upward. The
            // second row uses the same left inset as the image, so both start at 5.5dp from the
            // left.
            int left = DisplayUtils.dip2px(context, 5.5f);
            int top = DisplayUtils.dip2px(context, 5);
            int right = DisplayUtils.dip2px(context, 5);
            int bottom = DisplayUtils.dip2px(context, 1);
            ((RelativeLayout.LayoutParams) blockImg.getLayoutParams()).setMargins(left,
                    top,
                    DisplayUtils.dip2px(context, 4),
                    DisplayUtils.dip2px(context, 4));
            ((RelativeLayout.LayoutParams) eda.getLayoutParams()).setMargins(0,
                    DisplayUtils.dip2px(context, 2),
                    right,
                    DisplayUtils.dip2px(context, -5));
            ((RelativeLayout.LayoutParams) eta.getLayoutParams()).setMargins(0,
                    0,
                    right,
                    DisplayUtils.dip2px(context, 6));
            ((RelativeLayout.LayoutParams) mixEda.getLayoutParams()).setMargins(left,
                    0,
                    DisplayUtils.dip2px(context, 4),
                    bottom);
            ((RelativeLayout.LayoutParams) mixEta.getLayoutParams()).setMargins(0,
                    0,
                    right,
                    bottom);
        } else if (viewStyle == VIEW_STYLE_MIX_WITH_IMG_WITH_ONE) {
            // Here top (5dp) serves as the right margin of eda and mixEta, and right (1dp) as the
            // bottom margin of mixEda and mixEta. eda's -11dp bottom margin shrinks the space it
            // claims; eta is gone and the second row is positioned below the image rather than
            // below eda.
            int left = DisplayUtils.dip2px(context, 5.5f);
            int top = DisplayUtils.dip2px(context, 5);
            int right = DisplayUtils.dip2px(context, 1);
            ((RelativeLayout.LayoutParams) blockImg.getLayoutParams()).setMargins(left,
                    DisplayUtils.dip2px(context, 5),
                    DisplayUtils.dip2px(context, 4),
                    DisplayUtils.dip2px(context, 4));
            ((RelativeLayout.LayoutParams) eda.getLayoutParams()).setMargins(0,
                    DisplayUtils.dip2px(context, 7),
                    top,
                    DisplayUtils.dip2px(context, -11));
            ((RelativeLayout.LayoutParams) mixEda.getLayoutParams()).setMargins(left,
                    0,
                    DisplayUtils.dip2px(context, 4),
                    right);
            ((RelativeLayout.LayoutParams) mixEta.getLayoutParams()).setMargins(0,
                    0,
                    top,
                    right);
        }
    }

    /**
     * Fills the text views from the setting and colors them. Normal uses white. Alive uses white
     * at night and mixColor by day. Mix styles put firstText and secondText into eda and eta in
     * mixColor, while the setting's eda and eta values go into mixEda and mixEta in white.
     */
    private static void setText(int viewStyle,
                                BlockBubbleSetting blockBubbleSetting,
                                TextView eda,
                                TextView eta,
                                TextView mixEda,
                                TextView mixEta) {
        boolean isNight = blockBubbleSetting.isNight;
        int textColor = Color.parseColor("#FFFFFF");
        int mixColor = Color.parseColor("#FF392B");
        if (viewStyle == VIEW_STYLE_NORMAL) { // NORMAL
            eda.setText(blockBubbleSetting.eda);
            eta.setText(blockBubbleSetting.eta);
            eda.setTextColor(textColor);
            eta.setTextColor(textColor);
        } else if (viewStyle == VIEW_STYLE_ALIVE) { // ALIVE
            eda.setText(blockBubbleSetting.eda);
            eta.setText(blockBubbleSetting.eta);
            if (isNight) {
                eda.setTextColor(textColor);
                eta.setTextColor(textColor);
            } else {
                eda.setTextColor(mixColor);
                eta.setTextColor(mixColor);
            }
        } else { // MIX
            eda.setText(blockBubbleSetting.firstText);
            // secondText is written only for the two-line styles. In the one-line styles eta is
            // gone, so the color set on it below has no visible effect.
            if (viewStyle == VIEW_STYLE_MIX_WITH_IMG_WITH_TWO || viewStyle == VIEW_STYLE_MIX_WITHOUT_IMG_WITH_TWO) {
                eta.setText(blockBubbleSetting.secondText);
            }
            mixEda.setText(blockBubbleSetting.eda);
            mixEta.setText(blockBubbleSetting.eta);
            eda.setTextColor(mixColor);
            eta.setTextColor(mixColor);
            mixEda.setTextColor(textColor);
            mixEta.setTextColor(textColor);
        }
    }

    /**
     * Chooses the background drawable from style and direction; only the alive style has day and
     * night variants. A direction that matches none of the checks gets right-top for the normal
     * style and right-bottom for the others, so those are the fallbacks rather than errors.
     */
    private static int getBackgroundRes(int viewStyle, boolean isNight, int walkDirection) {
        if (viewStyle == VIEW_STYLE_NORMAL) { // NORMAL
            if (walkDirection == 5) {
                return R.drawable.nav_block_left_top;
            } else if (walkDirection == 6) {
                return R.drawable.nav_block_left_bottom;
            } else if (walkDirection == 8) {
                return R.drawable.nav_block_right_bottom;
            } else {
                return R.drawable.nav_block_right_top;
            }
        } else if (viewStyle == VIEW_STYLE_ALIVE) { // ALIVE
            if (isNight) {
                if (walkDirection == 5) {
                    return R.drawable.nav_accident_left_top_night;
                } else if (walkDirection == 7) {
                    return R.drawable.nav_accident_right_top_night;
                } else if (walkDirection == 6) {
                    return R.drawable.nav_accident_left_bottom_night;
                } else { // right_bottom
                    return R.drawable.nav_accident_right_bottom_night;
                }
            } else {
                if (walkDirection == 5) {
                    return R.drawable.nav_accident_left_top_day;
                } else if (walkDirection == 7) {
                    return R.drawable.nav_accident_right_top_day;
                } else if (walkDirection == 6) {
                    return R.drawable.nav_accident_left_bottom_day;
                } else { // right_bottom
                    return R.drawable.nav_accident_right_bottom_day;
                }
            }
        } else { // MIX
            if (walkDirection == 5) {
                return R.drawable.nav_mix_block_left_top;
            } else if (walkDirection == 7) {
                return R.drawable.nav_mix_block_right_top;
            } else if (walkDirection == 6) {
                return R.drawable.nav_mix_block_left_bottom;
            } else { // right_bottom
                return R.drawable.nav_mix_block_right_bottom;
            }
        }
    }

    /**
     * Maps the section type to a style. Type 0 gives NORMAL, and type 5 gives the image-with-info
     * layout that reports ALIVE; type 5 reaches this point only with a bitmap, because createView
     * downgrades it otherwise. Any other type gets one of four mix layouts. The combined check
     * must come first: with a thumbnail and empty secondText it returns MIX_WITH_IMG_WITH_ONE,
     * while the same setting with secondText filled reaches the haveImg branch and returns
     * MIX_WITH_IMG_WITH_TWO.
     */
    private static int changeViewStyle(int type,
                                       boolean haveImg,
                                       boolean secondTextIsEmpty,
                                       ImageView blockImg,
                                       TextView eda,
                                       TextView eta,
                                       TextView mixEda,
                                       TextView mixEta) {
        if (type == 0) { //NORMAL
            return useViewStyleNormal(blockImg, eda, eta, mixEda, mixEta);
        } else if (type == 5) { //JAM_IMAGE
            return useViewStyleImgWithInfo(blockImg, eda, eta, mixEda, mixEta);
        } else { //MIX
            if (haveImg && secondTextIsEmpty) {
                return useViewStyleMixWithImgWithOneText(blockImg, eda, eta, mixEda, mixEta);
            } else if (haveImg) {
                return useViewStyleMixWithImgWithTwoText(blockImg, eda, eta, mixEda, mixEta);
            } else if (secondTextIsEmpty) {
                return useViewStyleMixWithoutImgWithOneText(blockImg, eda, eta, mixEda, mixEta);
            } else {
                return useViewStyleMixWithoutImgWithTwoText(blockImg, eda, eta, mixEda, mixEta);
            }
        }
    }

    /**
     * Hides the image and the second row, then places eda at the top-left with eta to its right on
     * a single line.
     */
    private static int useViewStyleNormal(ImageView blockImg, TextView eda, TextView eta, TextView mixEda, TextView mixEta) {
        blockImg.setVisibility(View.GONE);
        mixEda.setVisibility(View.GONE);
        mixEta.setVisibility(View.GONE);
        RelativeLayout.LayoutParams edaLp = (RelativeLayout.LayoutParams) eda.getLayoutParams();
        edaLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        edaLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams etaLp = (RelativeLayout.LayoutParams) eta.getLayoutParams();
        etaLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        etaLp.addRule(RelativeLayout.RIGHT_OF, eda.getId());
        return VIEW_STYLE_NORMAL;
    }

    /**
     * Puts the image at the top-left, eda beside it at the top and eta under eda, also beside the
     * image; the second row is hidden. The returned code is ALIVE, which selects the alive
     * background, margins, colors, anchor and padding.
     */
    private static int useViewStyleImgWithInfo(ImageView blockImg, TextView eda, TextView eta, TextView mixEda, TextView mixEta) {
        mixEda.setVisibility(View.GONE);
        mixEta.setVisibility(View.GONE);
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) blockImg.getLayoutParams();
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams edaLp = (RelativeLayout.LayoutParams) eda.getLayoutParams();
        edaLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        edaLp.addRule(RelativeLayout.RIGHT_OF, blockImg.getId());

        RelativeLayout.LayoutParams etaLp = (RelativeLayout.LayoutParams) eta.getLayoutParams();
        etaLp.addRule(RelativeLayout.BELOW, eda.getId());
        etaLp.addRule(RelativeLayout.RIGHT_OF, blockImg.getId());
        return VIEW_STYLE_ALIVE;
    }

    /**
     * Shows all five views: the image at the top-left, eda and eta stacked to its right, and
     * mixEda followed by mixEta on a row below. That row is placed BELOW the image, so its
     * position depends on the image height, not on the two text lines.
     */
    private static int useViewStyleMixWithImgWithTwoText(ImageView blockImg, TextView eda, TextView eta, TextView mixEda, TextView mixEta) {
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) blockImg.getLayoutParams();
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams edaLp = (RelativeLayout.LayoutParams) eda.getLayoutParams();
        edaLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        edaLp.addRule(RelativeLayout.RIGHT_OF, blockImg.getId());

        RelativeLayout.LayoutParams etaLp = (RelativeLayout.LayoutParams) eta.getLayoutParams();
        etaLp.addRule(RelativeLayout.BELOW, eda.getId());
        etaLp.addRule(RelativeLayout.RIGHT_OF, blockImg.getId());

        RelativeLayout.LayoutParams mixEdaLp = (RelativeLayout.LayoutParams) mixEda.getLayoutParams();
        mixEdaLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mixEdaLp.addRule(RelativeLayout.BELOW, blockImg.getId());

        RelativeLayout.LayoutParams mixEtaLp = (RelativeLayout.LayoutParams) mixEta.getLayoutParams();
        mixEtaLp.addRule(RelativeLayout.RIGHT_OF, mixEda.getId());
        mixEtaLp.addRule(RelativeLayout.BELOW, blockImg.getId());
        return VIEW_STYLE_MIX_WITH_IMG_WITH_TWO;
    }

    /**
     * Without the image, eda and eta share the top row, and mixEda and mixEta form a second row
     * placed below eda.
     */
    private static int useViewStyleMixWithoutImgWithTwoText(ImageView blockImg, TextView eda, TextView eta, TextView mixEda, TextView mixEta) {
        blockImg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams edaLp = (RelativeLayout.LayoutParams) eda.getLayoutParams();
        edaLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        edaLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams etaLp = (RelativeLayout.LayoutParams) eta.getLayoutParams();
        etaLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        etaLp.addRule(RelativeLayout.RIGHT_OF, eda.getId());

        RelativeLayout.LayoutParams mixEdaLp = (RelativeLayout.LayoutParams) mixEda.getLayoutParams();
        mixEdaLp.addRule(RelativeLayout.BELOW, eda.getId());
        mixEdaLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams mixEtaLp = (RelativeLayout.LayoutParams) mixEta.getLayoutParams();
        mixEtaLp.addRule(RelativeLayout.BELOW, eda.getId());
        mixEtaLp.addRule(RelativeLayout.RIGHT_OF, mixEda.getId());
        return VIEW_STYLE_MIX_WITHOUT_IMG_WITH_TWO;
    }

    /**
     * eta is hidden; eda lines up with the image's top edge to its right, and the second row sits
     * below the image.
     */
    private static int useViewStyleMixWithImgWithOneText(ImageView blockImg, TextView eda, TextView eta, TextView mixEda, TextView mixEta) {
        eta.setVisibility(View.GONE);
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) blockImg.getLayoutParams();
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams edaLp = (RelativeLayout.LayoutParams) eda.getLayoutParams();
        edaLp.addRule(RelativeLayout.ALIGN_TOP, blockImg.getId());
        edaLp.addRule(RelativeLayout.RIGHT_OF, blockImg.getId());

        RelativeLayout.LayoutParams mixEdaLp = (RelativeLayout.LayoutParams) mixEda.getLayoutParams();
        mixEdaLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mixEdaLp.addRule(RelativeLayout.BELOW, blockImg.getId());

        RelativeLayout.LayoutParams mixEtaLp = (RelativeLayout.LayoutParams) mixEta.getLayoutParams();
        mixEtaLp.addRule(RelativeLayout.BELOW, blockImg.getId());
        mixEtaLp.addRule(RelativeLayout.RIGHT_OF, mixEda.getId());
        return VIEW_STYLE_MIX_WITH_IMG_WITH_ONE;
    }

    /**
     * Image and eta are hidden, leaving eda alone on the top row with mixEda and mixEta following
     * below it.
     */
    private static int useViewStyleMixWithoutImgWithOneText(ImageView blockImg, TextView eda, TextView eta, TextView mixEda, TextView mixEta) {
        blockImg.setVisibility(View.GONE);
        eta.setVisibility(View.GONE);
        RelativeLayout.LayoutParams edaLp = (RelativeLayout.LayoutParams) eda.getLayoutParams();
        edaLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        edaLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams mixEdaLp = (RelativeLayout.LayoutParams) mixEda.getLayoutParams();
        mixEdaLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mixEdaLp.addRule(RelativeLayout.BELOW, eda.getId());

        RelativeLayout.LayoutParams mixEtaLp = (RelativeLayout.LayoutParams) mixEta.getLayoutParams();
        mixEtaLp.addRule(RelativeLayout.BELOW, eda.getId());
        mixEtaLp.addRule(RelativeLayout.RIGHT_OF, mixEda.getId());
        return VIEW_STYLE_MIX_WITHOUT_IMG_WITH_ONE;
    }
}
