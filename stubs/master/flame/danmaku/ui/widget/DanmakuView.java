// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by the registry): a view where added comments fly
// from right to left on free lines, each from its time on, drawn by the context's cache stuffer.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private DanmakuContext danmakuContext;
    private DrawHandler.Callback callback;
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean prepared;
    private boolean started;
    private boolean danmakusVisible = true;
    private boolean drawingCache;
    private boolean fps;
    private boolean finishedReported = true;
    private long startUptime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            timer.update(getCurrentTime());
            if (callback != null) callback.updateTimer(timer);
            invalidate();
            handler.postDelayed(this, danmakuContext != null ? danmakuContext.frameUpdateRate : 16);
        }
    };

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.danmakuContext = config;
        if (parser != null) {
            IDanmakus initial = parser.getDanmakus();
            if (initial != null) synchronized (items) {
                items.addAll(initial.items());
            }
        }
        prepared = true;
        handler.post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        if (started) return;
        started = true;
        startUptime = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(frame);
    }

    public void release() {
        stop();
        synchronized (items) {
            items.clear();
        }
    }

    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startUptime : 0;
    }

    public void addDanmaku(BaseDanmaku item) {
        synchronized (items) {
            items.add(item);
        }
        finishedReported = false;
        invalidate();
    }

    public void show() {
        danmakusVisible = true;
        invalidate();
    }

    public void hide() {
        danmakusVisible = false;
        invalidate();
    }

    /**
     * Only stored: comments are drawn afresh each frame. The library can cache each comment as a
     * bitmap when this is on.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    /**
     * Only stored: no frame-rate text is drawn, while the library overlays it when this is on.
     */
    public void showFPS(boolean show) {
        fps = show;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!danmakusVisible || danmakuContext == null || !started) return;
        long now = getCurrentTime();
        long duration = danmakuContext.scrollDuration();
        int width = getWidth();
        // Every comment scrolls right to left whatever its type, and only the TYPE_SCROLL_RL line
        // limit is read. The library also has left-to-right, top and bottom types, each with its
        // own lines.
        int maxLines = Integer.MAX_VALUE;
        if (danmakuContext.maximumLines != null && danmakuContext.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL) != null) {
            maxLines = danmakuContext.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        }
        List<Float> lineTails = new ArrayList<>();
        synchronized (items) {
            Iterator<BaseDanmaku> it = items.iterator();
            while (it.hasNext()) {
                BaseDanmaku d = it.next();
                if (now < d.getTime()) continue;
                if (d.paintWidth < 0) {
                    d.textSize *= danmakuContext.scaleTextSize;
                    danmakuContext.cacheStuffer.measure(d, paint, false);
                }
                float progress = (now - d.getTime()) / (float) duration;
                if (progress > 1f) {
                    if (danmakuContext.cacheStufferProxy != null) danmakuContext.cacheStufferProxy.releaseResource(d);
                    it.remove();
                    continue;
                }
                float x = width - progress * (width + d.paintWidth);
                if (d.line < 0) {
                    int line = 0;
                    while (line < lineTails.size() && lineTails.get(line) > width - danmakuContext.margin) line++;
                    if (line >= maxLines) continue;
                    d.line = line;
                }
                while (lineTails.size() <= d.line) lineTails.add(0f);
                lineTails.set(d.line, Math.max(lineTails.get(d.line), x + d.paintWidth));
                float top = d.line * (d.paintHeight + danmakuContext.margin);
                if (top + d.paintHeight > getHeight()) continue;
                if (danmakuContext.cacheStufferProxy != null) danmakuContext.cacheStufferProxy.prepareDrawing(d, false);
                danmakuContext.cacheStuffer.drawDanmaku(d, canvas, x, top, paint, danmakuContext);
                if (!d.shown) {
                    d.shown = true;
                    if (callback != null) callback.danmakuShown(d);
                }
            }
            if (items.isEmpty() && !finishedReported) {
                finishedReported = true;
                if (callback != null) handler.post(callback::drawingFinished);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
