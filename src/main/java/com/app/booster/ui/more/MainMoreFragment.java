package com.app.booster.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.booster.base.BaseLazyFragment;

import app.core.FragmentMainMoreBinding;

/** The featured tab: a plain page. */
public class MainMoreFragment extends BaseLazyFragment {

    public static MainMoreFragment newInstance() {
        return new MainMoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentMainMoreBinding.inflate(inflater, container, false).getRoot();
    }

    /** Handles the back key inside the tab: the page has nothing to go back through. */
    public boolean onBackPressed() {
        return false;
    }
}
