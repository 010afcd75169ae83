/*
 * Shows the portrait full-screen navigation card: the current turn icon, the distance to the next
 * maneuver, the road name, an optional highway badge, an optional next-turn panel, a GPS status
 * tip and a voice-assistant button. The constructor inflates the layout and caches child views in
 * init, then applies the day skin; onSkin later swaps in another SkinProvider and recolors
 * everything through updateSkin. Callers push navigation data through the public update methods.
 * Voice-button visibility and icon depend on shared state (allow flag, call state,
 * microphone-permission flag) that several methods read and write.
 */
package com.didi.nav.ui.widget.full.portrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.map.sdk.assistant.PermissionChecker;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinRelativeLayout;
import com.didi.nav.ui.R;
import com.didi.sdk.util.ToastHelper;

/**
 * Every field holding a child view is assigned in init, so the public update methods assume init
 * has already run.
 */
public class FullNavNormalCardView extends SkinRelativeLayout {

    private ImageView navNormalDirectionImage;
    private TextView navDistanceNowTextView;
    private TextView navDistanceUnitTextView;
    private TextView navDistanceTextView;
    private ImageView navNormalHighWayView;
    private TextView navNormalRoadNameTextView;
    private TextView navEntranceTextView;
    private TextView navGpsView;
    private ImageView navVoiceAssistBtn;

    private View navNormalCardNextDirectionLayout;
    private TextView navBigRoadNext;
    private ImageView navBigNextDirectionImage;
    private TextView navBigRoadNextRich;
    private TextView navBigRoadNextName;

    private PermissionChecker permissionChecker;

    /**
     * Starts as the day skin so that the updateSkin call in init has colors and drawables before
     * any onSkin call arrives.
     */
    private SkinProvider skinProvider = DaySkinProvider.getInstance();

    /**
     * -1 means no GPS state has been received yet; updateNavGpsView ignores -1, so a re-skin
     * before the first real type leaves the GPS tip untouched.
     */
    private int gpsType = -1;
    /**
     * Set only by setIsAllowVoiceAssist; the two audio-permission methods need both this and the
     * global map setting before they force the button visible.
     */
    private boolean isAllowVoiceAssist;
    private boolean isInCallState;
    private boolean isRecordPermissionForbidden;

    public FullNavNormalCardView(Context context) {
        this(context, null);
    }

    public FullNavNormalCardView(final Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * All constructors end here, and init inflates the layout and applies the default skin before
     * the view is returned.
     */
    public FullNavNormalCardView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void updateDirectionImage(Bitmap bmp) {
        navNormalDirectionImage.setImageBitmap(bmp);
    }

    /**
     * A null icon is the signal to hide the whole next-turn panel, and then the road name and rich
     * text are not updated.
     */
    public void updateNextDirection(Bitmap directionIcon, String roadName, String richTextNext) {
        if (directionIcon == null) {

            navNormalCardNextDirectionLayout.setVisibility(View.GONE);
        } else {
            navNormalCardNextDirectionLayout.setVisibility(View.VISIBLE);

            navBigNextDirectionImage.setImageBitmap(directionIcon);
            navBigRoadNextName.setText(roadName);
            navBigRoadNextRich.setText(richTextNext);
        }
    }

    @Override
    public void onSkin(SkinProvider skinProvider) {
        super.onSkin(skinProvider);

        // The provider is kept so that later calls such as updateNavGpsView and getVoiceAssisIcon
        // resolve resources from the current skin.
        this.skinProvider = skinProvider;
        updateSkin();
    }

    /**
     * Looks up resources by name in the current skinProvider, so each key used here must exist in
     * every skin that can be applied.
     */
    private void updateSkin() {

        navDistanceTextView.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navDistanceNowTextView.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navDistanceUnitTextView.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navNormalRoadNameTextView.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navEntranceTextView.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalEntranceTextColor")));
        navBigRoadNextRich.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalEntranceTextColor")));

        navNormalCardNextDirectionLayout.setBackgroundResource(skinProvider.getResourceInt("FULL_NAV_CARD_NEXT_DIRECTION_BG_DRAWABLE"));


        // The voice icon is chosen again here so that it keeps the call and permission state after
        // the skin changes.
        if (navVoiceAssistBtn != null) {
            navVoiceAssistBtn.setImageResource(getVoiceAssisIcon());
        }

        // Re-applies the last GPS state, whose fast-mode check reads the new skin.
        updateNavGpsView(gpsType);
    }

    /**
     * The normal icon is returned only when there is no call and the microphone permission is not
     * forbidden; either condition selects the no-mic icon.
     */
    private int getVoiceAssisIcon() {
        if (!isInCallState && !isRecordPermissionForbidden) {
            return skinProvider.getResourceInt("btnDivoiceIcon");
        } else {
            return skinProvider.getResourceInt("btnDivoiceIconNoMicP");
        }
    }

    /**
     * In meter mode only navDistanceNowTextView is visible, but distanceText is still written to
     * the hidden navDistanceTextView. distanceUnitText must not be null.
     */
    public void updateNextDistance(boolean showInMeters, String distanceText, String distanceUnitText) {
        navDistanceNowTextView.setVisibility(showInMeters ? View.VISIBLE : View.GONE);
        navDistanceUnitTextView.setVisibility(showInMeters ? View.GONE : View.VISIBLE);
        navDistanceTextView.setVisibility(showInMeters ? View.GONE : View.VISIBLE);
        navDistanceTextView.setText(distanceText);
        // Before the text is stored, every occurrence of the character 后 is removed from the unit
        // text.
        if (!distanceUnitText.equals(navDistanceUnitTextView.getText().toString())) {
            navDistanceUnitTextView.setText(distanceUnitText.replace("后", ""));
        }
    }

    /**
     * The direction icon's top margin follows the badge: it takes the with-highway dimension when
     * the badge is shown and the plain dimension when it is hidden.
     */
    public void updateHighWayStatus(boolean isHighWay, int resId) {
        navNormalHighWayView.setImageResource(resId);
        navNormalHighWayView.setVisibility(isHighWay ? View.VISIBLE : View.GONE);
        // The cast requires the direction image's parent in the inflated layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navNormalDirectionImage.getLayoutParams();
        if (isHighWay) {
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.didinavi_full_normal_card_deirection_top_margin_with_higwWay);
        } else {
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.didinavi_full_normal_card_deirection_top_margin);
        }
        navNormalDirectionImage.setLayoutParams(params);
    }

    /**
     * Only swaps the badge icon. A badge that is hidden stays hidden, so use the two-argument
     * overload to change visibility.
     */
    public void updateHighWayStatus(int resId) {
        if (navNormalHighWayView.getVisibility() == View.VISIBLE) {
            navNormalHighWayView.setImageResource(resId);
        }
    }

    public void updateNextRoadName(String roadName) {
        navNormalRoadNameTextView.setText(roadName);
    }

    /**
     * The view lookups must finish before updateSkin, because updateSkin dereferences these
     * fields.
     */
    private void init() {
        inflate(getContext(), R.layout.didinavi_full_normal_card_view, this);
        navNormalDirectionImage = (ImageView) findViewById(R.id.navNormalDirectionImage);
        navDistanceNowTextView = (TextView) findViewById(R.id.navDistanceNowTextView);
        navDistanceUnitTextView = (TextView) findViewById(R.id.navDistanceUnitTextView);
        navDistanceTextView = (TextView) findViewById(R.id.navDistanceTextView);
        navNormalHighWayView = (ImageView) findViewById(R.id.navNormalHighWayView);
        navNormalRoadNameTextView = (TextView) findViewById(R.id.navNormalRoadNameTextView);
        navEntranceTextView = (TextView) findViewById(R.id.navEntranceTextView);
        navGpsView = (TextView) findViewById(R.id.navGpsView);
        navVoiceAssistBtn = (ImageView) findViewById(R.id.navVoiceAssisBtn);

        navNormalCardNextDirectionLayout = findViewById(R.id.navNormalCardNextDirectionLayout);
        navBigRoadNext = (TextView) findViewById(R.id.navBigRoadNext);
        navBigNextDirectionImage = (ImageView) findViewById(R.id.navBigNextDirectionImage);
        navBigRoadNextRich = (TextView) findViewById(R.id.navBigRoadNextRich);
        navBigRoadNextName = (TextView) findViewById(R.id.navBigRoadNextName);

        // The highway badge and the next-turn panel start hidden until updateHighWayStatus or
        // updateNextDirection shows them.
        navNormalHighWayView.setVisibility(View.GONE);

        navNormalCardNextDirectionLayout.setVisibility(View.GONE);

        navDistanceTextView.getPaint().setFakeBoldText(true);
        navDistanceNowTextView.getPaint().setFakeBoldText(true);
        navDistanceUnitTextView.getPaint().setFakeBoldText(true);
        navEntranceTextView.getPaint().setFakeBoldText(true);
        navNormalRoadNameTextView.getPaint().setFakeBoldText(true);
        // Created before any voice-button show request, because hasRecordPermission reads it.
        permissionChecker = new PermissionChecker(getContext());
        updateSkin();
    }

    /**
     * Example: type 2 with fast mode off gives the intelligence tip in yellow with the yellow
     * icon. With fast mode on it gives the same tip in white with the white icon. Any type other
     * than 1 or 2 clears the tip and shows the white icon.
     */
    public void updateNavGpsView(int type) {
        if (type == -1) {
            return;
        }
        gpsType = type;
        String tip = "";
        int tipColorId = R.color.white;
        int drawableId = R.drawable.full_nav_status_bar_gps_white;
        boolean isFastMode = skinProvider.getisFastMode();
        switch (type) {
            case 1:
                tip = getContext().getResources().getString(R.string.didinav_gps_weak_tip);
                if (!isFastMode) {
                    drawableId = R.drawable.full_nav_status_bar_gps_red;
                    tipColorId = R.color.didi_nav_gps_tip_red_color;
                }
                break;
            case 2:
                tip = getContext().getResources().getString(R.string.didinav_gps_intelligence_tip);
                if (!isFastMode) {
                    drawableId = R.drawable.full_nav_status_bar_gps_yellow;
                    tipColorId = R.color.didi_nav_gps_tip_yellow_color;
                }
                break;
            default:
                break;
        }
        // Text color, text and icon are written on every call, so a later default type overwrites
        // an earlier red or yellow state.
        navGpsView.setTextColor(getContext().getResources().getColor(tipColorId));
        navGpsView.setText(tip);
        Drawable drawable = getContext().getResources().getDrawable(drawableId);
        // setCompoundDrawables uses the drawable's own bounds, so without this 13dp square the
        // icon would not be drawn at a usable size.
        int dp = UtilsFunction.dip(getContext(), 13);
        drawable.setBounds(0, 0, dp, dp);
        navGpsView.setCompoundDrawablePadding(UtilsFunction.dip(getContext(), 2)); // 设置图片和tip的间距
        navGpsView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The listener passed in is wrapped. It receives the click only when the microphone permission
     * is not forbidden and no call is active, and the permission check comes first.
     */
    public void setVoiceIconClickListener(final OnClickListener onClickListener){
        if(navVoiceAssistBtn != null){
            navVoiceAssistBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isRecordPermissionForbidden){
                        ToastHelper.showShortInfo(getContext(), "请先在系统设置中打开麦克风权限");
                    }else if(isInCallState){
                        ToastHelper.showShortInfo(getContext(), "当前通话状态，无法使用语音助手");
                    }else{
                        onClickListener.onClick(view);
                    }
                }
            });
        }
    }

    /**
     * Turns a color resource id from the skin into a color value.
     */
    private int getNavColor(int resId){
        return getContext().getResources().getColor(resId);
    }

    /**
     * Uses the parameter rather than the isAllowVoiceAssist field and does not store it, so a
     * later audio-permission callback still uses the old field value.
     */
    public void updateVoiceAssistBtnStatus(boolean isAllowVoiceAssist, boolean isShow){
        if(isAllowVoiceAssist){
            if(isShow){
                setNavVoiceAssistBtnShow();
            }else{
                setNavVoiceAssistBtnHide();
            }
        }else{
            setNavVoiceAssistBtnHide();
        }
    }
    
    /**
     * Stores the flag that the audio-permission methods later require, then shows or hides the
     * button at once.
     */
    public void setIsAllowVoiceAssist(boolean isAllowVoiceAssist) {
        this.isAllowVoiceAssist = isAllowVoiceAssist;
        if (isAllowVoiceAssist) {
            setNavVoiceAssistBtnShow();
        } else {
            setNavVoiceAssistBtnHide();
        }
    }

    /**
     * A show request hides the button when the record permission is missing, so the button is
     * never made visible through this path without that permission.
     */
    private void setNavVoiceAssistBtnShow(){
        if(navVoiceAssistBtn != null){
            if(hasRecordPermission()) {
                if (navVoiceAssistBtn.getVisibility() != VISIBLE) {
                    navVoiceAssistBtn.setVisibility(VISIBLE);
                }
            }else{
                setNavVoiceAssistBtnHide();
            }
        }
    }

    private boolean hasRecordPermission(){
        if(permissionChecker != null){
            return permissionChecker.hasRecordPermission();
        }
        return false;
    }

    /**
     * Checks the current visibility first, so a button that is already gone is not set again.
     */
    private void setNavVoiceAssistBtnHide(){
        if(navVoiceAssistBtn != null && navVoiceAssistBtn.getVisibility() != GONE){
            navVoiceAssistBtn.setVisibility(GONE);
        }
    }

    /**
     * Clears the call state and stores the permission flag. Unlike setNavVoiceAssistBtnShow, it
     * forces the button visible without checking hasRecordPermission, so the no-mic icon can show
     * when the permission is forbidden.
     */
    public void audioPermissionForbiden(boolean recordPermissionForbidden) {
        isInCallState = false;
        isRecordPermissionForbidden = recordPermissionForbidden;
        // Both the global map setting and the local allow flag must be true, otherwise neither
        // visibility nor icon changes.
        if (navVoiceAssistBtn != null && HaiTunMapSettingManager.getInstance(getContext()).getIsAllowVoiceAssist() && isAllowVoiceAssist) {
            navVoiceAssistBtn.setVisibility(VISIBLE);
            navVoiceAssistBtn.setImageResource(getVoiceAssisIcon());
        }
    }

    /**
     * Entering a call only swaps the icon. Leaving a call also makes the button visible again, but
     * only when both allow flags are true.
     */
    public void audioPermissionForbiddenInCallState(boolean inCallState) {
        isInCallState = inCallState;
        if (navVoiceAssistBtn != null) {
            if (inCallState) {
                navVoiceAssistBtn.setImageResource(getVoiceAssisIcon());
            } else {
                if (HaiTunMapSettingManager.getInstance(getContext()).getIsAllowVoiceAssist() && isAllowVoiceAssist) {
                    navVoiceAssistBtn.setVisibility(VISIBLE);
                    navVoiceAssistBtn.setImageResource(getVoiceAssisIcon());
                }
            }
        }
    }

    /**
     * Sets the text of navEntranceTextView, which updateSkin colors with the entrance text color.
     */
    public void updateDirectionText(String directionText) {
        if (navEntranceTextView != null) {
            navEntranceTextView.setText(directionText);
        }
    }
}
