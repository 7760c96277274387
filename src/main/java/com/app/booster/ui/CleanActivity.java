/*
 * Runs one junk-scan-and-clean session: it checks storage permission, starts a scan, shows the
 * found junk in an expandable list, cleans the ticked items behind an animation, and then shows a
 * result fragment. Scanner callbacks fill the shared category lists, the sizes and the tick state,
 * and they post UI updates to the main thread. The main chain is initViews, then showResultList,
 * then the scan callbacks, then processScanResults or showCleanResultFragment. The clean button
 * leads to startClean, then showCleanAnimation, then startSizeAnimation, and last finishClean,
 * which also opens the result fragment. Every adapter rebuild shares the same tick arrays, so a
 * user's choices survive each rebuild.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;
import com.xxxy.domestic.widget.RippleTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.core.ClickGuard;
import app.core.AntivirusItem;
import app.core.AppPrefs;
import app.core.FileSizeFormatter;
import app.core.ScanSession;
import app.core.PermissionChecker;
import app.core.AppChecker;
import app.core.TrashEvent;
import app.core.CleanCallback;
import app.core.ScanListener;
import app.core.StringDecoder;
import app.core.HandlerUtils;
import app.core.StatusColorController;
import app.core.JunkExpandableAdapter;
import app.core.ScanManager;
import app.core.AdTrashItem;
import app.core.AlertDialogBuilder;
import org.greenrobot.eventbus.EventBus;
import app.core.JunkScanner;
import app.core.ApkFileCategory;
import app.core.AdLoader;
import app.core.CancelDialogConfig;
import app.core.AppTrashCategory;
import app.core.DialogFactory;
import app.core.EventTracker;
import app.core.CategoryInfo;
import app.core.JunkCategory;
import app.core.StatusBarUtils;
import app.core.MemoryJunkCategory;
import app.core.ResidualJunkCategory;
import app.core.AppListManager;
import app.core.TempFileCategory;
import app.core.FeatureEventTracker;
import app.core.TrashCategory;
import app.core.JunkChildItem;

/**
 * Serves as its own listener for scan progress, for clean progress, for ticks in the result list
 * and for view clicks, so all scan and clean events come back into this one activity.
 */
public class CleanActivity extends BaseScanActivity implements View.OnClickListener,
        ScanListener,
        CleanCallback,
        JunkExpandableAdapter.TrashCheckListener {

    private static final String TAG = CleanActivity.class.getSimpleName();
    /**
     * Request code passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 20001;

    /**
     * Written to prefs after the result screen is shown. showCleanResultFragment compares against
     * it, so a stored text equal to this marker counts as "nothing cleaned".
     */
    private static final String EMPTY_TRASH_MARKER = StringDecoder.decode("");

    private TextView scanningDataText;
    private RelativeLayout headLayout, mainContent;
    private ConstraintLayout lottieLayout, junkFoundLayout, cleanLayout;
    private LottieAnimationView scanAnimation;
    /**
     * Six categories in a fixed order from initCategories. Index i here matches index i in
     * categories, the expandedStates key i and row i of checkedChildren before any filtering.
     */
    private List<JunkCategory> categoryList = new ArrayList<>();

    private ExpandableListView resultListView;
    private RippleTextView cleanButton;
    private JunkScanner scanner;
    private JunkExpandableAdapter resultAdapter;
    private TextView trashSizeText;
    private TextView trashSizeView;
    private AppPrefs prefs;
    /**
     * Per-category info shown by the adapter. onScanTypeFinish writes only indices 0 to 3 of it.
     */
    private ArrayList<CategoryInfo> categories;
    private HashMap<Integer, Boolean> expandedStates;
    /**
     * Base length of the cleaned-size count-up. startSizeAnimation adds 800, so the count-up runs
     * 3800 ms.
     */
    private int animDuration = 3000;
    /**
     * Makes processScanResults run only once, because both onScanStop and onScanComplete can call
     * it.
     */
    private boolean scanStarted = false;
    private ValueAnimator colorAnimator;

    /**
     * Session total taken in processScanResults. It sets the header colour, is overwritten when a
     * cancelled clean ends, is reset to 0 by showCleanResultFragment, and is saved to prefs on
     * back press.
     */
    private long cleanedSize;

    /**
     * Running sum of the five residual-type results in onScanTypeFinish. Each kind adds to it and
     * nothing else overwrites it.
     */
    private long residualSize;
    private ScanManager scanManager;
    /**
     * Bytes being cleaned, fixed in startClean. It is the source for the animated figure and for
     * the totals added in finishClean.
     */
    private long junkSize;
    /**
     * Ticked total as of the last checkTrash call. startClean falls back to it when the adapter
     * reports zero.
     */
    private long totalScanSize;

    private ValueAnimator sizeAnimator;
    private static final int REQUEST_CODE_SETTINGS = 101;

    /**
     * Size from the latest progress callback. A value of 0 when the scan finishes sends
     * onScanComplete straight to the result fragment.
     */
    private long scanProgress = 0;
    private AntivirusItem currentItem = new AntivirusItem("",0,0);
    private boolean cleanFinished = false;

    /**
     * Latest size reported during the scan. animateTrashCount compares it with prevScanSize to
     * decide whether to chain another count animation.
     */
    private long lastScanSize = 0;
    /**
     * Size last handed to animateTrashCount. It is the start point and the unit reference for the
     * next count animation.
     */
    private long prevScanSize = 0;
    /**
     * Passed to every JunkExpandableAdapter built here, so group and child tick state carry over
     * when the adapter is rebuilt.
     */
    private ArrayList<Long> checkedGroups;
    private boolean[][] checkedChildren;
    private HotNewsFragment hotNewsFragment;
    /**
     * Receives scan sizes through lottieSizeUpdate and calls back with a colour. The colour is
     * applied to both the scan animation's layout and the status bar.
     */
    private StatusColorController statusColorController = new StatusColorController(new StatusColorController.ColorChangeListener() {
        @Override
        public void onColorChanged(int newColor) {
            getLottieLayout(CleanActivity.this).setBackgroundColor(newColor);
            getWindow().setStatusBarColor(newColor);
        }
    });

    /**
     * Static accessors like this one let anonymous listeners and delayed runnables reach private
     * state and methods through an explicit activity argument.
     */
    public static ConstraintLayout getLottieLayout(CleanActivity activity) {
        return activity.lottieLayout;
    }

    public static void showExpandableList(CleanActivity activity) {
        activity.showResultList();
    }

    public static void requestPermission(CleanActivity activity) {
        activity.requestStoragePermission();
    }

    public static long getLastScanSize(CleanActivity activity) {
        return activity.lastScanSize;
    }

    public static long getPrevScanSize(CleanActivity activity) {
        return activity.prevScanSize;
    }

    public static void animateTrashCountFor(CleanActivity activity, AntivirusItem item) {
        activity.animateTrashCount(item);
    }

    public static FrameLayout getContentFrame(CleanActivity activity) {
        // The container hidden when the clean animation starts, so only the clean layout shows.
        return activity.headerContainer;
    }


    /**
     * 
     * Used to cancel the notification bar after clicking on it;
     */
    private void cancelNotification() {
        // Removes notification id 10086. onCreate calls this only when the launching intent
        // carries the matching category extra.
        NotificationManager manager = (NotificationManager) getSystemService(StringDecoder.decode(""));
        manager.cancel(10086);
    }

    
    /**
     * 
     * Requests the storage permissions, or shows the list if they are already granted
     *
     */
    private void requestStoragePermission() {
        String readStorage = StringDecoder.decode("");
        String writeStorage = StringDecoder.decode("");
        PermissionChecker checker = PermissionChecker.get(this);

        // Collects only the permissions not yet granted, so the system request asks for just
        // those.
        List<String> need = new ArrayList<>();
        if (!checker.isGranted(this, readStorage)) need.add(readStorage);
        if (!checker.isGranted(this, writeStorage)) need.add(writeStorage);

        // With both permissions already held, scanning starts at once.
        if (need.isEmpty()) {
            showResultList();
            return;
        }

        // When prefs ask for it, a non-cancelable dialog offers the settings page or exiting
        // instead of the system prompt. Returning from settings is handled in onActivityResult.
        if (AppPrefs.getInstance().shouldShowPermissionDialog()) {
            showPermissionDialog(
                    R.string.scan_clean_permission,
                    getString(R.string.access_storage_go_setting_message),
                    R.string.to_setting,
                    (di, w) -> openAppSettings(di, w),
                    R.string.no_and_cancel,
                    (di, w) -> exitOnDenied(di, w)
            );
        } else {
            ActivityCompat.requestPermissions(this,
                    need.toArray(new String[0]),
                    REQUEST_CODE_STORAGE_PERMISSION);
        }
    }

    
    /**
     * 
     * Start cleaning
     *
     */
    private void startClean() {
        // Disabled first so a second tap cannot start another clean while this one animates.
        cleanButton.setEnabled(false);
        mainContent.setVisibility(View.GONE);
        // trashSizeText is assigned only here, and updateSizeText writes to it. This method must
        // therefore run before the size animation starts.
        trashSizeText = (TextView) cleanLayout.findViewById(R.id.trash_size);
        trashSizeText.setTypeface(Typeface.createFromAsset(getAssets(), StringDecoder.decode("")));
        // If nothing counts as ticked in the adapter, the size from the last checkTrash is used
        // instead. For example, an adapter total of 0 with a last checkTrash total of 5 MB
        // animates 5 MB.
        junkSize = resultAdapter.getTotalSize();

        if (junkSize==0){
            junkSize = totalScanSize;
        }
        // Cleaning gets the ticked items and this activity as callback. The result screen,
        // however, follows the animation chain below, since the clean callbacks here do nothing.
        scanner.cleanItems(this,resultAdapter.getSelectedItems());
        showCleanAnimation();
    }

    
    
    /**
     * 
     * Run the cleaning animation
     *
     */
    private void showCleanAnimation() {

        // Splits the byte count into a number part and a unit part. The number must later parse as
        // a float in startSizeAnimation, and the unit picks the background gradient.
        Pair<String, String> sizeParts = FileSizeFormatter.splitSize(junkSize);
        // Only the unit is shown at first. updateSizeText later writes the counting number in
        // front of it.
        trashSizeText.setText(StringDecoder.decode("") + sizeParts.second);

        applyBackgroundColors(sizeParts);
        LottieAnimationView cleanAnim = cleanLayout.findViewById(R.id.clean_animation);
        cleanAnim.playAnimation();
        // Slowed to 0.7 speed. The header container hides as soon as this animation starts.
        cleanAnim.setSpeed(0.7f);
        cleanAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                getContentFrame(CleanActivity.this).setVisibility(View.INVISIBLE);
            }
        });
        // The number count-up starts 1770 ms after the clean animation begins.
        HandlerUtils.postDelayed(() ->
                        startSizeAnimation(sizeParts)
                , 1770);
    }

    
    /**
     * 
     * Cancels the background color animation
     *
     */
    private void cancelAnimator() {
        // Nulling the field after cancel makes a repeat call, for example from onDestroy, do
        // nothing.
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
    }

    
    /**
     * 
     * Get color
     *
     */
    private int getColorValue(@ColorRes int colorResId) {
        // Resolves the colour through the application context, so it does not depend on this
        // activity's theme.
        return ContextCompat.getColor(BoostApplication.getInstance(), colorResId);
    }

    private String formatDigits(String ts) {
        // A one-character string is parsed as an integer and given a suffix, so it must be a
        // digit. Longer strings pass through unchanged.
        return ts.length() == 1 ? Integer.parseInt(ts) + StringDecoder.decode("") : ts;
    }

    
    /**
     * 
     * Returns the size unit of a formatted size string
     *
     */
    private String getSizeUnit(String sizeStr) {
        // Suffixes are tested in order and the first match wins. A string matching none returns
        // the default set on this line.
        String sizeUnitStr = StringDecoder.decode("");
        if (sizeStr.endsWith(StringDecoder.decode(""))) {
            sizeUnitStr = StringDecoder.decode("");
        } else if (sizeStr.endsWith(StringDecoder.decode(""))) {
            sizeUnitStr = StringDecoder.decode("");
        } else if (sizeStr.endsWith(StringDecoder.decode(""))) {
            sizeUnitStr = StringDecoder.decode("");
        }
        return sizeUnitStr;
    }


    /**
     * 
     * Process the obtained scan results to finish the current scanning process
     */
    private void processScanResults() {
        // The flag is set before any work, so a second caller (onScanStop or onScanComplete)
        // returns here.
        if (scanStarted) return;
        scanStarted = true;

        // Swaps the scan animation for the result list after 100 ms.
        HandlerUtils.postDelayed(this::showScanningView, 100);

        ScanSession session = scanner.getSession();
        // Read before session.finish(), and the posted updateBackgroundColor uses this value for
        // the header colour.
        cleanedSize = session.getTotalSize();

        HandlerUtils.post(this::updateBackgroundColor);

        // Closes the session, then hands its data to each category, which decides whether it has
        // anything to show.
        session.finish();

        List<Integer> emptyIdxs = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++) {
            JunkCategory cat = categoryList.get(i);
            cat.setSession(session.getSessionData());
            // Collects the positions of categories that report themselves unavailable.
            if (!cat.isAvailable()) emptyIdxs.add(i);
        }

        if (!emptyIdxs.isEmpty()) {
            List<JunkCategory> cleaned = new ArrayList<>(categoryList);
            // Removes from the highest position down so earlier removals do not shift later ones.
            // For positions [1, 3], position 3 goes first and then 1. intValue() picks
            // remove-by-index rather than remove-by-object.
            for (int i = emptyIdxs.size() - 1; i >= 0; i--) {
                cleaned.remove(emptyIdxs.get(i).intValue());
            }

            // If every category was removed, the no-junk view is shown, but an empty adapter is
            // still built below.
            if (cleaned.size() == 0) {
                HandlerUtils.post(this::showNoTrashView);
            }

            // The true flag builds the adapter in result mode, unlike the scanning-mode adapters
            // built elsewhere.
            resultAdapter = new JunkExpandableAdapter(this, cleaned, categories, expandedStates,
                    true, checkedGroups, checkedChildren);
            resultAdapter.setTrashCheckListener(this);

            // Row i of checkedChildren now tracks position i of the filtered list. The inner bound
            // stops at the child count or the 1000 columns, whichever comes first.
            for (int i = 0; i < cleaned.size(); i++) {
                for (int j = 0; j < cleaned.get(i).getChildren().size() && j < checkedChildren[i].length; j++) {
                    checkedChildren[i][j] = ((JunkChildItem) cleaned.get(i).getChildren().get(j)).isChecked();
                }
            }
        } else {
            resultAdapter = new JunkExpandableAdapter(this, categoryList, categories, expandedStates,
                    true, checkedGroups, checkedChildren);
            resultAdapter.setTrashCheckListener(this);

            for (int i = 0; i < categoryList.size(); i++) {
                for (int j = 0; j < categoryList.get(i).getChildren().size() && j < checkedChildren[i].length; j++) {
                    checkedChildren[i][j] = ((JunkChildItem) categoryList.get(i).getChildren().get(j)).isChecked();
                }
            }
        }

        // The ticked total is formatted on the calling thread and then handed to the posted UI
        // update.
        String selectedSize = FileSizeFormatter.toDisplayString(resultAdapter.getTotalSize());
        HandlerUtils.post(() -> applyScanResult(selectedSize));
        // After 1500 ms the list is refreshed and each group expanded.
        HandlerUtils.postDelayed(this::refreshList, 1500);
    }

    /**
     * Builds the fixed category order that onScanTypeFinish relies on: 0 memory, 1 app trash, 2
     * temp files, 3 APK, 4 residual, 5 ads.
     */
    private void initCategories() {
        categories = new ArrayList<>();
        expandedStates = new HashMap<>();
        scanManager = ScanManager.getInstance();
        categoryList.clear();
        categoryList.add(new MemoryJunkCategory());
        categoryList.add(new AppTrashCategory());
        categoryList.add(new TempFileCategory());
        categoryList.add(new ApkFileCategory());
        categoryList.add(new ResidualJunkCategory());
        categoryList.add(new AdTrashItem());
        checkedGroups = new ArrayList<>();
        // Each category row has room for 1000 child tick flags. The copy loops never write past
        // that.
        checkedChildren = new boolean[categoryList.size()][1000];

        for (int i = 0; i < categoryList.size(); i++) {
            CategoryInfo ci = new CategoryInfo();
            categories.add(ci);
            // Every group starts expanded.
            expandedStates.put(i, true);
        }
    }



    /**
     * 
     * Creates the scanner and shows the junk list
     *
     */
    private void showResultList() {
        // Gets the scanner from ScanManager, passing this activity, which also serves as the scan
        // listener.
        scanner = scanManager.startScan(this, false, false);
        // The false flag builds a scanning-mode adapter. processScanResults later replaces it with
        // a result-mode one.
        resultAdapter = new JunkExpandableAdapter(this, categoryList,
                categories, expandedStates, false, checkedGroups, checkedChildren);
        resultAdapter.setTrashCheckListener(this);

        resultListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addAdHeader(resultListView, StringDecoder.decode(""), StringDecoder.decode(""));
        resultListView.setAdapter(resultAdapter);
        // Group taps toggle expansion without animation. Returning true stops the list's default
        // group handling.
        resultListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition, false);
            }
            return true;
        });
    }

    /**
     * 
     * Initializes all views
     *
     */

    private void initViews() {
        // Views must be looked up here before any scan callback touches them. onCreate calls this
        // after initCategories for that reason.
        scanningDataText = (TextView) findViewById(R.id.scanning_data);

        mainContent = findViewById(R.id.main_content);

        headLayout = mainContent.findViewById(R.id.rl_main_content_head);
        lottieLayout = findViewById(R.id.lottie_layout);
        scanAnimation = findViewById(R.id.scan_animation);
        cleanLayout = findViewById(R.id.clean_layout);
        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.junk_clean));
        // The scan animation loops until showScanningView, cancelScanAndExit or
        // showCleanResultFragment stops it. onBackPressed treats it running as "scan in progress".
        scanAnimation.playAnimation();
        scanAnimation.setRepeatCount(ValueAnimator.INFINITE);


        trashSizeView = mainContent.findViewById(R.id.trash_size);
        Typeface tf = Typeface.createFromAsset(getAssets(), StringDecoder.decode(""));
        trashSizeView.setTypeface(tf);

        TextView scanningTrash = (TextView) findViewById(R.id.scanning_trash);
        scanningTrash.setTypeface(tf);
        LottieAnimationView cacheScanningAnimation = (LottieAnimationView) findViewById(R.id.cache_scanning_animation);
        LottieAnimationView apkAnimation = (LottieAnimationView) findViewById(R.id.residual_junk_files_scanning_animation);
        LottieAnimationView memoryClearAnimation = (LottieAnimationView) findViewById(R.id.clean_more_scanning_animation);
        cacheScanningAnimation.playAnimation();
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cacheScanningAnimation.cancelAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Status bar colour can only be set from API 21.
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_07B856));
                }
                PermissionChecker checker = PermissionChecker.get(CleanActivity.this);
                boolean hasPermission = checker.isGranted(CleanActivity.this, StringDecoder.decode(""));
                // The second permission is checked only when the first is granted, so both flags
                // true means both permissions are held.
                boolean writePermission = hasPermission && checker.isGranted(CleanActivity.this, StringDecoder.decode(""));



                // With both permissions granted, scanning starts. Otherwise the request or dialog
                // runs 200 ms later on a new Handler.
                if (hasPermission && writePermission) {
                    showExpandableList(CleanActivity.this);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestPermission(CleanActivity.this);
                        }
                    }, 200);
                }

            }
        });
        apkAnimation.playAnimation();
        memoryClearAnimation.playAnimation();

        resultListView = mainContent.findViewById(R.id.expandablaListView);

        cleanButton = mainContent.findViewById(R.id.main_clean_button);
        mainContent =  mainContent.findViewById(R.id.main_content);
        // Stays disabled until checkTrash sees a nonzero ticked total.
        cleanButton.setEnabled(false);
        cleanButton.setTextColor(getResources().getColor(R.color.colorWhite));
        cleanButton.setOnClickListener(this);
    }


    /**
     * 
     * Opens the app's settings page
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        // Started for a result so onActivityResult can check the permission again on return.
        Intent i = AppChecker.getAppSettingsIntent(getPackageName());
        startActivityForResult(i, REQUEST_CODE_SETTINGS);
    }

    /**
     * 
     * When you exit after a rejected authorization
     */
    private void exitOnDenied(DialogInterface dialog, int which) {
        // Declining in the permission dialog ends the screen.
        finish();
    }

    private void startSizeAnimation(Pair<String, String> sizeParts) {
        String val = sizeParts.first;
        // Saves the shown size text first. finishClean overwrites it with the formatted junkSize
        // when the clean finishes normally.
        prefs.setCleanedSizeText(val + sizeParts.second);

        // Kept in a field for updateSizeText, which has only the animator.
        sizeUnit = sizeParts.second;

        // Counts from 0 to the number part. For example, a number part of "12.5" animates 0 to
        // 12.5 over 3800 ms.
        sizeAnimator = ValueAnimator.ofFloat(0, Float.parseFloat(val));
        sizeAnimator.addUpdateListener(CleanActivity.this::updateSizeText);


        sizeAnimator.addListener(new Animator.AnimatorListener() {
            // Set by onAnimationCancel, such as a cancel from onBackPressed. ValueAnimator still
            // calls onAnimationEnd after a cancel, so finishClean checks this flag.
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            private void finishClean() {
                if (cancelled) {
                    // After a cancel, only cleanedSize is refreshed from the session. Counters,
                    // totals and the result screen are skipped.
                    setTotalSize(CleanActivity.this, getScanner(CleanActivity.this).getSession().getTotalSize());
                    return;
                }
                if (isFinishing()) return;
                // Both prefs counters go up by one for each clean that finishes without a cancel.
                int rc = AppPrefs.getInstance().getRetryCount() + 1;
                AppPrefs.getInstance().setRetryCount(rc);
                int sc = AppPrefs.getInstance().getSessionCount() + 1;
                AppPrefs.getInstance().setSessionCount(sc);
                getPrefs(CleanActivity.this).setCleanedSizeText(FileSizeFormatter.toDisplayString(getCleanedSize(CleanActivity.this)));
                // Adds this clean's junkSize to the lifetime total stored in prefs.
                long tc = getPrefs(CleanActivity.this).getTotalCleaned() + getCleanedSize(CleanActivity.this);
                getPrefs(CleanActivity.this).setTotalCleaned(tc);
                onCleanDone(CleanActivity.this);

                AdLoader.getInstance().showAdSimple(CleanActivity.this, null, StringDecoder.decode(""), StringDecoder.decode(""));
                // Tells subscribers cleaning is over, then the result fragment is already being
                // shown above.
                EventBus.getDefault().post(new TrashEvent(false));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Waits 400 ms after the count-up ends before finishing.
                HandlerUtils.postDelayed(() -> {
                    finishClean();
                }, 400);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        sizeAnimator.setDuration(animDuration + 800);
        sizeAnimator.start();
        // Starts loading the ad while the count-up runs, so finishClean can show it.
        AdLoader.getInstance().loadAdSimple(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
    }

    /**
     * 
     * The list is refreshed here;
     *
     */

    private void refreshList() {
        showAd(StringDecoder.decode(""), StringDecoder.decode(""));
        resultAdapter.notifyDataSetChanged();

        // Expands every non-null group. A failure on one group is swallowed so the rest still
        // expand.
        for (int i = 0; i < resultAdapter.getGroupCount(); i++) {
            Object group = resultAdapter.getGroup(i);
            if (group != null) {
                try {
                    resultListView.expandGroup(i);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Hides the scan animation and shows the result list
     */
    private void showScanningView() {
        lottieLayout.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);
        // Pausing and then cancelling stops the looping scan animation.
        scanAnimation.pauseAnimation();
        scanAnimation.cancelAnimation();
        EventTracker.track(StringDecoder.decode(""));
    }

    

    /**
     * change background color
     */
    private void updateBackgroundColor() {
        // Both the header and the status bar take the colour that matches the session's total
        // size.
        headLayout.setBackgroundColor(statusColorController.getColor(cleanedSize));
        getWindow().setStatusBarColor(statusColorController.getColor(cleanedSize));
    }

    /**
     * Shows the view for when no junk was found
     */
    private void showNoTrashView() {
        resultListView.setVisibility(View.GONE);
        // Relabelling the button to "ok" makes onClick finish the activity instead of starting a
        // clean.
        cleanButton.setText(getResources().getString(R.string.ok));
        RelativeLayout ll = findViewById(R.id.junk_found);
        ll.setVisibility(View.GONE);
        RelativeLayout cs = findViewById(R.id.no_trash_content);
        cs.setVisibility(View.VISIBLE);
    }


    /**
     * Update page
     */
    private void applyScanResult(String sizeStr) {
        // The adapter was replaced in processScanResults, so it is attached again before
        // checkTrash reads its total.
        resultListView.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();
        checkTrash();
        trashSizeView.setText(sizeStr);
    }

    /**
     * Updates the size text while it is animated
     *
     */
    private void updateSizeText(ValueAnimator animation) {
        // Reads the value from sizeAnimator, the animator this listener is registered on, and
        // formats it with English locale digits.
        String animVal = String.format(Locale.ENGLISH, StringDecoder.decode(""), sizeAnimator.getAnimatedValue());
        trashSizeText.setText(animVal + " " + sizeUnit);
    }

    /**
     * Handles the end of a scan
     */
    private void onScanComplete() {
        long scanSize = scanProgress;
        // Zero scanned bytes skips the list and goes straight to the result fragment. Either way a
        // TrashEvent carrying the size is posted.
        if (scanSize == 0) {
            showCleanResultFragment();
        } else {
            processScanResults();
        }
        EventBus.getDefault().post(new TrashEvent(false, scanSize));
    }

    private void updateScanProgress(String content,  long scanSize) {
        scanningDataText.setText(content);
        // Runs on the main thread via a post from onScanProgressUpdate. It records the newest size
        // and item for the chained count animation.
        lastScanSize =scanSize;
        currentItem = latestScanItem;
        // A new count animation starts only when the size grew past the last animated one and the
        // scan animation is still running.
        if (prevScanSize < scanSize) {
            if (scanAnimation.isAnimating()) animateTrashCount(latestScanItem);
        }

    }
    private void refreshAdapter(){
        // Attaches the adapter most recently built in onScanTypeFinish.
        resultListView.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Exit the current page
     */
    private void cancelScanAndExit() throws Exception {
        // Cancels the scan before stopping the animation and leaving. It is declared to throw so
        // it can serve as the cancel dialog's confirm action.
        scanner.cancelScan(true);
        scanAnimation.pauseAnimation();
        scanAnimation.cancelAnimation();
        finish();
    }

    /**
     * Applies the animated background color
     */
    private void applyColorAnimation(ValueAnimator anim) {
        // The value is an ARGB int because startGradientAnimation builds the animator with ofArgb.
        int currentColor = (int) anim.getAnimatedValue();
        cleanLayout.setBackgroundColor(currentColor);
        StatusBarUtils.set(CleanActivity.this, currentColor);
    }

    /**
     * Returns the value it stores so callers can use it inline.
     */
    public static long setTotalSize(CleanActivity activity, long x) {
        activity.cleanedSize = x;
        return x;
    }

    /**
     * Built in onScanProgressUpdate and read later in the posted updateScanProgress.
     */
    private AntivirusItem latestScanItem;

    /**
     * Shows the clean result fragment
     */
    private void showCleanResultFragment() {
        markScanStart();
        // Marks that a result was reached, so onBackPressed logs the extra event.
        cleanFinished = true;
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        }
        if (scanAnimation != null && scanAnimation.isAnimating()) {
            scanAnimation.pauseAnimation();
        }
        String cleaned = prefs.getCleanedSizeText();
        String resultText = getResources().getString(R.string.clean_reesult_tip);
        boolean hasItems = true;

        // An empty stored text, or the marker left by a previous result, shows the no-junk message
        // and sets hasItems to false.
        if (TextUtils.isEmpty(cleaned) || EMPTY_TRASH_MARKER.equals(cleaned)) {
            cleaned = "";
            hasItems = false;
            resultText = getResources().getString(R.string.no_trash);
        }

        cleanLayout.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        View actionBar = findViewById(R.id.expandable_action_bar);
        actionBar.setBackgroundColor(getResources().getColor(R.color.color_0758FF));

        View container = findViewById(R.id.cleanResultContainer);
        container.setVisibility(View.VISIBLE);

        String comment = cleaned.isEmpty() ? getString(R.string.no_trash) : getString(R.string.cleaned_str, cleaned);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hotNewsFragment = HotNewsFragment.newInstance(false, false, true, hasItems, comment, resultText, StringDecoder.decode(""));
        ft.add(R.id.cleanResultContainer, hotNewsFragment);
        // commitAllowingStateLoss allows the commit even if state was already saved, which matters
        // since this can run from a delayed callback.
        ft.commitAllowingStateLoss();

        long now = System.currentTimeMillis();
        // Clean and scan times share one timestamp.
        prefs.setCleanTime(now);
        prefs.setScanTime(now);
        prefs.setFlagE(true);

        cleanedSize = 0;
        // Resets the stored text to the marker, so the next session shows "no junk" unless a new
        // clean writes a size.
        prefs.setCleanedSizeText(EMPTY_TRASH_MARKER);
        prefs.setLastCleanedBytes(0);
    }

    /**
     * Shows the permission dialog
     */

    private void showPermissionDialog(@StringRes int title, String message,
                                      @StringRes int positiveTextResId,
                                      DialogInterface.OnClickListener onConfirm,
                                      @StringRes int negativeTextResId,
                                      DialogInterface.OnClickListener onCancel) {

        // setCancelable(false) means one of the two buttons must be chosen.
        new AlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveTextResId, onConfirm)
                .setNegativeButton(negativeTextResId, onCancel).show();
    }


    /**
     * 
     * Animates the scanned junk size
     */
    private void animateTrashCount(AntivirusItem item) {

        // Count-ups for the scanned size, chained by the end listener while the size keeps
        // growing.
        long size = item.getSize();

        TextView upperPanel = (TextView) findViewById(R.id.scanning_trash);
        upperPanel.setTypeface(Typeface.createFromAsset(getAssets(), StringDecoder.decode("")));

        Pair<String, String> sizeData = FileSizeFormatter.splitSize(size);
        String value = sizeData.first;
        String unit = sizeData.second;
        String prevFormatted = FileSizeFormatter.toDisplayString(prevScanSize);

        // With no unit it returns before prevScanSize is updated, so the next call still compares
        // against the older size.
        if (unit == null) return;

        // Counts only on the first update, or when the previous and current units match one
        // particular unit. Other cases set the text directly.
        boolean needAnimation = prevScanSize == 0
                || (getSizeUnit(prevFormatted).equals(unit)
                && StringDecoder.decode("").equals(unit));

        if (!needAnimation) {
            upperPanel.setText(value + unit);
        } else {
            // Drops the last two characters, the unit suffix, from the previous display. The int
            // cast truncates, so 12.7 starts at 12.
            int startVal = prevScanSize == 0 ? 0 : (int) Float.parseFloat(prevFormatted.substring(0, prevFormatted.length() - 2));
            int endVal = (int) Float.parseFloat(value);

            StringBuilder sb = new StringBuilder();

            ValueAnimator va = ValueAnimator.ofInt(startVal, endVal);
            // Each count-up step takes 2000 ms.
            va.setDuration(2000);

            va.addUpdateListener(valueAnimator -> {
                int num = (int) valueAnimator.getAnimatedValue();
                // Reuses one builder for every frame instead of allocating a string each update.
                sb.delete(0, sb.length());
                sb.append(num).append(unit);
                upperPanel.setText(sb.toString());
            });

            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator a) {
                }

                @Override
                public void onAnimationEnd(Animator a) {
                    if (isFinishing()) return;
                    // If a larger size arrived during this count and the item's count is not 100,
                    // another count starts from the newest current item.
                    if (lastScanSize > prevScanSize) {
                        if (item.getCount() != 100) {
                            animateTrashCountFor(CleanActivity.this, getCurrentItem(CleanActivity.this));
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator a) {
                }

                @Override
                public void onAnimationRepeat(Animator a) {
                }
            });
            va.start();
        }

        // Updated right away, not at animation end, so the chained call starts from this size.
        prevScanSize = size;
    }


    public static void onCleanDone(CleanActivity activity) {
        activity.showCleanResultFragment();
    }

    /**
     * Background color
     */
    private void applyBackgroundColors(Pair<String, String> size) {
        // The layout is looked up and shown before the null check, so a null size still shows it
        // without a gradient.
        cleanLayout = (ConstraintLayout) findViewById(R.id.clean_layout);
        cleanLayout.setVisibility(View.VISIBLE);
        if (size == null) return;

        String unit = size.second;
        // One unit gets the four-stop gradient. Another gets stops chosen by size. Any other unit
        // gets two stops. Every gradient ends on color_07B856.
        if (StringDecoder.decode("").equals(unit)) {
            cleanLayout.setBackgroundColor(getColorValue(R.color.color_F43A19));
            startGradientAnimation(
                    getColorValue(R.color.color_F43A19),
                    getColorValue(R.color.color_FC7734),
                    getColorValue(R.color.color_FF9E30),
                    getColorValue(R.color.color_07B856)
            );
        } else if (StringDecoder.decode("").equals(unit)) {
            // For the size-graded unit, 0.5 gives two stops, 50 gives three (FC7734, FF9E30,
            // 07B856), and 150 gives four.
            float val = Float.parseFloat(size.first);
            if (val < 1) {
                cleanLayout.setBackgroundColor(getColorValue(R.color.color_FF9E30));
                startGradientAnimation(
                        getColorValue(R.color.color_FF9E30),
                        getColorValue(R.color.color_07B856)
                );
            } else if (val < 100) {
                cleanLayout.setBackgroundColor(getColorValue(R.color.color_FC7734));
                startGradientAnimation(
                        getColorValue(R.color.color_FC7734),
                        getColorValue(R.color.color_FF9E30),
                        getColorValue(R.color.color_07B856)
                );
            } else {
                cleanLayout.setBackgroundColor(getColorValue(R.color.color_F43A19));
                startGradientAnimation(
                        getColorValue(R.color.color_F43A19),
                        getColorValue(R.color.color_FC7734),
                        getColorValue(R.color.color_FF9E30),
                        getColorValue(R.color.color_07B856)
                );
            }
        } else {
            cleanLayout.setBackgroundColor(getColorValue(R.color.color_FF9E30));
            startGradientAnimation(
                    getColorValue(R.color.color_FF9E30),
                    getColorValue(R.color.color_07B856)
            );
        }
    }

    
    /**
     *  Get current item
     */
    public static AntivirusItem getCurrentItem(CleanActivity activity) {
        return activity.currentItem;
    }

    /**
     * Returns the size of the junk being cleaned
     */
    public static long getCleanedSize(CleanActivity activity) {
        return activity.junkSize;
    }

    private String sizeUnit;


    /**
     * Get Prefs
     */
    public static AppPrefs getPrefs(CleanActivity activity) {
        return activity.prefs;
    }


    private void startGradientAnimation(int... colors) {
        // Stored in colorAnimator so cancelAnimator can stop it in onDestroy. It runs 3800 ms
        // linearly across all given colours.
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(CleanActivity.this::applyColorAnimation);
        colorAnimator.setDuration(3800);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    
    /**
     * 
     * Get scanner
     */
    public static JunkScanner getScanner(CleanActivity activity) {
        return activity.scanner;
    }


    @Override
    public void checkTrash() {
        // Called after each tick change and after results load. It keeps the button enabled state
        // and its text in step with the ticked total.
        totalScanSize = resultAdapter.getTotalSize();
        String valStr;
        float valFloat;
        if (totalScanSize == 0) {
            cleanButton.setEnabled(false);
            valStr = StringDecoder.decode("");
            valFloat = 0;
        } else {
            cleanButton.setEnabled(true);
            Pair<String, String> sizeParts = FileSizeFormatter.splitSize(totalScanSize);
            valFloat = Float.parseFloat(sizeParts.first);
            valStr = sizeParts.second;
        }
        // The clean_data format gets a float and a unit. With a zero total the float is 0 and the
        // unit is the placeholder.
        String finalText = String.format(getResources().getString(R.string.clean_data), valFloat, valStr);
        cleanButton.setText(finalText);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SETTINGS) {
            // After the settings page, one permission is checked again. If denied the screen
            // closes, otherwise scanning starts.
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_DENIED) {
                finish();
            } else {
                showResultList();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onBackPressed() {
        // The result fragment handles back first, and if it consumes the press nothing else
        // happens.
        if (hotNewsFragment != null && hotNewsFragment.handleBackPress()){
            return ;
        }
        // Cancelling sets the listener's cancelled flag, so finishClean only refreshes
        // cleanedSize.
        if (sizeAnimator != null && sizeAnimator.isRunning()) {
            sizeAnimator.pause();
            sizeAnimator.cancel();
        }
        // While the scan animation runs, back asks for confirmation instead of leaving.
        if (scanAnimation.isAnimating()) {
            showCancelDialog(this, formatDigits(getResources().getString(R.string.cancel_scanning)), formatDigits(getResources().getString(R.string.scanning_trash_files)));
        } else {
            super.onBackPressed();
            AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
            if (cleanFinished){
                FeatureEventTracker.getInstance().logEventDetailed(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),TAG);
            }
            Intent intent = new Intent();
            intent.setAction(getPackageName() + StringDecoder.decode(""));
            intent.setPackage(getPackageName());
            // The cleaned size is saved before the package-scoped broadcast is sent.
            prefs.setLastCleanedBytes(cleanedSize);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // When ClickGuard.check reports true the click is dropped.
        if (ClickGuard.check(v)) return;
        switch (v.getId()) {
            case R.id.back_btn:

                this.onBackPressed();
                break;
            case R.id.main_clean_button:
                // The no-junk view relabels the button "ok", and then a tap simply closes the
                // screen.
                if (cleanButton.getText().toString().equals(getString(R.string.ok))) {
                    finish();
                } else {
                    EventTracker.track(StringDecoder.decode(""));
                    FeatureEventTracker.getInstance().logEvent(StringDecoder.decode(""));
                    startClean();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppListManager.applyTaskDescription(this);
        setContentView(R.layout.activity_clean);
        prefs = AppPrefs.getInstance();
        // Must come before initViews, because the scan animation's listener may call
        // showResultList, which needs scanManager and the category lists.
        initCategories();
        initViews();

        Intent fromIntent = getIntent();
        String category = fromIntent.getStringExtra(StringDecoder.decode(""));

        // Only a launch whose category extra matches clears the notification.
        if (category != null && category.equals(StringDecoder.decode(""))) {
            cancelNotification();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resultAdapter != null) {
            // Releases the adapter and the button, then cancels the gradient animation.
            resultAdapter.release();
        }
        if (cleanButton != null) {
            cleanButton.release();
        }
        cancelAnimator();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // Only the first result is checked. A refusal without a rationale is recorded in
            // prefs, and a refusal always closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showResultList();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode(""))) {
                    AppPrefs.getInstance().setStoragePermissionRefused(true);
                }
                finish();
            }
        }
    }

    public void showCancelDialog(Context context, String t, String c) {
        CancelDialogConfig config = new CancelDialogConfig();
        config.setContext(context);
        config.setTitle(t);
        config.setMessage(c);
        config.setPositiveText(getResources().getString(R.string.common_cancel));
        config.setNegativeText(getResources().getString(R.string.app_clean_dialog_cancel));
        // Confirming cancels the scan and exits. The other button has no action and just
        // dismisses.
        config.setOnConfirm(this::cancelScanAndExit);
        config.setOnCancel(null);
        DialogFactory.create(config).show();
    }
    


    @Override
    public void onScanStart() {
        
    }

    @Override
    public void onScanFinish() {
        // The finish callback may come off the main thread, so it is moved onto it.
        runOnUiThread(() ->
        {
            onScanComplete();
        });
    }

    @Override
    public void onScanProgressUpdate(String sizeText, int count, long size) {
        // Read by onScanComplete to choose between the list and the result fragment.
        scanProgress= size;
        latestScanItem = new AntivirusItem();
        latestScanItem.setName(sizeText);
        latestScanItem.setCount(count);
        latestScanItem.setSize(size);
        HandlerUtils.post(() ->
                this.updateScanProgress(sizeText, size));

        // The colour controller gets every size and calls back with a new colour for the scan
        // screen.
        statusColorController.lottieSizeUpdate(size);
    }

    @Override
    public void onScanStop() {
        // Runs the result processing directly, and that method posts its own UI updates.
        processScanResults();
    }

    @Override
    public void onScanTypeFinish(TrashCategory res, long amount) {
        // Writes fixed category indices. The five residual kinds add to one running sum, so
        // LOG_FILE 2 MB and then TEMP_FILE 3 MB give index 2 a size of 5 MB. Other categories
        // overwrite their size.
        switch (res) {
            case APP_MEM:
                categories.get(0).setChecked(true);
                categories.get(0).setSize(amount);
                break;
            case APP_TRASH_FILE:
                categories.get(1).setChecked(true);
                categories.get(1).setSize(amount);
                break;
            case LOG_FILE:
            case THUMBNAIL:
            case TEMP_FILE:
            case EMPTY_FOLDER:
            case UNINSTALLED_APP:
                residualSize += amount;
                categories.get(2).setChecked(true);
                categories.get(2).setSize(residualSize);
                break;
            case APK_FILE:
                categories.get(3).setChecked(true);
                categories.get(3).setSize(amount);
                break;
        }
        // A fresh adapter is built from a copy of the info list and attached 1500 ms later by
        // refreshAdapter.
        ArrayList<CategoryInfo> list = new ArrayList<>(categories);
        resultAdapter = new JunkExpandableAdapter(this, categoryList,
                list, expandedStates, false, checkedGroups, checkedChildren);
        resultAdapter.setTrashCheckListener(this);
        HandlerUtils.postDelayed(this :: refreshAdapter , 1500);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Pairs with finish(): opening screens slide one way and closing slides the other.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);

    }

    @Override
    public void onCleanStart() {

    }

    /**
     * Clean progress callbacks do nothing, so the result screen depends on the size animation
     * ending, not on these.
     */
    @Override
    public void onCleanFinish(long amount) {
     

    }

    @Override
    public void onCleaned(int seq, long amount, TrashCategory res) {

    }



}
