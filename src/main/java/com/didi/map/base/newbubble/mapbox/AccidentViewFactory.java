/*
 * Builds the map marker image for a traffic-accident bubble and returns it as an
 * AnchorBitmapDescriptor. createView inflates the accident layout and uses the presence of a
 * thumbnail to decide whether the image is shown and how the two text parts are arranged. It
 * applies sizes and margins chosen by bubbleType, then picks a corner background from anchorType,
 * bubbleType and night mode. Only then does it render the view to a bitmap. The anchor fraction
 * and the padding rect are computed from that bitmap and the same anchorType, so every view change
 * must happen before the render step to appear in the image.
 */
package com.didi.map.base.newbubble.mapbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.accident.AccidentBubbleParam;
import com.didi.map.mapbase.R;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.widget.RoundImageView;

// Anchor types: 5 = left top, 7 = right top, 6 = left bottom, 8 = right bottom.
// Bubble types: 0 = small livejam style bubble, 1 = simple bubble.
public class AccidentViewFactory {

    /**
     * Returns a new descriptor on each call and caches nothing. param.point and its bubbleText
     * list are read without a null check, so the caller must supply them. A bubbleType other than
     * 0 or 1 leaves the image and text at size zero and yields a null padding. An anchorType
     * outside 5–8 yields no background and an anchor of (0, 0).
     */
    public static AnchorBitmapDescriptor createView(Context context, AccidentBubbleParam param, int anchorType) {
        boolean useFilledShrinkPadding = false;
        TrafficEventRoutePoint routePoint = param.point;
        //get thumbnail icon
        Bitmap thumbnailBitmap = param.getThumbnailBitmap();
        // A non-null thumbnail is the single switch that makes the image visible, changes the
        // type-1 text orientation and selects the thumbnail variants of every margin below.
        if (thumbnailBitmap != null) {
            useFilledShrinkPadding = true;
        }

        //inflate
        View rootView = LayoutInflater.from(context).inflate(R.layout.bubble_accident_layout, null, false);
        LinearLayout root = (LinearLayout) rootView.findViewById(R.id.root_view);

        RoundImageView imageView = (RoundImageView) root.findViewById(R.id.img_accident);
        LinearLayout textLayout = (LinearLayout) root.findViewById(R.id.ll_text_container);
        TextView tvPart1View = (TextView) root.findViewById(R.id.tv_lane);
        TextView tvPart2View = (TextView) root.findViewById(R.id.tv_accident);
        changeViewStyle(root, imageView, textLayout, useFilledShrinkPadding, anchorType, param.bubbleType);
        setViewSize(context, param.bubbleType, imageView, tvPart1View, tvPart2View);
        if (useFilledShrinkPadding) {
            imageView.setImageBitmap(thumbnailBitmap);
            // Only the type-1 bubble gets a 6dp corner radius on its thumbnail; type 0 keeps
            // whatever radius the layout defines.
            if (param.bubbleType == 1) {
                imageView.setRadius(DisplayUtils.dip2px(context, 6f));
            }
        }
        setImageViewMargin(context, (LinearLayout.LayoutParams) imageView.getLayoutParams(), param.isNight(), anchorType, param.bubbleType);
        String[] text = new String[2];
        // Server text is used only when at least two entries exist, and entries past the second
        // are ignored. With zero or one entry both parts fall back to the fixed default pair, so a
        // single custom line is never shown on its own.
        if (routePoint.bubbleText.size() >= 2) {
            text[0] = routePoint.bubbleText.get(0);
            text[1] = routePoint.bubbleText.get(1);
        } else {
            text[0] = "前方发生";
            text[1] = "交通事故";
        }
        tvPart1View.setText(text[0]);
        tvPart2View.setText(text[1]);
        int textColor;
        // Both text parts get one shared color, with one value for night mode and another for day.
        if (param.isNight()) {
            textColor = Color.parseColor("#EBF6FF");
        } else {
            textColor = Color.parseColor("#F2514B");
        }
        tvPart1View.setTextColor(textColor);
        tvPart2View.setTextColor(textColor);
        // With a thumbnail the text container's left spacing shrinks: 3dp instead of 4dp for type
        // 0, and none instead of 5dp for type 1.
        setTextLayoutMargin(context, (LinearLayout.LayoutParams) textLayout.getLayoutParams(), useFilledShrinkPadding, anchorType, param.bubbleType);
        setTextViewMargin(context, tvPart1View, useFilledShrinkPadding, param.bubbleType);

        //set background
        int backgroundRes = getBackgroundRes(anchorType, param.bubbleType, param.isNight());
        // When getBackgroundRes returns 0 for an unmatched anchor or type,
        // setBackgroundResource(0) clears the background.
        root.setBackgroundResource(backgroundRes);

        // The bitmap is a snapshot of the view as configured above. Changes made to the views
        // after this call never reach the marker.
        Bitmap bitmap = BitmapUtil.convertViewToBitmap(rootView);
        // Anchor and padding are derived after rendering because the anchor fractions divide by
        // the rendered bitmap's pixel size.
        float[] anchor = getAnchor(bitmap, anchorType, param.bubbleType);
        Rect padding = genPadding(context, param.bubbleType, anchorType);
        return BitmapDescriptorFactory.fromBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), anchor[0], anchor[1], padding, true);
    }

    /**
     * GONE, unlike INVISIBLE, takes the image out of the row so it uses no width when there is no
     * thumbnail. Only type 1 switches orientation: with a thumbnail the text parts stack
     * vertically beside the image, and without one they share a single line. Type 0 keeps the
     * orientation from the layout file.
     */
    private static void changeViewStyle(LinearLayout root, RoundImageView imageView,
                                        LinearLayout textLayout, boolean useFilledShrinkPadding, int anchorType,
                                        int bubbleType) {
        if (useFilledShrinkPadding) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (bubbleType == 1) {
            if (useFilledShrinkPadding) {
                textLayout.setOrientation(LinearLayout.VERTICAL);
            } else {
                textLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
    }

    /**
     * Type 0 uses a 30dp image and text size 12, and type 1 uses a 40dp image and text size 18.
     * Any other type leaves both at 0. Text size is set in DIP units, so it does not follow the
     * user's font-scale setting.
     */
    private static void setViewSize(Context context, int bubbleType, RoundImageView imageView,
                                    TextView tvPart1View, TextView tvPart2View) {
        int imageSize = 0;
        int textSize = 0;
        if (bubbleType == 0) {
            imageSize = DisplayUtils.dip2px(context, 30);
            textSize = 12;
        } else if (bubbleType == 1) {
            imageSize = DisplayUtils.dip2px(context, 40);
            textSize = 18;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        tvPart1View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tvPart2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * All four margins are overwritten, so no layout-file value survives. Type 1 uses 5dp left and
     * 4dp right, with 5.5dp top and bottom at night versus 4dp by day. Type 0 uses 3.5dp left and
     * 1.5dp right for every anchor, and other types get zero margins. Null params leave the view
     * untouched.
     */
    private static void setImageViewMargin(Context context, LinearLayout.LayoutParams params, boolean isNight,
                                           int anchorType, int bubbleType) {
        if (params == null) {
            return;
        }
        int leftMargin = 0;
        int topMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;
        if (bubbleType == 1) {
            leftMargin = DisplayUtils.dip2px(context, 5f);
            rightMargin = DisplayUtils.dip2px(context, 4f);
            if (isNight) {
                topMargin = DisplayUtils.dip2px(context, 5.5f);
                bottomMargin = DisplayUtils.dip2px(context, 5.5f);
            } else {
                topMargin = DisplayUtils.dip2px(context, 4f);
                bottomMargin = DisplayUtils.dip2px(context, 4f);
            }
        } else if (bubbleType == 0) {
            if (anchorType == 7 || anchorType == 8) {
                leftMargin = DisplayUtils.dip2px(context, 3.5f);
                rightMargin = DisplayUtils.dip2px(context, 1.5f);
            } else {
                leftMargin = DisplayUtils.dip2px(context, 3.5f);
                rightMargin = DisplayUtils.dip2px(context, 1.5f);
            }
        }
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;
    }

    /**
     * All four sides are replaced here as well. Without a thumbnail, type 1 also adds 1dp above
     * and below the text. With a thumbnail it keeps only a 5dp right margin, so the text sits
     * directly after the image's own right margin.
     */
    private static void setTextLayoutMargin(Context context, LinearLayout.LayoutParams params,
                                            boolean hasThumb, int anchorType, int bubbleType) {
        if (params == null) {
            return;
        }
        int leftMargin = 0;
        int topMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;
        if (bubbleType == 0) {
            if (hasThumb) {
                leftMargin = DisplayUtils.dip2px(context, 3);
                rightMargin = DisplayUtils.dip2px(context, 4);
            } else {
                leftMargin = DisplayUtils.dip2px(context, 4);
                rightMargin = DisplayUtils.dip2px(context, 5);
            }
        } else if (bubbleType == 1) {
            if (!hasThumb) {
                leftMargin = DisplayUtils.dip2px(context, 5);
                topMargin = DisplayUtils.dip2px(context, 1);
                rightMargin = DisplayUtils.dip2px(context, 5);
                bottomMargin = DisplayUtils.dip2px(context, 1);
            } else {
                rightMargin = DisplayUtils.dip2px(context, 5);
            }
        }
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;
    }

    /**
     * Only type 1 is changed, and only one side of the first text part. A -4dp bottom margin pulls
     * the second line up when the parts are stacked beside a thumbnail, and a 4dp right margin
     * separates the parts when they share one line. The other margins keep their layout-file
     * values.
     */
    private static void setTextViewMargin(Context context, TextView tvPart1View, boolean hasThumb, int bubbleType) {
        if (bubbleType == 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvPart1View.getLayoutParams();
            if (hasThumb) {
                params.bottomMargin = DisplayUtils.dip2px(context, -4f);
            } else {
                params.rightMargin = DisplayUtils.dip2px(context, 4f);
            }
        }
    }

    /**
     * Type 0 uses the same four corner drawables by day and by night, while type 1 has separate
     * day and night sets. An anchor outside 5–8, or a type other than 0 or 1, falls through to 0.
     */
    private static int getBackgroundRes(int anchorType, int bubbleType, boolean isNight) {
        if (bubbleType == 0) {
            if (anchorType == 5) {
                return R.drawable.bubble_livejam_bg_lt;
            } else if (anchorType == 7) {
                return R.drawable.bubble_livejam_bg_rt;
            } else if (anchorType == 6) {
                return R.drawable.bubble_livejam_bg_lb;
            } else if (anchorType == 8) {
                return R.drawable.bubble_livejam_bg_rb;
            }
        } else if (bubbleType == 1) {
            if (isNight) {
                if (anchorType == 5) {
                    return R.drawable.nav_accident_left_top_night;
                } else if (anchorType == 7) {
                    return R.drawable.nav_accident_right_top_night;
                } else if (anchorType == 6) {
                    return R.drawable.nav_accident_left_bottom_night;
                } else if (anchorType == 8) {
                    return R.drawable.nav_accident_right_bottom_night;
                }
            } else {
                if (anchorType == 5) {
                    return R.drawable.nav_accident_left_top_day;
                } else if (anchorType == 7) {
                    return R.drawable.nav_accident_right_top_day;
                } else if (anchorType == 6) {
                    return R.drawable.nav_accident_left_bottom_day;
                } else if (anchorType == 8) {
                    return R.drawable.nav_accident_right_bottom_day;
                }
            }
        }
        return 0;
    }

    /**
     * The anchor is a fraction of the bitmap size that puts the pinned point 28 pixels in from the
     * left or right edge and 35 pixels in from the top or bottom edge. For a 200×100 bitmap with
     * anchor 5, x = 1 - 28/200 = 0.86 and y = 1 - 35/100 = 0.65, near the lower right. These
     * offsets are raw pixels, not dip. bubbleType is ignored, and unknown anchors yield (0, 0).
     */
    private static float[] getAnchor(Bitmap bitmap, int anchorType, int bubbleType) {
        float anchorX = 0;
        float anchorY = 0;
        if (anchorType == 5) {
            anchorX = 1 - 28f / bitmap.getWidth();
            anchorY = 1 - 35f / bitmap.getHeight();
        } else if (anchorType == 7) {
            anchorX = 0 + 28f / bitmap.getWidth();
            anchorY = 1 - 35f / bitmap.getHeight();
        } else if (anchorType == 6) {
            anchorX = 1 - 28f / bitmap.getWidth();
            anchorY = 35f / bitmap.getHeight() + 0;
        } else if (anchorType == 8) {
            anchorX = 0 + 28f / bitmap.getWidth();
            anchorY = 35f / bitmap.getHeight() + 0;
        }
        return new float[]{anchorX, anchorY};
    }

    /**
     * Values are in dip and mirror with the anchor: the right-side anchors 7 and 8 swap left and
     * right against the left-side anchors 5 and 6. The large 22–26dp side is at the bottom for
     * anchors 5 and 7 and at the top for 6 and 8. An anchor outside 5–8 gives an all-zero Rect,
     * and a type other than 0 or 1 returns null, which createView passes on unchanged.
     */
    private static Rect genPadding(Context context, int bubbleType, int anchorType) {
        if (bubbleType == 1) {
            Rect padding = new Rect();
            if (anchorType == 7) {
                padding.left = DisplayUtils.dip2px(context, 23);
                padding.top = DisplayUtils.dip2px(context, 6);
                padding.right = DisplayUtils.dip2px(context, 9);
                padding.bottom = DisplayUtils.dip2px(context, 26);
            } else if (anchorType == 5) {
                padding.left = DisplayUtils.dip2px(context, 9);
                padding.top = DisplayUtils.dip2px(context, 6);
                padding.right = DisplayUtils.dip2px(context, 23);
                padding.bottom = DisplayUtils.dip2px(context, 26);
            } else if (anchorType == 8) {
                padding.left = DisplayUtils.dip2px(context, 23);
                padding.top = DisplayUtils.dip2px(context, 26);
                padding.right = DisplayUtils.dip2px(context, 9);
                padding.bottom = DisplayUtils.dip2px(context, 6);
            } else if (anchorType == 6) {
                padding.left = DisplayUtils.dip2px(context, 9);
                padding.top = DisplayUtils.dip2px(context, 26);
                padding.right = DisplayUtils.dip2px(context, 23);
                padding.bottom = DisplayUtils.dip2px(context, 6);
            }
            return padding;
        } else if (bubbleType == 0) {
            Rect padding = new Rect();
            if (anchorType == 7) {
                padding.left = DisplayUtils.dip2px(context, 21);
                padding.top = DisplayUtils.dip2px(context, 7);
                padding.right = DisplayUtils.dip2px(context, 9);
                padding.bottom = DisplayUtils.dip2px(context, 23);
            } else if (anchorType == 5) {
                padding.left = DisplayUtils.dip2px(context, 10);
                padding.top = DisplayUtils.dip2px(context, 7);
                padding.right = DisplayUtils.dip2px(context, 19);
                padding.bottom = DisplayUtils.dip2px(context, 22);
            } else if (anchorType == 8) {
                padding.left = DisplayUtils.dip2px(context, 21);
                padding.top = DisplayUtils.dip2px(context, 22);
                padding.right = DisplayUtils.dip2px(context, 9);
                padding.bottom = DisplayUtils.dip2px(context, 6);
            } else if (anchorType == 6) {
                padding.left = DisplayUtils.dip2px(context, 9);
                padding.top = DisplayUtils.dip2px(context, 22);
                padding.right = DisplayUtils.dip2px(context, 19);
                padding.bottom = DisplayUtils.dip2px(context, 6);
            }
            return padding;
        }
        return null;
    }
}
