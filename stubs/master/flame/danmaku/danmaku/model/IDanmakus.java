// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by the registry): a set of comments.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    void addItem(BaseDanmaku item);

    List<BaseDanmaku> items();
}
