package com.valrelin.hummer.view;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

/**
 * Lottie animation component exposed to JS as "MFELottieView"; the source names an animation
 * file in the app's assets.
 */
public class MFEHummerLottieView extends HMBase<LottieAnimationView> {

    public MFEHummerLottieView(HummerContext context, JSValue jsValue, String source) {
        super(context, jsValue, null);
        setSource(source);
    }

    @Override
    protected LottieAnimationView createViewInstance(Context context) {
        return new LottieAnimationView(context);
    }

    public void setSource(String source) {
        if (source != null && !source.isEmpty()) {
            getView().setAnimation(source);
        }
    }

    public void setLoop(boolean loop) {
        getView().setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }

    public void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            getView().playAnimation();
        }
    }

    public void setImageAssetsFolder(String folder) {
        getView().setImageAssetsFolder(folder);
    }

    public void play() {
        getView().playAnimation();
    }

    public void reset() {
        getView().cancelAnimation();
        getView().setProgress(0f);
    }

    public void pause() {
        getView().pauseAnimation();
    }

    public void resume() {
        getView().resumeAnimation();
    }
}
