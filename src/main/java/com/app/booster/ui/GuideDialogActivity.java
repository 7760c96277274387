/*
 * Shows a guide panel pinned to the bottom of a full-screen container. It picks the panel's title
 * and info text from an int extra, loops a Lottie animation, and closes itself on a touch outside
 * the panel, on the close icon, or after TIME_LIMIT milliseconds. onCreate sets the layout and
 * finds rootContainer before showGuideDialog inflates the panel into it and wires the listeners.
 * permissionSwitch is assigned in showGuideDialog, moved by adjustTopMargin after each layout of
 * the title, and released in onDestroy.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.DebugConfig;
import app.core.HandlerUtils;
import app.core.ScreenUtil;
import app.core.StringDecryptor;

public class GuideDialogActivity extends BaseActivity {
    /**
     * Key under which the caller passes one of the *_TYPE ints; showGuideDialog reads it with 0 as
     * default, and 0 falls to the default branch.
     */
    public static final String PERMISSION_EXTRA = StringDecryptor.decrypt("");
    public static final int NOTIFY_TYPE = 1;
    public static final int AUTO_TYPE = 2;
    public static final int APP_INFO_TYPE = 3;
    /**
     * LOCK_APP_TYPE has no case of its own in showGuideDialog, so it gets the default title and
     * info text.
     */
    public static final int LOCK_APP_TYPE = 4;
    /**
     * Delay in milliseconds (6 seconds) before the finish posted at the end of showGuideDialog
     * runs.
     */
    public static final int TIME_LIMIT = 6000;

    private LottieAnimationView permissionSwitch;
    private RelativeLayout rootContainer; // 顶层容器

    /**
     * Only touches the panel does not consume reach here, so a tap outside the panel closes the
     * activity; returning false leaves the event unconsumed.
     */
    private boolean onContainerTouch(View v, MotionEvent event) {
        finish();
        return false;
    }

    /**
     * Runs from the title's global layout listener, so getLineCount reflects wrapped text: 2 lines
     * give a dimen_125dp top margin, 1 line gives dimen_110dp, and any other count keeps the
     * current margin. The listener stays registered, so this runs again on every layout pass.
     */
    private void adjustTopMargin(TextView textView) {
        int lineCount = textView.getLineCount();  //textView 一共有几行
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) permissionSwitch.getLayoutParams();
        if (DebugConfig.DEBUG) {
            Log.d(GuideDialogActivity.class.getSimpleName(), StringDecryptor.decrypt("") + lineCount);
        }

        if (lineCount == 2) {
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dimen_125dp);
        } else if (lineCount == 1) {
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dimen_110dp);
        }
        permissionSwitch.setLayoutParams(layoutParams);
    }

    private void showGuideDialog() {
        int permissionGuide = getIntent().getIntExtra(PERMISSION_EXTRA, 0);
        // 获取新的View实例
        View guideLayout = LayoutInflater.from(GuideDialogActivity.this).inflate(R.layout.notification_permission_guide_layout, null, false);
        // Panel spans the width and sits at the container bottom; its height is then fixed at
        // 182dp converted to pixels, replacing WRAP_CONTENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.height = ScreenUtil.dpToPx(this, 182);
        guideLayout.setLayoutParams(params);
        rootContainer.addView(guideLayout);

        setContentView(rootContainer);

        // Consumes every touch on the panel so taps inside it never reach rootContainer's listener
        // and close the activity.
        guideLayout.setOnTouchListener((v1, event12) -> true);
        TextView notificationGuideDialogTitle = guideLayout.findViewById(R.id.notification_guide_dialog_title);
        TextView infoTitle = guideLayout.findViewById(R.id.notification_guide_dialog_info);
         ImageView closeView = guideLayout.findViewById(R.id.iv_close);

        // This resource value is replaced in every branch of the switch below, including default.
        String string = getString(R.string.notification_guide_dialog_title);

        switch (permissionGuide) {
            case NOTIFY_TYPE:
                string = StringDecryptor.decrypt("");
                infoTitle.setText(StringDecryptor.decrypt(""));
                break;
            case AUTO_TYPE:
                string = StringDecryptor.decrypt("");
                infoTitle.setText(StringDecryptor.decrypt(""));
                break;
            case APP_INFO_TYPE:
                string = StringDecryptor.decrypt("");
                infoTitle.setText(StringDecryptor.decrypt(""));
                break;
            default:
                string = StringDecryptor.decrypt("");
                infoTitle.setText(StringDecryptor.decrypt(""));
                break;
        }
        notificationGuideDialogTitle.setText(string);
        // Must be assigned before the layout listener below fires, because adjustTopMargin reads
        // permissionSwitch's layout params.
        permissionSwitch = guideLayout.findViewById(R.id.notification_permission_guide_switch);
        notificationGuideDialogTitle.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustTopMargin(notificationGuideDialogTitle));
        // A repeat count of -1 loops the animation until onDestroy cancels it.
        permissionSwitch.setRepeatCount(-1);
        permissionSwitch.playAnimation();
        rootContainer.setOnTouchListener((v, event) -> onContainerTouch(v, event));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Closes the activity after TIME_LIMIT even if the user never touches it.
        HandlerUtils.postDelayed(this::finish,
                TIME_LIMIT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_permission_guide_dialog);
        rootContainer = findViewById(R.id.dialog_container);
        showGuideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // permissionSwitch is only set inside showGuideDialog, hence the null check.
        if (permissionSwitch != null) {
            permissionSwitch.cancelAnimation();
            permissionSwitch = null;
        }
    }
}
