/*
 * Shows a tab icon and label, where the icon plays a remote GIF while the tab is unselected and
 * switches to a static drawable when selected. The constructor fixes the theme, inflates the
 * layout, finds both views and starts the first GIF load. After that, setSelected swaps between
 * initSelectRes and initGif, and the theme flag picks the URL and drawables.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.beatles.im.plugin.robot.R;
import com.didi.beatles.im.protocol.host.IMTabInvokeEnv;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;
import com.didi.beatles.im.utils.imageloader.Callback;

public class IMRobotBtmTabContentView extends RelativeLayout{

    private static final String TAG = IMRobotBtmTabContentView.class.getSimpleName();
    /**
     * Final and set once in the constructor, before initGif runs, because both initGif and
     * initSelectRes read it.
     */
    private final boolean isHelperTheme;

    private ImageView ivIcon;
    private TextView tvText;

    public IMRobotBtmTabContentView(Context context, AttributeSet attrs) {
        // Layout-inflated instances get a null environment, so they always use the non-helper
        // images.
        this(context, attrs, null);
    }

    public IMRobotBtmTabContentView(Context context, AttributeSet attrs, IMTabInvokeEnv invokeEnv) {
        super(context, attrs);
        // plugin theme 1 is the helper theme
        isHelperTheme = invokeEnv != null && invokeEnv.getPluginTheme() == 1;
        inflate(context, R.layout.im_plugin_robot_btm_tab_content_view, this);
        ivIcon = (ImageView)findViewById(R.id.im_tab_icon);
        tvText = (TextView)findViewById(R.id.im_tab_text);
        initGif();
    }

    private void initGif() {
        if(isHelperTheme){
            loadGif("https://static.cdn.example/pinche/gift/a28608abc76d94aa2ec351e380f8992d-6ecf5d0d49c09c3e337014806c4e9ba0", R.drawable.im_plugin_robot_tab_icon_helper_nor);
        }else{
            loadGif("https://static.cdn.example/pinche/gift/3c21c5b2a57e8850f665b7748b410fbe-ffdaf6f2219ac559bd75dd3e0866fe99", R.drawable.im_plugin_robot_tab_icon_nor);
        }

    }

    private void initSelectRes(){
        if(isHelperTheme){
            ivIcon.setImageResource(R.drawable.im_plugin_robot_tab_icon_helper_sel);
        }else{
            ivIcon.setImageResource(R.drawable.im_plugin_robot_tab_icon_sel);
        }
    }

    private void loadGif(String imgUrl, final int normalRes) {
        // The load is asynchronous, so its callback can run after the tab's selection has changed.
        BtsImageLoader.getInstance().loadIntoAsGif(imgUrl, ivIcon, normalRes, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // A GIF that finishes after selection would overwrite the selected image, so the
                // selected image is set again. The icon's selected flag follows this view because
                // ViewGroup passes setSelected down to its children.
                if(ivIcon != null && ivIcon.isSelected()){
                    initSelectRes();
                }
            }

            @Override
            public void onFailed() {
                // On a failed load, the theme's static normal drawable is shown instead.
                ivIcon.setImageResource(normalRes);
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(selected){
            initSelectRes();
        }else{
            // Deselecting starts a new GIF load rather than restoring an earlier image.
            initGif();
        }
    }
}
