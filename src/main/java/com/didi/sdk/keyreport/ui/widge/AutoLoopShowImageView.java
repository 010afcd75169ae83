package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a road event's pictures one after another, starting at a given one and looping every
 * {@link #LOOP_INTERVAL_MS} while there are more than one.
 */
public class AutoLoopShowImageView extends AppCompatImageView {
    private static final long LOOP_INTERVAL_MS = 3000;

    private final List<String> pictures = new ArrayList<>();
    private int current;
    private int pictureWidth;
    private int pictureHeight;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one picture or none, the loop stops here and schedules nothing more.
            if (pictures.size() > 1) {
                // This wraps to the first picture; with 3 pictures, current 2 becomes 0.
                current = (current + 1) % pictures.size();
                show();
                postDelayed(this, LOOP_INTERVAL_MS);
            }
        }
    };

    public AutoLoopShowImageView(Context context) {
        super(context);
    }

    public AutoLoopShowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows {@code pictures[index]} at the given size, then loops through the others. */
    public void loadAllPicture(List<String> pictures, int index, int width, int height) {
        // Clears any earlier pictures and the pending loop first, so repeated calls do not stack
        // loops.
        release();
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        this.pictures.addAll(pictures);
        // An index outside 0..size-1 starts at the first picture.
        current = index >= 0 && index < pictures.size() ? index : 0;
        pictureWidth = width;
        pictureHeight = height;
        show();
        // Scheduled even for a single picture; the runnable then ends without showing anything
        // new.
        postDelayed(next, LOOP_INTERVAL_MS);
    }

    /** Stops the loop and forgets the pictures. */
    public void release() {
        removeCallbacks(next);
        pictures.clear();
        current = 0;
    }

    private void show() {
        Glide.with(getContext()).load(pictures.get(current)).override(pictureWidth, pictureHeight).centerCrop().into(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop when the view leaves the window. The pictures stay until release().
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
