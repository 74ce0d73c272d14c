/*
 * Draws labels in equal-width cells inside a rounded outline, fills the selected cell, and maps a
 * tap's x position to a cell index. onMeasure sizes every cell from the widest label plus padding.
 * onDraw reads the selected field, and onTouchEvent changes it, redraws and notifies the listener.
 */
package com.daldelor.Common.SegmentControl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daldelor.couponk.R;

/**
 * A row of segments, one of them selected (the first at start). The labels come from the layout's
 * texts attribute, separated by "|"; a tap selects a segment and tells the listener its index.
 */
public class SegmentControl extends View {

	public interface SegmentChangeListener {
		void onSegmentChanged(int index);
	}

	/**
	 * One opaque color, used for the outline, the separators, the selected fill and the unselected
	 * text.
	 */
	private static final int COLOR = 0xFFE4393C;

	private final String[] texts;
	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int selected = 0;
	private SegmentChangeListener listener;

	public SegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
		String s = a.getString(R.styleable.SegmentControl_texts);
		a.recycle();
		// A missing attribute gives an empty array. "A|B|C" gives three labels; the pipe is
		// escaped because split takes a regular expression.
		texts = s == null ? new String[0] : s.split("\\|");
		density = getResources().getDisplayMetrics().density;
		// Text size uses scaledDensity so it follows the user's font scale, while the gaps and
		// stroke width use plain density.
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(density);
	}

	public void setOnSegmentControlClickListener(SegmentChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each cell is the widest label plus a 12dp gap on both sides, so all cells are equal. For
		// example, a widest label of 40 px at density 1 gives 64 px cells, 192 px in all for
		// three. The height is the text size plus one gap.
		float textWidth = 0;
		for (String t : texts)
			textWidth = Math.max(textWidth, paint.measureText(t));
		float gap = 12 * density;
		setMeasuredDimension(resolveSize((int) ((textWidth + 2 * gap) * texts.length), widthMeasureSpec),
				resolveSize((int) (paint.getTextSize() + gap), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The half-stroke inset keeps the 1dp outline inside the view, since a stroke is centred
		// on its path.
		float w = (float) getWidth() / texts.length, r = 4 * density, half = density / 2;
		RectF box = new RectF(half, half, getWidth() - half, getHeight() - half);
		paint.setColor(COLOR);
		// 选中的一段填色，外框和分隔线用同一颜色
		canvas.save();
		// Clipping to the selected cell before filling the whole rounded box fills only that cell.
		// The first and last cells keep their rounded outer corners.
		canvas.clipRect(selected * w, 0, (selected + 1) * w, getHeight());
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(box, r, r, paint);
		canvas.restore();
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(box, r, r, paint);
		// Starting at 1 draws a separator only at inner cell boundaries, never on the outer edges.
		for (int i = 1; i < texts.length; i++)
			canvas.drawLine(i * w, 0, i * w, getHeight(), paint);
		paint.setStyle(Paint.Style.FILL);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so this baseline centres the glyphs vertically, e.g. height 40,
		// ascent -13 and descent 3 give 25.
		float y = (getHeight() - fm.ascent - fm.descent) / 2;
		for (int i = 0; i < texts.length; i++) {
			// White text sits on the filled selected cell; the other labels use the outline color.
			paint.setColor(i == selected ? Color.WHITE : COLOR);
			canvas.drawText(texts[i], (i + 0.5F) * w, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only an ACTION_UP inside the horizontal bounds selects. Returning true for every event
		// keeps the gesture coming, so the UP arrives.
		if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() < getWidth()) {
			// For example, width 300 with 3 labels and x 250 gives 250*3/300 = 2, the last cell.
			// The listener fires even when the same cell is tapped again.
			selected = (int) (event.getX() * texts.length / getWidth());
			invalidate();
			if (listener != null)
				listener.onSegmentChanged(selected);
		}
		return true;
	}
}
