// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by the registry): a list of comments.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> list = new ArrayList<>();

    @Override
    public void addItem(BaseDanmaku item) {
        list.add(item);
    }

    @Override
    public List<BaseDanmaku> items() {
        return list;
    }
}
