/*
 * Clips the image content to a rounded rectangle the size of the view, then lets ImageView draw
 * inside it. The path is rebuilt on every onDraw from the current width and height, so it follows
 * size changes.
 */
package com.daldelor.Common.RoundedImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldelor.couponk.R;

/**
 * An ImageView whose corners are rounded by riv_corner_radius (8dp when the layout sets none).
 */
public class RoundedImageView extends ImageView {

	private final float radius;
	private final Path clip = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
		// The fallback is 8 times the screen density, e.g. 12 px at density 1.5.
		radius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 8 * getResources().getDisplayMetrics().density);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// reset drops the previous frame's shape before the new one is added.
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
