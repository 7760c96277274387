/*
 * Abstract base fragment that records page visits. onResume and onPause bracket an analytics page
 * start and end keyed by the fragment tag. onViewCreated and onResume write log lines holding the
 * class name. When the host activity's simple class name matches a decoded name, resuming also
 * sends an event carrying the subclass's getPageId. Detaching resets ClickGuard.
 */
package com.app.booster.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import app.core.AppLogger;
import app.core.ClickGuard;
import app.core.EventTracker;
import app.core.NonNullParam;
import app.core.StringDecoder;

public abstract class BaseFragment extends Fragment {
    public static final String PAGE_TAG = StringDecoder.decode("");
    public static final String PAGE_EVENT = StringDecoder.decode("");
    public final String pageName;

    protected BaseFragment() {
        // getClass returns the runtime subclass, so pageName is that subclass's simple name, not
        // BaseFragment.
        pageName = this.getClass().getSimpleName();
    }


    @Override
    public void onResume() {
        super.onResume();
        onPageVisibilityChanged();

        // Keyed by getTag, which is null for a fragment added without a tag.
        MobclickAgent.onPageStart(this.getTag());
        AppLogger.log(StringDecoder.decode(""), getClass().getSimpleName() + StringDecoder.decode(""));
        // getActivity is read while resumed, when the fragment is attached. Only a host whose
        // class name matches sends the page id that the subclass supplies.
        if (getActivity().getClass().getSimpleName().equals(StringDecoder.decode("")))
            EventTracker.getInstance(getActivity().getApplicationContext()).onEvent(StringDecoder.decode(""), getPageId());
    }
    /**
     * Writes the same kind of class-name log line as onResume, for callers that record entry
     * themselves.
     */
    public void logPageEntered(){
        AppLogger.log(StringDecoder.decode(""),getClass().getSimpleName()+StringDecoder.decode(""));
    }


    @Override
    public void onPause() {
        super.onPause();
        onPageVisibilityChanged();

        MobclickAgent.onPageEnd(this.getTag());
    }
    public void logPageExited(){
        AppLogger.log(StringDecoder.decode(""),getClass().getSimpleName()+StringDecoder.decode(""));
    }

    private void onPageVisibilityChanged() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ClickGuard.reset();
    }

    @Override
    public void onViewCreated(@NonNull @NonNullParam View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.log(StringDecoder.decode(""), getClass().getSimpleName()+StringDecoder.decode(""));
    }
    abstract public String getPageId();

}
