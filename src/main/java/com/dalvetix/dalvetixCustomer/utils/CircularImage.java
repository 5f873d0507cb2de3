/*
 * Clips the image to a circle by rebuilding clipPath on every onDraw and letting the parent draw
 * its content under that clip.
 */
package com.dalvetix.dalvetixCustomer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose content is drawn inside the largest circle that fits its bounds.
 */
public class CircularImage extends AppCompatImageView {

    /**
     * Reused across draws so that no Path is allocated per frame; it is reset before each use.
     */
    private final Path clipPath = new Path();

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        clipPath.reset();
        // The circle is centred and its radius is half the shorter side: a 200x100 view gets a
        // circle of radius 50 at (100, 50), so the strips to its left and right stay empty.
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Pairing save with restoreToCount limits the clip to this view's content, so later
        // drawing on the same canvas is not clipped.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
