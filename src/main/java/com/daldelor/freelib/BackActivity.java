/*
 * Base screen that gives its subclasses two ways back: tapping a back control, or a mostly
 * horizontal drag to the right. onCreate looks up the title view and the optional back text and
 * back button, so a subclass must set its layout before calling super.onCreate for them to be
 * found. Every touch passes through dispatchTouchEvent, which records the start point, feeds a
 * VelocityTracker and measures each move against that start. The tracker is obtained on the first
 * event of a gesture and released on ACTION_UP, so each gesture starts with fresh velocity data.
 */
package com.daldelor.freelib;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldelor.Common.BaseActivity;

public class BackActivity extends BaseActivity {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the point every move offset is measured
     * from.
     */
    private float downX;

    private float downY;

    private float moveX;

    private float moveY;

    private VelocityTracker velocityTracker;

    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = (TextView) findViewById(R.id.tvTitle);

        TextView tvBack = (TextView) findViewById(R.id.tvBack);
        if (tvBack != null) {
            tvBack.setOnClickListener(new FinishClickListener(this));
        }

        ImageButton btBack = (ImageButton) findViewById(R.id.btBack);
        if (btBack != null) {
            btBack.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        this.trackMovement(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.downX = ev.getRawX();
            this.downY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            this.moveX = ev.getRawX();
            this.moveY = ev.getRawY();
            // Example: down at x=100, move to x=400 with a vertical drift of 40 and a vertical
            // speed of 500 px/s gives 300 > 250, drift inside ±100 and speed under 1000, so the
            // screen closes; the same drag at 1200 px/s does not.
            int moveX = (int) (this.moveX - this.downX);
            int moveY = (int) (this.moveY - this.downY);
            int yVelocity = this.getAbsYVelocity();

            // a mostly horizontal swipe to the right closes the screen
            if (moveX > 250 && moveY < 100 && moveY > -100 && yVelocity < 1000) {
                this.finish();
            }
            break;
        case MotionEvent.ACTION_UP:
            // After release the field is null, so the next ACTION_DOWN makes trackMovement obtain
            // a new tracker.
            this.releaseVelocityTracker();
            break;
        }
        // The event always goes on to super, so child views still get the gesture even when finish
        // has just been called.
        return super.dispatchTouchEvent(ev);
    }

    private void trackMovement(MotionEvent event) {
        if (this.velocityTracker == null) {
            // 获取 VelocityTracker 类的实例
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
    }

    /**
     * 释放 VelocityTracker 类的实例
     */
    private void releaseVelocityTracker() {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
    }

    /**
     * 获取Y方方向的绝对速度值
     */
    private int getAbsYVelocity() {
        this.velocityTracker.computeCurrentVelocity(1000);//1000 代表每秒运动的像素数
        int yVelocity = (int) this.velocityTracker.getYVelocity();
        return Math.abs(yVelocity);
    }
}
