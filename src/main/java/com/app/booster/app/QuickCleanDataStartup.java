/*
 * Startup task run off the main thread that loads every AppRecord row into the static cacheList
 * and gives each record an image from AppImageMap by package name, falling back to a decoded
 * default. It returns null as its result.
 */
package com.app.booster.app;

import android.content.Context;

import com.app.booster.db.AppDatabase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.AppImageMap;
import app.core.AppRecord;
import app.core.NotNullValue;
import app.core.NullableValue;
import app.core.StartupTask;
import app.core.StringDecoder;

/**
 * 快速清理数据启动项，加载 AppRecord 缓存列表并补全其图片信息
 */
public class QuickCleanDataStartup extends StartupTask<String> {

    /**
     * Static and copy-on-write so other threads can read it while this task fills it; create
     * appends rather than replaces, so a second run would duplicate rows.
     */
    public static final CopyOnWriteArrayList<AppRecord> cacheList = new CopyOnWriteArrayList<>();

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    @NullableValue
    @Override
    public String create(@NotNullValue Context context) {
        List<AppRecord> list = AppDatabase.getInstance().getAppDao().getAll();
        cacheList.addAll(list);
        Map<String, String> map = AppImageMap.getAll();
        // Walks the whole list, so records appended by earlier runs are reassigned too.
        for (AppRecord appRecord : cacheList) {
            String appImg = StringDecoder.decode("");
            if (map.containsKey(appRecord.getPackageName())) {
                appImg = map.get(appRecord.getPackageName());
            }
            appRecord.setAppImg(appImg);
        }
        return null;
    }
}
