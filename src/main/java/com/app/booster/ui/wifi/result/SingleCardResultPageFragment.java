/*
 * A concrete result page that inflates a single-card layout and keeps a reference to its
 * result-page view. It reports shouldShowCard as false, and its content load does nothing, so
 * loadContentOnce only sets the loaded flag.
 */
package com.app.booster.ui.wifi.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.booster.R;
import com.app.booster.view.SingleCardResultPageLayout;

import app.core.StringDecoder;

/**
 * Result page with single card
 */
public class SingleCardResultPageFragment extends AbsResultPageFragment {

    private SingleCardResultPageLayout resultPageLayout;
    private long timestamp;


    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean shouldShowCard() {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ds_fragment_single_result_page, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout is looked up after inflation, so this field stays null until onViewCreated
        // runs.
        resultPageLayout = view.findViewById(R.id.result_page);
    }

    @Override
    public void loadContent() {
    }


    private void prepareCard() {
    }

}
