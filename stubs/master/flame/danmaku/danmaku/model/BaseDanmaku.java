// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by the registry): one comment flying across the view.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int padding;
    public float paintWidth = -1;
    public float paintHeight = -1;
    private long time;
    /** Line it runs on once shown; -1 before. */
    public int line = -1;
    public boolean shown;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
