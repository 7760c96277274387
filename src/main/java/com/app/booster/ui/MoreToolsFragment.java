/*
 * Hosts a tools page with a notification-cleaner entry and an auto-refreshing ad view. The ad is
 * loaded with its final flag true when the view is created and reloaded with false on every
 * resume. It is paused on pause and destroyed by key when the view is torn down, so its lifetime
 * follows the fragment's view.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFNotificationManagerActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseFragment;

import app.core.AdLoader;
import app.core.BitmapUtils;
import app.core.StringDecryptor;

public class MoreToolsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView. onPause and onResume both use it, so they rely on the view having
     * been created.
     */
    private AutoRefreshAdView mAutoRefreshAdView;

    @Override
    public String getPageId() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_clean_btn:
                startActivity(new Intent(getActivity(), LiangZiWFNotificationManagerActivity.class));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_more_tools, container, false);

        View titleView = (View) view.findViewById(R.id.view);
        // Tints the title strip with a darkened form of the color resource that
        // MyDeviceStatusActivity also uses for its status bar.
        titleView.setBackgroundColor(BitmapUtils.darkenColor(getResources().getColor(R.color.color_FF4278F8)));

        mAutoRefreshAdView = (AutoRefreshAdView) view.findViewById(R.id.ad_view);
        RelativeLayout notificationCleanButton = (RelativeLayout) view.findViewById(R.id.notification_clean_btn);
        notificationCleanButton.setOnClickListener(this);

        // 加载广告
        AdLoader.getInstance().loadAdSimple(getActivity(), StringDecryptor.decrypt(""), mAutoRefreshAdView, StringDecryptor.decrypt(""), true);

        return view;
    }

    @Override
    public void onDestroyView() {
        //销毁广告
        AdLoader.getInstance();
        // Destroys the ad by key before super tears down the view hierarchy.
        AdLoader.destroyAd(StringDecryptor.decrypt(""));
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停广告刷新
        mAutoRefreshAdView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //恢复时重新加载广告
        AdLoader.getInstance().loadAdSimple(getActivity(), StringDecryptor.decrypt(""), mAutoRefreshAdView, StringDecryptor.decrypt(""), false);
    }
}
