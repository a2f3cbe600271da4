/*
 * Draws a looping loading animation of four translucent arms set 90 degrees apart around the
 * view's center, each drawn as a line or a dot depending on the current phase. start() begins a
 * chain of four animations: a spin while the lines shrink outward, a sweep of the end dots, a
 * bounce of the dots toward the center and back, and the lines regrowing inward. Each animation's
 * end listener bumps phase and launches the next. The animators write the shared fields
 * startAngle, lineOffset and circleOffset, then invalidate, and onDraw reads those fields. The
 * chain continues only while state is STATE_RUNNING, and live animators are kept in animators so
 * stop() and cancel() can end them.
 */
package com.soltetor.imageviewer.net.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LoadingView extends View {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int PHASE_COUNT = 4;
    public static final int DRAW_LINE_OUTER = 0;
    public static final int DRAW_CIRCLE_END = 1;
    public static final int DRAW_CIRCLE_MIDDLE = 2;
    public static final int DRAW_LINE_INNER = 3;

    public static final int ANGLE_STEP = 90;
    public static final int START_ANGLE = 60;

    public static final int ANIMATION_DURATION = 500;

    /**
     * ARGB values with one alpha byte; one entry per arm, so the array length sets how many arms
     * drawFrame draws, each rotated 90 degrees past the previous.
     */
    public int[] colors = {0xB07ECBDA, 0xB0E6A92C, 0xB0D6014D, 0xB05AAAF4};

    /**
     * This 40dp value is replaced with 50dp by resetState, which every constructor runs, so size
     * actually starts at 50dp in pixels.
     */
    public int size = dpToPx(getContext(), 40);
    public int width = 0;
    public int height = 0;

    /**
     * Grows by one for each finished animation and never wraps; onDraw reduces it modulo
     * PHASE_COUNT, so phase 5 draws DRAW_CIRCLE_END.
     */
    public int phase = 0;
    public int startAngle = START_ANGLE;
    /**
     * Position of a line's moving end relative to the center along the arm; the line animations
     * run it from size down to -size.
     */
    public float lineOffset;
    public float circleOffset;
    public int circleRadius;

    /**
     * Animators currently in flight, kept so they can be cancelled; each end listener removes its
     * own animator before starting the next.
     */
    public List<Animator> animators;

    public int state = STATE_STOPPED;
    public Paint paint;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 50dp at density 2.0 gives
     * 100.5, which becomes 100 pixels.
     */
    public final int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawFrame(canvas, phase % PHASE_COUNT);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldW, oldH);
    }

    /**
     * Each arm is drawn unrotated as a vertical shape offset size/2 to the left of center. The
     * canvas is then turned about the center by startAngle plus i times 90 and turned back by the
     * same amount after drawing, so rotations don't accumulate across arms. The outer line runs
     * from center minus lineOffset to the fixed end endY, so as lineOffset goes from size to -size
     * it shrinks toward endY and vanishes. The inner line keeps endY and moves its other end to
     * center plus lineOffset, so the same sweep grows it from zero back to full length.
     */
    public final void drawFrame(Canvas canvas, int phase) {
        float x = width / 2 - size / 2f;
        // Integer arithmetic before the cast: height 300 and size 100 give endY 250, the far tip
        // of a full arm.
        float endY = (float) (height / 2 + size);
        if (phase == DRAW_LINE_OUTER) {
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                canvas.rotate(startAngle + i * 90f, width / 2, height / 2);
                canvas.drawLine(x, height / 2 - lineOffset, x, endY, paint);
                canvas.rotate(-(startAngle + i * 90f), width / 2, height / 2);
            }
        } else if (phase == DRAW_CIRCLE_END) {
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                canvas.rotate(startAngle + i * 90f, width / 2, height / 2);
                canvas.drawCircle(x, endY, circleRadius, paint);
                canvas.rotate(-(startAngle + i * 90f), width / 2, height / 2);
            }
        } else if (phase == DRAW_CIRCLE_MIDDLE) {
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                canvas.rotate(startAngle + i * 90f, width / 2, height / 2);
                // The dot sits circleOffset below center in the arm's frame, so circleOffset going
                // size, size/4, size pulls it from the arm's tip to near the center and back out.
                canvas.drawCircle(x, height / 2 + circleOffset, circleRadius, paint);
                canvas.rotate(-(startAngle + i * 90f), width / 2, height / 2);
            }
        } else if (phase == DRAW_LINE_INNER) {
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                canvas.rotate(startAngle + i * 90f, width / 2, height / 2);
                canvas.drawLine(x, endY, x, height / 2 + lineOffset, paint);
                canvas.rotate(-(startAngle + i * 90f), width / 2, height / 2);
            }
        }
    }

    public final void initialize() {
        initPaint();
        resetState();
    }

    public final void resetState() {
        startAngle = START_ANGLE;
        phase = 0;
        size = dpToPx(getContext(), 50);
        circleOffset = 0;
        // Starts the lines at full length, from center minus size to center plus size; with size
        // 100 px, circleRadius below is 20 px.
        lineOffset = size;
        state = STATE_STOPPED;
        animators = new ArrayList<>();
        circleRadius = size / 5;
    }

    public final void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The stroke width is in raw pixels, not scaled by density as size is.
            paint.setStrokeWidth(48);
        }
    }

    public void start() {
        if (state == STATE_STOPPED) {
            // State must be RUNNING before the call, because startRotateAnimation only starts its
            // set while state is RUNNING.
            state = STATE_RUNNING;
            cancelAnimators();
            startRotateAnimation();
        }
    }

    public final void startLineAnimation() {
        // Animates only lineOffset with the angle held fixed; it drives the inner-line phase after
        // the bounce, and its end listener loops back to startRotateAnimation.
        ValueAnimator set = ValueAnimator.ofFloat(size, -size);
        set.setDuration(ANIMATION_DURATION);
        set.setInterpolator(new LinearInterpolator());
        set.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel(); this check stops the chain and
                // keeps the list from being modified while cancelAnimators iterates it.
                if (state == STATE_RUNNING) {
                    animators.remove(animation);
                    phase++;
                    startRotateAnimation();
                }
                super.onAnimationEnd(animation);
            }
        });
        if (state == STATE_RUNNING) {
            animators.add(set);
            set.start();
        }
    }

    public final void startRotateAnimation() {
        // Restarts at START_ANGLE instead of the current angle. One loop leaves startAngle at 780
        // (420 after the spin, 600 after the sweep, then 690 to 780 in the bounce), which is 60
        // modulo 360, so the reset shows no jump. The rotate listener doesn't invalidate; redraws
        // come from the line listener running in the same set.
        ValueAnimator rotateAnimator = ValueAnimator.ofInt(START_ANGLE, 420);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
            }
        });
        ValueAnimator lineAnimator = ValueAnimator.ofFloat(size, -size);
        lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(rotateAnimator).with(lineAnimator);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(ANIMATION_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (state == STATE_RUNNING) {
                    animators.remove(animation);
                    startSweepAnimation();
                    phase++;
                }
                super.onAnimationEnd(animation);
            }
        });
        if (state == STATE_RUNNING) {
            animators.add(set);
            set.start();
        }
    }

    public final void startBounceAnimation() {
        // Begins 90 degrees past the current angle, so the dot pattern keeps its shape while each
        // color moves to its neighbour's place: from 600 it runs 690 to 780.
        ValueAnimator rotateAnimator = ValueAnimator.ofInt(startAngle+90, startAngle+180);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
            }
        });

        // circle 向中间运动

        ValueAnimator circleAnim = ValueAnimator.ofFloat(size, size / 4, size);
        circleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rotateAnimator).with(circleAnim);
        // Twice ANIMATION_DURATION, because the dots travel in and back out.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (state == STATE_RUNNING) {
                    animators.remove(animation);
                    phase++;
                    startLineAnimation();
                }
                super.onAnimationEnd(animation);
            }
        });
        if (state == STATE_RUNNING) {
            animators.add(animatorSet);
            animatorSet.start();
        }
    }

    public final void startSweepAnimation() {
        // Half a turn from the current angle, which is 420 after the spin, while the dots sit at
        // the arm ends.
        ValueAnimator animator = ValueAnimator.ofInt(startAngle, startAngle + 180);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (state == STATE_RUNNING) {
                    animators.remove(animation);
                    phase++;
                    startBounceAnimation();
                }
                super.onAnimationEnd(animation);
            }
        });
        if (state == STATE_RUNNING) {
            animator.start();
            animators.add(animator);
        }
    }

    public void stop() {
        if (state == STATE_RUNNING) {
            state = STATE_STOPPED;
            cancelAnimators();
            resetState();
        }
    }

    public final void cancelAnimators() {
        // stop and cancel set state to STOPPED before calling this, so end listeners fired by
        // cancel() neither remove items during this loop nor start the next animation.
        if (!animators.isEmpty()) {
            for (Animator animator : animators) {
                if (animator.isRunning()) {
                    animator.cancel();
                }
            }
            animators.clear();
        }
    }

    public void cancel() {
        // Unlike stop, this leaves phase, angle and offsets unchanged, so the last frame stays
        // drawn. A later start() spins again from START_ANGLE while phase keeps its old value.
        state = STATE_STOPPED;
        cancelAnimators();
    }

    public boolean isRunning() {
        return state == STATE_RUNNING;
    }
}
