/*
 * Wraps a Lottie view for the page: setSource loads a network or an assets animation, chosen by
 * its prefix, and setLoop, playback and reset drive the view. Auto-play is only checked inside
 * setSource, so it has to be turned on before a source is set.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

/**
 * The "MFELottieView" component of a Hummer page: a Lottie animation from a URL or an assets file.
 */
public class MFEHummerLottieView extends HMBase<LottieAnimationView> {

    /**
     * This is still false when the constructor calls setSource, so a source given at construction
     * never starts playing by itself.
     */
    private boolean autoPlay;

    public MFEHummerLottieView(HummerContext context, JSValue jsValue, String source) {
        super(context, jsValue, null);
        setSource(source);
    }

    @Override
    protected LottieAnimationView createViewInstance(Context context) {
        return new LottieAnimationView(context);
    }

    public void setSource(String source) {
        // A null or empty source keeps the current animation.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            getView().setAnimationFromUrl(source);
        } else {
            getView().setAnimation(source);
        }
        if (autoPlay) {
            play();
        }
    }

    public void setLoop(boolean loop) {
        // A repeat count of 0 plays the animation once.
        getView().setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setImageAssetsFolder(String folder) {
        getView().setImageAssetsFolder(folder);
    }

    public void play() {
        getView().playAnimation();
    }

    public void reset() {
        // Cancelling alone would leave the last shown frame; progress 0 puts the first frame back.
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
