/*
 * Tools tab fragment that inflates its layout and, when one of its two buttons is tapped, opens
 * either the junk clean screen or the notification manager screen. Taps that ClickGuard marks as
 * too fast are ignored.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFCleanActivity;
import com.app.booster.activity.LiangZiWFNotificationManagerActivity;

import app.core.ClickGuard;

public class ToolsFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = ToolsFragment.class.getSimpleName();

    private View rootView;

    /**
     * Takes no arguments and sets no bundle.
     */
    public static ToolsFragment newInstance() {
        ToolsFragment fragment = new ToolsFragment();
        return fragment;
    }

    /**
     * Needs rootView, so it runs only after inflation in onCreateView. Both ids must exist in the
     * layout as RelativeLayout, or the cast or setOnClickListener throws.
     */
    private void bindClickListeners() {
        RelativeLayout notificationBtn = (RelativeLayout) rootView.findViewById(R.id.notification_clean_btn);
        RelativeLayout junkBtn = (RelativeLayout) rootView.findViewById(R.id.junk_clean_btn);

        notificationBtn.setOnClickListener(this);
        junkBtn.setOnClickListener(this);
    }

    public interface OnUriSelectedListener {

        void onUriSelected(Uri paramUri);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        // Quick repeated taps are dropped here, so a double tap opens one screen rather than two.
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        int i = view.getId();
        if (i == R.id.junk_clean_btn) {
            Intent junkCleanIntent = new Intent(getContext(), LiangZiWFCleanActivity.class);
            startActivity(junkCleanIntent);
        } else if (i == R.id.notification_clean_btn) {
            Intent notificationIntent = new Intent(getContext(), LiangZiWFNotificationManagerActivity.class);
            startActivity(notificationIntent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.fragment_tools, viewGroup, false);

        bindClickListeners();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void handleUri(Uri uri) {
    }



}
