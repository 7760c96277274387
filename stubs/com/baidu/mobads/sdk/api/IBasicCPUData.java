// Stand-in for the Baidu content (CPU) SDK's news item (com.baidu.mobads.sdk.api), which is not served:
// the members the app calls on an item; CPUContentManager serves the placeholder items.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getThumbUrl();

    String getBrandName();

    String getAuthor();

    String getUpdateTime();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    int getDuration();

    int getPlayCounts();

    void handleClick(View view);

    void onImpression(View view);
}
