/*
 * Draws a loading indicator: a filled circle built from four cubic Bézier curves at the view's
 * centre, with a row of up to three dots sliding into and out of it. start() chains four
 * ValueAnimator stages through their listeners: dots slide into the circle from the left (IDLE),
 * emerge to the right (FORWARD), slide back in from the right (BACKWARD) and emerge to the left
 * (WAVE), then repeat. Once the third dot is out, a short wobble animator drives progress, and its
 * end listener starts the next stage. All stages share mutable fields such as anchorX, dotCount,
 * waveRadius, highlighted and shift, which updateDotColor and the drawing methods read on every
 * frame, and stop() cancels every tracked animator and restores defaults.
 */
package com.soltetor.imageviewer.net.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class CustomLoadingView extends View {

    /**
     * Stage of the loop; the value selects the dot layout in drawDots and the highlight rule in
     * updateDotColor, and it indexes COLORS.
     */
    public static final int PHASE_IDLE = 0;
    public static final int PHASE_FORWARD = 1;
    public static final int PHASE_BACKWARD = 2;
    public static final int PHASE_WAVE = 3;
    public static final int PHASE_SHIFT = 5;

    /**
     * Milliseconds for each slide stage; stepDuration is the length of the wobble that startWave
     * plays.
     */
    public static final int DEFAULT_DURATION = 1250;
    public static final int DEFAULT_STEP_DURATION = 250;

    /**
     * Step constant for rendering wave
     */
    public static final int WAVE_STEP = 15;

    // 波纹的三个点
    public static final int DEFAULT_DOT_COUNT = 3;

    public static final int COLOR_INDEX_FIRST = 0x0;
    public static final int COLOR_INDEX_SECOND = 0x1;

    // 贝塞尔系数
    public static final float BEZIER_KAPPA = 0.55191505F;

    /**
     * ARGB colours indexed by phase; PHASE_IDLE to PHASE_WAVE (0 to 3) map to the four entries.
     */
    public static final int[] COLORS = {0xFF7ECBDA, 0xFFE6A92C, 0xFFF0A0A5, 0xFF5ABA94};

    /**
     * True from the moment startWave schedules a wobble until that wobble ends, so per-frame
     * listeners do not schedule a second one.
     */
    public boolean animating;
    /**
     * Horizontal offset in pixels that drawWave applies during a wobble; 0 when none is running.
     */
    public float progress;
    /**
     * Circle radius; grows by WAVE_STEP when the first dot is absorbed and shrinks by the same
     * amount when the first dot re-emerges.
     */
    public float waveRadius;

    /**
     * Distance the leading dot travels, equal to three dot spacings plus one dot radius; 130 px at
     * density 1.
     */
    public float travelDistance;

    // 小点半径
    public float dotRadius;
    // 小点相对中心的偏移
    public float anchorX;
    // 小点之间的间隙
    public int dotSize;

    /**
     * Size cached by onSizeChanged; half of each is the centre of the circle and dots, and both
     * are zero until the first layout.
     */
    public int width;
    public int height;

    /**
     * Current stage, read by drawDots and updateDotColor and advanced only in animator listeners.
     */
    public int phase = PHASE_IDLE;

    /**
     * Number of dots drawn, 0 to 3; stage listeners lower it as dots enter the circle and raise it
     * as they leave.
     */
    public int dotCount = DEFAULT_DOT_COUNT;
    public int duration = DEFAULT_DURATION;
    public int stepDuration = DEFAULT_STEP_DURATION;

    public Paint paint;
    public Path path;

    /**
     * Set by updateDotColor when the nearest dot is close enough that drawWave stretches the
     * circle toward it instead of applying progress.
     */
    public boolean highlighted;
    /**
     * Every started or pending animator, so stop() can cancel them; a delayed wobble starts only
     * while it is still listed.
     */
    public List<Animator> animators;

    /**
     * Distance under which the nearest dot is highlighted: three quarters of waveRadius plus
     * dotSize plus dotRadius, 37.5 px at density 1.
     */
    public float threshold;
    /**
     * Signed stretch for drawWave: a positive value pulls the right edge out, zero or negative
     * moves the left edge by that amount.
     */
    public float shift;
    /**
     * Run flag: 1 after start(), 0 after stop(); end listeners and stage launchers check it before
     * scheduling more work.
     */
    public int state;
    /**
     * Centre-to-centre distance of adjacent dots: dotSize plus one dot diameter.
     */
    public float dotSpacing;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so a view built in code and one inflated from a layout get the
     * same paint, path and geometry.
     */
    public CustomLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    public final void initialize() {
        initPaint();
        resetState();
    }

    /**
     * Restores every animated field and recomputes geometry from the screen density. At density 1:
     * waveRadius 20, dotRadius 10, dotSize 20, dotSpacing 40, travelDistance (20+20)*3+10 = 130,
     * threshold 50/4*3 = 37.5. It must run after a stop because the stages change waveRadius in
     * WAVE_STEP increments, so an interrupted cycle leaves it at the wrong size.
     */
    public final void resetState() {
        if (animators == null) {
            animators = new ArrayList<>();
        } else {
            animators.clear();
        }

        animating = false;
        progress = 0;
        stepDuration = DEFAULT_STEP_DURATION;
        duration = DEFAULT_DURATION;
        phase = PHASE_IDLE;
        dotCount = DEFAULT_DOT_COUNT;
        highlighted = false;
        state = 0;
        waveRadius = dpToPx(getContext(), 20);
        dotRadius = waveRadius / 2;
        dotSize = dpToPx(getContext(), 20);
        // Reads dotCount, so it must follow the reset of dotCount to three above.
        travelDistance = (dotSize + dotRadius * 2) * dotCount + dotRadius;
        // Dots start fully outside the circle, one travelDistance from the centre.
        anchorX = travelDistance;
        threshold = (waveRadius + dotSize + dotRadius) / 4 * 3;
        shift = 0;
        dotSpacing = dotSize + dotRadius * 2;
    }

    /**
     * Creates the shared paint and path only when absent; the paint starts white and filled.
     */
    public final void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#ffffff"));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        if (path == null) {
            path = new Path();
        }
    }

    /**
     * Does nothing while running, so repeated calls never start a second animation chain.
     */
    public void start() {
        if (state == 0) {
            state = 1;

            animateForward();
        }
    }

    /**
     * state is cleared before cancelling because cancelling fires end listeners. With state 0,
     * those listeners and the stage launchers they call neither start nor add animators, so the
     * list is not changed while it is being iterated. resetState runs last, so it overwrites any
     * phase change made by a wobble's end listener.
     */
    public void stop() {
        if (state == 1) {
            state = 0;

            cancelAnimators();
            resetState();
        }
    }

    /**
     * IDLE stage: anchorX falls from travelDistance to 0 with acceleration while dots slide in
     * from the left. The branches are exclusive and each needs an exact dotCount, so at most one
     * dot is removed per frame. At density 1 the nearest dot goes at anchorX 90 (the circle grows
     * to 35), the next at 50 and the last at 10.
     */
    public final void animateForward() {
        ValueAnimator animator = ValueAnimator.ofFloat(travelDistance, 0f);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                anchorX = (Float) animation.getAnimatedValue();

                if (anchorX <= (travelDistance - dotSpacing) && dotCount == 3) {
                    dotCount--;
                    waveRadius += WAVE_STEP;
                } else if (anchorX <= (travelDistance - dotSpacing * 2) && dotCount == 2) {
                    dotCount--;
                } else if (anchorX <= (travelDistance - dotSpacing * 3) && dotCount == 1) {
                    dotCount--;
                }


                updateDotColor(phase);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Moves to FORWARD only while running and while the phase is still IDLE; a
                // cancelled animator also reaches this callback.
                if (state == 1 && phase == PHASE_IDLE) {
                    phase = PHASE_FORWARD;
                    animateDecelerate();
                }

                super.onAnimationEnd(animation);
            }
        });

        // After stop() the animator is built but never started or tracked.
        if (state == 1) {
            animators.add(animator);
            animator.start();
        }
    }

    /**
     * BACKWARD stage: same movement and dot removal as IDLE, but drawDots places the dots to the
     * right of the centre, so they slide back in from the right.
     */
    public final void animateBackward() {
        ValueAnimator animator = ValueAnimator.ofFloat(travelDistance, 0f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                anchorX = (Float) animation.getAnimatedValue();

                if (anchorX <= (travelDistance - dotSpacing) && dotCount == 3) {
                    dotCount--;
                    waveRadius += WAVE_STEP;
                } else if (anchorX <= (travelDistance - dotSpacing * 2) && dotCount == 2) {
                    dotCount--;
                } else if (anchorX <= (travelDistance - dotSpacing * 3) && dotCount == 1) {
                    dotCount--;
                }

                updateDotColor(phase);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hands over to the WAVE stage, which brings the dots out on the left.
                if (phase == PHASE_BACKWARD && state == 1) {
                    phase = PHASE_WAVE;
                    animateReverse();
                }
                super.onAnimationEnd(animation);
            }
        });

        // Starts only when a wobble's end listener has just set PHASE_BACKWARD while the view is
        // running.
        if (phase == PHASE_BACKWARD && state == 1) {
            animators.add(animator);
            animator.start();
        }
    }

    /**
     * WAVE stage: anchorX rises from 0 to travelDistance with deceleration and dots emerge to the
     * left, at most one per frame. The first dot to return shrinks the circle by WAVE_STEP,
     * undoing the growth from the previous stage.
     */
    public final void animateReverse() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, travelDistance);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                anchorX = (Float) animation.getAnimatedValue();

                if (anchorX >= (waveRadius - dotRadius) && dotCount == 0) {
                    waveRadius -= WAVE_STEP;
                    dotCount++;
                } else if (anchorX >= (waveRadius + dotSpacing - dotRadius) && dotCount == 1) {
                    dotCount++;
                } else if (anchorX >= (waveRadius + dotSpacing * 2 - dotRadius) && dotCount == 2) {
                    dotCount++;
                }

                updateDotColor(phase);
                // The wave starts only once all three dots are out and the nearest is no longer
                // highlighted. The animating flag is set when the wave is scheduled, so later
                // frames don't start another wave.
                if (dotCount == 3 && !highlighted && !animating) {
                    // Wobble of -30 px: progress goes 0, -30, 0. The phase passed here is
                    // PHASE_WAVE, so the wobble's end listener returns to PHASE_IDLE.
                    startWave(phase, 0, -30, 0);
                }
                invalidate();
            }
        });

        // Starts only after a wobble's end listener has set PHASE_WAVE while running.
        if (phase == PHASE_WAVE && state == 1) {
            animators.add(animator);
            animator.start();
        }
    }

    /**
     * FORWARD stage: dots emerge to the right as anchorX rises. The thresholds use the already
     * shrunk waveRadius. At density 1, with waveRadius 35 after IDLE, the first dot returns at
     * anchorX 25 (radius back to 20), the second at 20+40-10 = 50 and the third at 20+80-10 = 90.
     * No end listener is attached; the wobble that follows starts the next stage.
     */
    public final void animateDecelerate() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, travelDistance);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                anchorX = (Float) animation.getAnimatedValue();

                if (anchorX >= (waveRadius - dotRadius) && dotCount == 0) {
                    waveRadius -= WAVE_STEP;
                    dotCount++;
                } else if (anchorX >= (waveRadius + dotSpacing - dotRadius) && dotCount == 1) {
                    dotCount++;
                } else if (anchorX >= (waveRadius + dotSpacing * 2 - dotRadius) && dotCount == 2) {
                    dotCount++;
                }

                updateDotColor(phase);
                if (dotCount == 3 && !highlighted && !animating) {
                    // Positive wobble: drawWave moves the right half by the full progress and the
                    // left half by a sixth of it.
                    startWave(phase, 0, 30, 0);
                }
                invalidate();
            }
        });

        if (state == 1 && phase == PHASE_FORWARD) {
            animators.add(animator);
            animator.start();
        }
    }

    /**
     * Cancels every tracked animator and empties the list; clearing the list also keeps a wobble
     * waiting in postDelayed from starting, because its runnable checks membership.
     */
    public final void cancelAnimators() {
        if (!animators.isEmpty()) {
            for (Animator animator : animators) {
                animator.cancel();
            }

            animators.clear();
        }
    }

    /**
     * Plays one wobble: after a fixed 250 ms delay, progress follows values linearly over
     * stepDuration. The captured phase parameter, not the field, picks the next stage at the end:
     * PHASE_FORWARD leads to BACKWARD, PHASE_WAVE leads to IDLE, and any other phase starts
     * nothing.
     */
    public final void startWave(final int phase, float... values) {
        final ValueAnimator waveAnimator = ValueAnimator.ofFloat(values);
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        waveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;

                if (phase == PHASE_FORWARD) {
                    CustomLoadingView.this.phase = PHASE_BACKWARD;
                    animateBackward();
                } else if (phase == PHASE_WAVE) {
                    CustomLoadingView.this.phase = PHASE_IDLE;
                    animateForward();
                }

                // Cleared so that a wobble cancelled midway does not leave the circle displaced.
                progress = 0f;

                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                super.onAnimationStart(animation);
            }
        });
        waveAnimator.setDuration(stepDuration);
        waveAnimator.setInterpolator(new LinearInterpolator());
        // Set here and not only in onAnimationStart, because the start is delayed and the stage
        // animator keeps calling startWave on every frame in the meantime.
        animating = true;

        if (state == 1) {
            animators.add(waveAnimator);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the start if stop() cleared the list during the delay.
                    if (animators.contains(waveAnimator)) {
                        waveAnimator.start();
                    }
                }
            }, 250L);
        }
    }

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncation: 20 dp at
     * density 1.33 gives 26.6 + 0.5 = 27.1, which becomes 27.
     */
    public final int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Mutable coordinate pair for one Bézier point; drawWave edits the fields in place to deform
     * the circle.
     */
    public class ControlPoint {
        public float x;
        public float y;

        public ControlPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle is painted first and the dots over it.
        drawDots(canvas, phase);
    }

    /**
     * Draws the circle, then dotCount dots on the horizontal centre line. IDLE and WAVE place the
     * first dot at centre minus anchorX and step right; FORWARD and BACKWARD mirror this. The
     * highest index is nearest the centre, so lowering dotCount removes that dot first. width / 2
     * is integer division, so a width of 101 gives a centre of 50.
     */
    public final void drawDots(Canvas canvas, int phase) {
        drawWave(canvas, shift);

        switch (phase) {
            case PHASE_IDLE:
                float start = width / 2 - anchorX;
                float top = height / 2;
                for (int i = 0; i < dotCount; i++) {
                    float x = start + dotSpacing * i;
                    canvas.drawCircle(x, top, dotRadius, paint);
                }
                break;
            case PHASE_FORWARD:
                start = width / 2 + anchorX;
                top = height / 2;
                for (int i = 0; i < dotCount; i++) {
                    float x = start - dotSpacing * i;
                    canvas.drawCircle(x, top, dotRadius, paint);
                }
                break;
            case PHASE_BACKWARD:
                start = width / 2 + anchorX;
                top = height / 2;
                for (int i = 0; i < dotCount; i++) {
                    float x = start - dotSpacing * i;
                    canvas.drawCircle(x, top, dotRadius, paint);
                }
                break;
            case PHASE_WAVE:
                start = width / 2 - anchorX;
                top = height / 2;
                for (int i = 0; i < dotCount; i++) {
                    float x = start + dotSpacing * i;
                    canvas.drawCircle(x, top, dotRadius, paint);
                }
                break;
        }
    }


    /**
     * Highlights when the nearest dot, index dotCount-1, is close to the centre; its offset is
     * anchorX minus dotCount-1 spacings in every layout. At density 1 in FORWARD, anchorX 60 with
     * two dots gives |60 - 40| = 20, which is below 37.5, so the paint takes COLORS[1] and shift
     * becomes 20. IDLE and BACKWARD subtract anchorX/8 from the limit. IDLE and WAVE store a
     * negative shift. With no dots nothing is highlighted.
     */
    public final void updateDotColor(int phase) {
        highlighted = false;
        // 最近的小点与中心的距离,足够近时波纹图形向其拉伸并变色
        float distance = Math.abs(anchorX - dotSpacing * (dotCount - 1));

        if (dotCount > 0) {
            switch (phase) {
                case PHASE_IDLE:
                    if (distance < (threshold - anchorX / 8)) {
                        paint.setColor(COLORS[phase]);
                        highlighted = true;
                        shift = -distance;
                    }

                    break;
                case PHASE_FORWARD:
                    if (distance < threshold) {
                        paint.setColor(COLORS[phase]);
                        highlighted = true;
                        shift = distance;
                    }
                    break;
                case PHASE_BACKWARD:
                    if (distance < (threshold - anchorX / 8)) {
                        paint.setColor(COLORS[phase]);
                        highlighted = true;
                        shift = distance;
                    }
                    break;
                case PHASE_WAVE:
                    if (distance < threshold) {
                        paint.setColor(COLORS[phase]);
                        highlighted = true;
                        shift = -distance;
                    }
                    break;
            }
        }
    }


    /**
     * Approximates a circle of waveRadius around the centre with four cubic Béziers whose handles
     * sit BEZIER_KAPPA times the radius from each on-curve point: cp0 is the top, cp3 the right,
     * cp6 the bottom and cp9 the left.
     */
    public final void drawWave(Canvas canvas, float shift) {
        float KAPPA = BEZIER_KAPPA * waveRadius;

        ControlPoint cp0 = new ControlPoint(width / 2, height / 2 - waveRadius);

        ControlPoint cp1 = new ControlPoint(width / 2 + KAPPA, height / 2 - waveRadius);
        ControlPoint cp2 = new ControlPoint(width / 2 + waveRadius, height / 2 - KAPPA);
        ControlPoint cp3 = new ControlPoint(width / 2 + waveRadius, height / 2);

        ControlPoint cp4 = new ControlPoint(width / 2 + waveRadius, height / 2 + KAPPA);
        ControlPoint cp5 = new ControlPoint(width / 2 + KAPPA, height / 2 + waveRadius);
        ControlPoint cp6 = new ControlPoint(width / 2, height / 2 + waveRadius);

        ControlPoint cp7 = new ControlPoint(width / 2 - KAPPA, height / 2 + waveRadius);
        ControlPoint cp8 = new ControlPoint(width / 2 - waveRadius, height / 2 + KAPPA);
        ControlPoint cp9 = new ControlPoint(width / 2 - waveRadius, height / 2);

        ControlPoint cp10 = new ControlPoint(width / 2 - waveRadius, height / 2 - KAPPA);
        ControlPoint cp11 = new ControlPoint(width / 2 - KAPPA, height / 2 - waveRadius);

        // Highlighted: top and bottom are flattened by 5 px, the side facing the dot is pulled out
        // by the size of shift, and the other side by 2 px. With shift 20, the right point moves
        // 20 px right and the left point 2 px left.
        if (highlighted) {
            if (shift > 0) {
                cp1.y = cp0.y = cp0.y + 5;
                cp2.x = cp3.x = cp2.x + shift;
                cp4.x = cp3.x;
                cp5.y = cp6.y = cp6.y - 5;

                cp7.y = cp6.y;
                cp8.x = cp9.x = cp9.x - 2;
                cp10.x = cp9.x;
                cp11.y = cp0.y;
            } else {
                cp1.y = cp0.y = cp0.y + 5;
                cp2.x = cp3.x = cp2.x + 2;
                cp4.x = cp3.x;
                cp5.y = cp6.y = cp6.y - 5;

                cp7.y = cp6.y;
                cp8.x = cp9.x = cp9.x + shift;
                cp10.x = cp9.x;
                cp11.y = cp0.y;
            }
        } else {
            cp0.x = cp0.x + progress;
            cp6.x = cp6.x + progress;
            if (progress > 0) {
                cp1.x = cp1.x + progress;
                cp2.x = cp2.x + progress;
                cp3.x = cp3.x + progress;
                cp4.x = cp4.x + progress;
                cp5.x = cp5.x + progress;

                cp7.x = cp7.x + progress / 6;
                cp8.x = cp8.x + progress / 6;
                cp9.x = cp9.x + progress / 6;
                cp10.x = cp10.x + progress / 6;
                cp11.x = cp11.x + progress / 6;
            } else {
                cp1.x = cp1.x + progress / 5;
                cp2.x = cp2.x + progress / 5;
                cp3.x = cp3.x + progress / 5;
                cp4.x = cp4.x + progress / 5;
                cp5.x = cp5.x + progress / 5;

                cp7.x = cp7.x + progress;
                cp8.x = cp8.x + progress;
                cp9.x = cp9.x + progress;
                cp10.x = cp10.x + progress;
                cp11.x = cp11.x + progress;
            }
        }

        // The path object is reused across frames, so it is reset before the four curves are
        // appended.
        this.path.reset();
        this.path.moveTo(cp0.x, cp0.y);
        this.path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, cp3.x, cp3.y);
        this.path.cubicTo(cp4.x, cp4.y, cp5.x, cp5.y, cp6.x, cp6.y);
        this.path.cubicTo(cp7.x, cp7.y, cp8.x, cp8.y, cp9.x, cp9.y);
        this.path.cubicTo(cp10.x, cp10.y, cp11.x, cp1.y, cp0.x, cp0.y);
        canvas.drawPath(path, paint);
    }

    /**
     * Caches the size for centring; before this runs, the centre is at the origin.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * True between start() and stop().
     */
    public boolean isRunning() {
        return state == 1;
    }
}
