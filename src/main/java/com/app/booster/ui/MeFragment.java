/*
 * Builds the "me" screen. On view creation it fills two texts from AppPrefs (days since install
 * and a saved size) and routes taps on five buttons through one onClick. Each tap passes
 * ClickGuard and then either starts one of three activities or builds an intent for feedback or
 * sharing. onCreateView must assign rootView before initViews runs, because initViews looks up
 * every view through it.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFAboutActivity;
import com.app.booster.activity.LiangZiWFMenuActivity;
import com.app.booster.activity.LiangZiWFMyDeviceStatusActivity;

import app.core.AppPrefs;
import app.core.TimeConstants;
import app.core.ClickGuard;
import app.core.FileSizeFormatter;
import app.core.StringDecryptor;

public class MeFragment extends Fragment implements View.OnClickListener {
    private static final String CLASS_TAG = MeFragment.class.getSimpleName();
    private View rootView;

    /**
     * Action, data URI and both extras all come from StringDecryptor.decrypt; the intent is
     * started directly, with no chooser.
     */
    private void openFeedbackEmail() {
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        intent.setData(Uri.parse(StringDecryptor.decrypt("")));
        intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        startActivity(intent);
    }

    private void initViews() {
        TextView tv = rootView.findViewById(R.id.being_with_us_for_days);
        String content = getResources().getString(R.string.thanks_for_you_being_with_us);
        long time = AppPrefs.getInstance().getInstallTime();
        // Whole days since install plus one, so the first day shows 1; for example, 36 hours after
        // install gives 36/24 truncated to 1, plus 1, which is 2.
        int days = (int) ((System.currentTimeMillis() - time) / TimeConstants.DAY_MS) + 1;
        // String.format fills the resource template first, then Html.fromHtml renders any markup
        // it contains.
        tv.setText(Html.fromHtml(String.format(content, days + StringDecryptor.decrypt(""))));

        TextView tv2 = rootView.findViewById(R.id.we_have_helped_save_space);
        String content2 = getResources().getString(R.string.we_have_helped_save_for);

        long capacitySize = AppPrefs.getInstance().getSavedSize();
        // When the stored size is 0, a random value from 10000 up to but not including 20000 is
        // generated and written through setTotalCleaned before being shown.
        if (capacitySize == 0) {
            capacitySize = (long) (Math.random() * 10000.0 + 10000.0);
            AppPrefs.getInstance().setTotalCleaned(capacitySize);
        }

        // FileSizeFormatter turns the raw size into the display text inserted into the template.
        tv2.setText(Html.fromHtml(String.format(content2, FileSizeFormatter.format(capacitySize))));

        rootView.findViewById(R.id.my_device_status).setOnClickListener(this);
        rootView.findViewById(R.id.setting_btn).setOnClickListener(this);
        rootView.findViewById(R.id.feedback_btn).setOnClickListener(this);
        rootView.findViewById(R.id.share_btn).setOnClickListener(this);
        rootView.findViewById(R.id.about_btn).setOnClickListener(this);
    }

    public void onUriChanged(Uri uri) {

    }

    /**
     * Takes no arguments and sets no bundle; all content is read from AppPrefs when the view is
     * created.
     */
    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        return fragment;
    }

    private void shareApp() {
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        intent.setType(StringDecryptor.decrypt(""));
        // The share template receives the host activity's package name; getActivity() must be
        // non-null, so this only works while the fragment is attached.
        String shareContent = String.format(getResources().getString(R.string.share_content), getActivity().getPackageName());
        intent.putExtra(StringDecryptor.decrypt(""), shareContent);
        // Wraps the intent in a chooser so the user picks the target app.
        startActivity(Intent.createChooser(intent, StringDecryptor.decrypt("")));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that ClickGuard reports as too fast are dropped before any intent is
        // started.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.about_btn:
                Intent intent = new Intent(getContext(), LiangZiWFAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback_btn:
                openFeedbackEmail();
                break;
            case R.id.my_device_status:
                Intent intent2 = new Intent(getContext(), LiangZiWFMyDeviceStatusActivity.class);
                startActivity(intent2);
                break;
            case R.id.setting_btn:
                Intent intent4 = new Intent(getContext(), LiangZiWFMenuActivity.class);
                startActivity(intent4);
                break;
            case R.id.share_btn:
                shareApp();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_me, container, false);


        initViews();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface UriListener {
        void onUriSelected(Uri uri);
    }
}
