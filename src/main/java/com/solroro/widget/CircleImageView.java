/*
 * Clips the canvas to a circle around each normal ImageView draw.
 */
package com.solroro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image clipped to the largest circle centred in the view (round avatar).
 */
public class CircleImageView extends ImageView {
    /**
     * Reused on every draw so onDraw allocates no new Path.
     */
    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mClip.reset();
        // A 120x80 view gives centre (60, 40) and radius 40, so the parts beyond the circle are
        // cut off.
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
