/*
 * Bottom card that reports an updating, a not-near-road or a failed state by switching its message
 * text, an animated dot suffix and a retry label. The two progress states start the dot animation
 * and leave the card untappable. The failed state stops the animation and makes the text area
 * tappable. A tap forwards to the listener given to initRetryClickListener and then drops back to
 * the updating state. Every show method needs the child views bound in onFinishInflate.
 */
package com.didi.nav.ui.widget.light;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.ui.R;

/**
 * 算路中、算路失败界面
 */
public class LightNavBottomExceptionView extends RelativeLayout {
	
	private TextView exception_text_left,exception_text_anim,exception_text_retry;
	private View exception_text;
	private OnClickListener retryClickListener;
	
	public LightNavBottomExceptionView(Context context) {
		this(context,null,-1);
	}

	public LightNavBottomExceptionView(Context context, AttributeSet attrs) {
		this(context, attrs,-1);
	}

	public LightNavBottomExceptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		exception_text = findViewById(R.id.exception_text);
		exception_text_left = (TextView) findViewById(R.id.exception_text_left);
		exception_text_anim = (TextView) findViewById(R.id.exception_text_anim);
		exception_text_retry = (TextView) findViewById(R.id.exception_text_retry);
	}

	public void initRetryClickListener(View.OnClickListener listener) {
		retryClickListener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch, so none reach views behind the card.
		return true;
	}
	

	/**
	 * 显示更新中的卡片
	 */
	public void showUpdatingView() {
		setVisibility(VISIBLE);
		// Clearing the click listener keeps a tap during progress from firing a retry.
		exception_text.setOnClickListener(null);
		exception_text_left.setText(R.string.didinavi_bottom_exception_updating_text);
		startAnimation();
	}

	/**
	 * 显示路段异常的卡片
	 */
	public void showNotNearRoadView() {
		setVisibility(VISIBLE);
		exception_text.setOnClickListener(null);
		exception_text_left.setText(R.string.didinavi_bottom_exception_notneadroad_text);
		startAnimation();
	}

	public void showRetryView() {
		stopAnimation();
		setVisibility(VISIBLE);
		exception_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(retryClickListener != null)
					retryClickListener.onClick(v);
				// Switching to updating right after forwarding clears this listener, so a retry
				// fires at most once for each failure shown.
				showUpdatingView();
			}
		});
		exception_text_left.setText(R.string.didinavi_bottom_exception_fail_text);
		exception_text_retry.setVisibility(VISIBLE);
	}

	private ValueAnimator dotLoadingAnimator;
	public void startAnimation() {
		stopAnimation();
		exception_text_retry.setVisibility(GONE);
		exception_text_anim.setVisibility(VISIBLE);
		// Indexed by frame value: index 0 is blank and indexes 1 to 3 show one to three dots.
		final String[] scoreText = new String[] {
				"      ", " .    ", " . .  ", " . . ."
		};
		if(dotLoadingAnimator == null) {
			// The animator runs 0 to 4 over 1200ms, and the modulo below wraps 4 to index 0, so
			// each cycle shows blank, one, two and three dots, then blank again.
			dotLoadingAnimator = ValueAnimator.ofInt(0,4).setDuration(1200);
			dotLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
			dotLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (int) animation.getAnimatedValue();
					exception_text_anim.setText(scoreText[value%scoreText.length]);
				}
			});
		}
		dotLoadingAnimator.start();
	}

	public void stopAnimation() {
		if(dotLoadingAnimator != null) {
			if(dotLoadingAnimator.isStarted() || dotLoadingAnimator.isRunning())
				dotLoadingAnimator.cancel();
			// Dropping the reference makes startAnimation build a fresh animator each time, since
			// it always calls stopAnimation first.
			dotLoadingAnimator = null;
		}
		exception_text_anim.setVisibility(GONE);
	}

	/**
	 * 隐藏当前控件
	 */
	public void dismiss() {
		stopAnimation();
		setVisibility(GONE);
	}

	public void onDestory() {
		stopAnimation();
		// Unlike dismiss, this also releases the retry listener.
		retryClickListener = null;
		setVisibility(GONE);
	}
}
