// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by the registry): the look and pace of a comment view.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public static final int DANMAKU_STYLE_STROKEN = 2;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public BaseCacheStuffer cacheStuffer = new SimpleTextCacheStuffer();
    public BaseCacheStuffer.Proxy cacheStufferProxy;
    public int danmakuStyle;
    public float strokeWidth;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public Map<Integer, Integer> maximumLines;
    public Map<Integer, Boolean> overlappingEnabled;
    public int margin = 4;
    public int frameUpdateRate = 16;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        this.cacheStuffer = stuffer;
        this.cacheStufferProxy = proxy;
        return this;
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        this.danmakuStyle = style;
        this.strokeWidth = values.length > 0 ? values[0] : 0f;
        return this;
    }

    /**
     * Only stored: this stub never merges duplicates, while the library merges identical comments
     * into one.
     */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        this.duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        this.scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        this.maximumLines = maxLinesPair;
        return this;
    }

    /**
     * Only stored: the view never reads this map, while the library applies the overlap rule set
     * for each comment type.
     */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlappingEnablePair) {
        this.overlappingEnabled = overlappingEnablePair;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public DanmakuContext setFrameUpateRate(int millis) {
        this.frameUpdateRate = Math.max(1, millis);
        return this;
    }

    /** How long a comment takes to cross the view. */
    public long scrollDuration() {
        return (long) (3800 / scrollSpeedFactor);
    }
}
