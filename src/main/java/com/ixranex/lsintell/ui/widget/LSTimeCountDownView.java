/*
 * Draws a grey full ring and, over it, a coloured arc starting at the top whose sweep is progress
 * out of 120 of a circle, with the seconds as text in the centre. Two drivers change progress: a
 * ValueAnimator for the fill and a main-looper Handler loop for the countdown. Each start method
 * first calls cancelAll, so the two never run together. Every change goes through
 * setProgressValue, which clamps the value and triggers a redraw.
 */
package com.ixranex.lsintell.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that shows the seconds left of a two-minute wait. getProgress() is those seconds, 0..120:
 * startAnimator() fills the empty ring up to 120 (ready), startCountDownTime() counts down one step
 * a second to 0 and then calls the listener. The first step is taken at once, so the view never
 * reads 0 or 120 while counting.
 */
public class LSTimeCountDownView extends View {

    public interface OnProgressFinishListener {
        void progressFinished();
    }

    /**
     * Also the divisor for the arc's sweep: 60 seconds left draws half a circle.
     */
    public static final int MAX_PROGRESS = 120;
    private static final long STEP_MILLIS = 1000;
    private static final long FILL_MILLIS = 1000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Posted steps run on the main thread whatever thread started the countdown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int progress;
    private ValueAnimator animator;
    private OnProgressFinishListener finishListener;

    /**
     * A single reused instance, so removeCallbacks in cancelAll can find and drop a pending step.
     */
    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public LSTimeCountDownView(Context context) {
        this(context, null);
    }

    public LSTimeCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = dp(4);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xffe0e0e0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xff2dd101);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** Fills the ring from 0 to 120 (the ready state). */
    public void startAnimator() {
        cancelAll();
        animator = ValueAnimator.ofInt(0, MAX_PROGRESS);
        animator.setDuration(FILL_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgressValue((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Counts down 120 steps, one a second (the first at once); at 0 calls the listener. */
    public void startCountDownTime(OnProgressFinishListener listener) {
        cancelAll();
        finishListener = listener;
        // Set to 120 first so the immediate step lands on 119.
        setProgressValue(MAX_PROGRESS);
        step();
    }

    private void step() {
        // Trace: from 120 the immediate step gives 119, then one step a second follows, so 0 is
        // reached about 119 seconds later; at 0 no further step is posted and the listener fires.
        setProgressValue(progress - 1);
        if (progress > 0) {
            handler.postDelayed(stepRunnable, STEP_MILLIS);
        } else if (finishListener != null) {
            // The field is cleared before the call, so the listener fires once, and one that
            // starts a new countdown inside progressFinished keeps its new listener.
            OnProgressFinishListener l = finishListener;
            finishListener = null;
            l.progressFinished();
        }
    }

    private void cancelAll() {
        handler.removeCallbacks(stepRunnable);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setProgressValue(int value) {
        // Clamping to 0..120 keeps both the animator's values and a step taken at 0 within range.
        progress = Math.max(0, Math.min(MAX_PROGRESS, value));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 60dp is the wanted size; resolveSize lets an exact spec, or a smaller at-most spec,
        // override it.
        int size = (int) dp(60);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the oval's edge, so the oval is shrunk by one stroke width to
        // keep the ring inside the padded area; a 60dp square with a 4dp stroke gives a 56dp oval.
        float d = Math.min(w, h) - 2 * half;
        float left = getPaddingLeft() + (w - d) / 2;
        float top = getPaddingTop() + (h - d) / 2;
        oval.set(left, top, left + d, top + d);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 degrees is twelve o'clock; each second is 3 degrees, so 30 seconds left sweeps 90
        // degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / MAX_PROGRESS, false, progressPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent puts the text's vertical middle on the ring's
        // centre.
        float baseline = oval.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(progress + "s", oval.centerX(), baseline, textPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
