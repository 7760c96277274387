// Stand-in for the page the Fun video and novel SDKs (not served) show their content in: a plain page
// with its name, as the stand-ins have no content to show.
package com.fun.mango.video.sdk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ContentPage extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(getClass().getSimpleName());
        return view;
    }
}
