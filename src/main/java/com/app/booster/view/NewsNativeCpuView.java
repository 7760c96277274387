/*
 * Reuses NativeCPUView's setData and field parsing but replaces bindLayout. Every item is drawn in
 * the newer newLayout block, with its title, two bottom texts and one big image from
 * firstImageUrl. The older title, bottom row and three-image views are first bound and then
 * hidden. When type matches the decoded constant, a card showing the formatted duration is also
 * displayed.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.core.StringDecoder;
import app.core.TimeUtils;
import app.core.ViewQuery;

public class NewsNativeCpuView extends NativeCPUView {

    public static final String newsTag = StringDecoder.decode("");

    public NewsNativeCpuView(Context context) {
        super(context);
    }

    public NewsNativeCpuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsNativeCpuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setData reaches this override through normal virtual dispatch. The hiding steps must come
     * after the old-layout bindImage calls, because bindImage makes non-empty targets visible
     * again.
     */
    @Override
    public void bindLayout(ViewQuery imageLoader) {
        if (imageLoader != null) {
            StringDecoder.decode("").equalsIgnoreCase(type);
            boolean isVideo = StringDecoder.decode("").equalsIgnoreCase(type);
            // 标题
            bindImage(topTextView, imageLoader, title, 1);
            // 视频布局
            videoPlayIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            // 底部
            bindImage(bottomFirstText, imageLoader, sourceName, 1);
            bindImage(bottomSecondText, imageLoader, detailText, 1);
            //旧版文章布局
            oldVideoPlayIcon.setVisibility(GONE);
            bigImage.setVisibility(GONE);
            topTextView.setVisibility(GONE);

            //新版文章布局
            newLayout.setVisibility(VISIBLE);
            bindImage(newTopTextView,imageLoader,title,1);
            bindImage(newBottomFirstText,imageLoader,sourceName,1);
            bindImage(newBottomSecondText,imageLoader,detailText,1);

            //隐藏一些布局
            bottomLayout.setVisibility(GONE);
            bottomFirstText.setVisibility(GONE);
            bottomSecondText.setVisibility(GONE);
            threeImageLayout.setVisibility(GONE);
            leftImage.setVisibility(GONE);
            midImage.setVisibility(GONE);
            rightImage.setVisibility(GONE);
            // Both branches bind the same image. Only the matching type shows videoCountCard, and
            // the other branch leaves the card's visibility as it was.
            if (isVideo) {
                bindImage(newBigImage,imageLoader,firstImageUrl,2);
                videoCountCard.setVisibility(View.VISIBLE);
                videoCountText.setText(TimeUtils.formatDuration(duration));

            }else {
                bindImage(newBigImage,imageLoader,firstImageUrl,2);
            }
        }
    }
}
