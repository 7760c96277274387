/*
 * Base for result-page fragments: subclasses supply the page name, whether a card is shown, and
 * how content loads. This class runs that load at most once per instance through loadContentOnce,
 * and it keeps metaDataProvider and style across recreation by writing them to the saved-state
 * bundle and reading them back in onCreate.
 */
package com.app.booster.ui.wifi.result;

import android.app.Fragment;
import android.os.Bundle;

import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.ResultPage;

import app.core.NetworkUtils;
import app.core.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result page
 */
public abstract class AbsResultPageFragment extends Fragment {

    public ResultPage.MetaDataProvider metaDataProvider;
    public ResultPage.Style style;

    public abstract String getPageName();

    public abstract boolean shouldShowCard();

    public abstract void loadContent();

    private boolean loaded;

    public void reportStatistics() {
        try {
            JSONObject extras = new JSONObject();
            extras.put(StringDecoder.decode(""), NetworkUtils.getNetworkType(BoostApplication.getInstance()));
            extras.put(StringDecoder.decode(""), metaDataProvider.resultType.getKey());
            extras.put(StringDecoder.decode(""), metaDataProvider.pageId);
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
    }


    public void setStyle(ResultPage.Style style) {
        this.style = style;
    }


    public void loadContentOnce() {
        // loaded is set only after loadContent returns, so if loadContent throws, a later call
        // tries again.
        if (!loaded) {
            loadContent();
            loaded = true;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are restored only when there is saved state; on a first creation they keep
        // whatever the host set.
        if (savedInstanceState != null) {
            metaDataProvider = savedInstanceState.getParcelable(StringDecoder.decode(""));
            style = savedInstanceState.getParcelable(StringDecoder.decode(""));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(StringDecoder.decode(""), metaDataProvider);
        outState.putParcelable(StringDecoder.decode(""), style);
    }
}
