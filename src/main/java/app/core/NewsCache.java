package app.core;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The last page of news of each list, kept in memory so a recreated list shows it at once. */
public final class NewsCache {
    private static final NewsCache instance = new NewsCache();
    private final Map<String, List<IBasicCPUData>> lists = new HashMap<>();

    public static NewsCache getInstance() {
        return instance;
    }

    public void put(String key, List<IBasicCPUData> list) {
        lists.put(key, list);
    }

    /** The kept list, or an empty one. */
    public List<IBasicCPUData> get(String key) {
        List<IBasicCPUData> list = lists.get(key);
        return list != null ? list : new ArrayList<>();
    }

    public void remove(String key) {
        lists.remove(key);
    }
}
