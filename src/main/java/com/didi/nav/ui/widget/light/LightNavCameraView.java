/*
 * Light-navigation strip that shows upcoming cameras, each as a distance label and a type icon in
 * one of two slots. updateCamera decides from the list size which slots to fill and returns that
 * size to the caller. setCameraInfo fills a single slot and resolves its icon from a drawable name
 * at runtime. Touches on the strip are consumed.
 */
package com.didi.nav.ui.widget.light;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.R;
import com.didi.nav.ui.utils.ResourcesFunctions;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.util.List;

public class LightNavCameraView extends RelativeLayout {

    private static final String TAG = "LightNavCameraView";
    private ImageView cameraImageView1,cameraImageView2;
    private TextView cameraTextView1,cameraTextView2;

    public LightNavCameraView(Context context) {
        this(context, null);
    }

    public LightNavCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LightNavCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cameraImageView1 = (ImageView) findViewById(R.id.lightNavCameraImg1);
        cameraImageView2 = (ImageView) findViewById(R.id.lightNavCameraImg2);
        cameraTextView1 = (TextView) findViewById(R.id.lightNavCameraText1);
        cameraTextView2 = (TextView) findViewById(R.id.lightNavCameraText2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void onDestory() {
    }

    // 更新所有摄像头的ui，并返回个数
    public int updateCamera(List<NavigationCameraDescriptor> list) {
        // A null list counts as empty; with a size of 0 no view changes and 0 is returned.
        int size = list == null ? 0 : list.size();
        if(size >0) {
            if(size == 1) {
                // With one camera the second slot is hidden and only the first slot is filled.
                cameraImageView2.setVisibility(GONE);
                cameraTextView2.setVisibility(GONE);
                setCameraInfo(list.get(0),cameraImageView1,cameraTextView1);
            } else if(size == 2) {
                // Two cameras show the second slot again, since an earlier single-camera update
                // may have hidden it.
                cameraImageView2.setVisibility(VISIBLE);
                cameraTextView2.setVisibility(VISIBLE);
                setCameraInfo(list.get(0),cameraImageView1,cameraTextView1);
                setCameraInfo(list.get(1),cameraImageView2,cameraTextView2);
            }
        }
        return size;
    }

    /**
     * 设置摄像头的ui
     * @param cameraDescriptor  摄像头的信息
     * @param cameraImageView   摄像头信息所展示的ImageView
     * @param cameraTextView   摄像头信息所展示的TextView
     */
    private void setCameraInfo(NavigationCameraDescriptor cameraDescriptor, ImageView cameraImageView, TextView cameraTextView){
        // A null entry leaves this slot's text and icon as they were.
        if(cameraDescriptor == null){
            MR2Log.e(TAG,"setCameraInfo fail cameraDescriptor == null");
            return;
        }
        // The distance is shown with the unit suffix 米 appended, so a distance of 350 becomes
        // "350米".
        String text = cameraDescriptor.distance + "米";
        cameraTextView.setText(text);
        String cameraText= "setCameraInfo, text:" + text;

        // 设置摄像头类型icon
        int resId = 0;
        String cameraStr = ResourcesFunctions.getLightNaviCameraResid(getContext(), cameraDescriptor);
        if(cameraStr!=null) {
            // getIdentifier looks up the name among drawables in the app's own package and returns
            // 0 when nothing matches; in that case the slot keeps its old icon.
            resId = getResources().getIdentifier(cameraStr, "drawable", DeviceUtils.getPackageName(getContext()));
            if(resId>0){
                cameraImageView.setImageResource(resId);
            }
        }
        MR2Log.d(TAG,cameraText+", camerastr = "+cameraStr + ", resid:" + resId);
    }
}
