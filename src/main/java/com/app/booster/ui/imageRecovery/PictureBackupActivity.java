/*
 * Scans shared external storage for image files and lists them for the user to select and back up.
 * startScan first counts the entries two directory levels below the storage root on an I/O thread
 * and uses that count as the progress bar maximum. It then walks the tree recursively with
 * scanDirectory, adding each decodable file to the static mDataList and streaming progress values
 * and -1 "directory finished" markers to the main thread. Scanning waits for storage permission,
 * requested here or granted in app settings. The static scanStatus flag marks a scan in progress
 * and stops the walk once cleared.
 */
package com.app.booster.ui.imageRecovery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFImageRecoveryActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;
import com.app.booster.view.FLProgressBar;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppPrefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.core.ErrorConsumers;
import app.core.PermissionChecker;
import app.core.AppChecker;
import io.reactivex.BackpressureStrategy;
import app.core.StringDecoder;
import io.reactivex.schedulers.Schedulers;
import app.core.RecoveryAdapter;
import io.reactivex.disposables.Disposable;
import app.core.ImageItemEvent;
import app.core.AlertDialogBuilder;
import io.reactivex.Flowable;
import app.core.AdLoader;
import app.core.SpacingItemDecoration;
import app.core.CancelDialogConfig;
import app.core.DialogFactory;
import io.reactivex.FlowableEmitter;
import app.core.ImageItem;

/**
 * 图片备份
 */

public class PictureBackupActivity extends BaseActivity implements View.OnClickListener, RecoveryAdapter.OnItemCheckedListener {

    /**
     * Request code for the runtime permission request; onRequestPermissionsResult only acts on
     * results carrying this code.
     */
    private static final int SCAN_REQUEST_CODE = 20002;
    /**
     * Request code for the app settings screen; onActivityResult uses it to recheck the permission
     * when the user returns.
     */
    private static final int SETTINGS_REQUEST_CODE = 102;
    /**
     * Set in onCreate to the storage root plus the app name. Both the pre-count and scanDirectory
     * skip this directory.
     */
    public static String restoreFolderPath;

    public static final String IMAGE_PREVIEW_ACTION = StringDecoder.decode("");
    public static final String IMAGE_RECOVERY_ACTION = StringDecoder.decode("");


    public static final String REPORT_TAG = StringDecoder.decode("");
    public static final String REPORT_NATIVE_TAG = StringDecoder.decode("");

    /**
     * Holds every image found by the current scan. It is static and synchronized because
     * scanDirectory appends on an I/O thread while the main thread copies it into the adapter.
     */
    public static final List<ImageItem> mDataList = Collections.synchronizedList(new ArrayList<>());
    /**
     * True from startScan until refreshListUi or releaseResources clears it. scanDirectory checks
     * it before each child, so clearing it is what stops a running walk.
     */
    public static final AtomicBoolean scanStatus = new AtomicBoolean(false);
    private RecoveryAdapter adapter;
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private FLProgressBar progressBar;
    private ConstraintLayout contentLayout;
    private TextView topTipText;
    private ConstraintLayout emptyLayout;
    private TextView topEmptyText;

    private TextView rescanText;
    private MaterialButton backupButton;

    /**
     * Handle to the current scan pipeline; disposeScan releases it before a new scan starts and on
     * destroy.
     */
    private Disposable scanDisposable;
    private final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String sourceFolder;
    /**
     * Suffixes that isImageFile rejects, each compared by exact match against the file name's
     * suffix.
     */
    private final List<String> ignoredExtensions = Arrays.asList(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),

            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")
    );


    /**
     * Receives selection and refresh broadcasts. initViews passes it to both addCallback calls,
     * and releaseResources unregisters it.
     */
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, StringDecoder.decode(""))) {
                ImageItemEvent event = (ImageItemEvent) intent.getSerializableExtra(StringDecoder.decode(""));
                List<ImageItem> dataeList = mDataList;
                // Returns before indexing when no scan results exist, since event.position would
                // be out of range.
                if (dataeList.isEmpty()) {
                    return;
                }
                // Copies the selected state from the event into the shared list, then passes the
                // event as a payload so the adapter can rebind that row in place.
                dataeList.get(event.position).setSelected(event.isSelected());

                adapter.notifyItemChanged(event.position, event);

            } else if (TextUtils.equals(action, StringDecoder.decode(""))) {
                // Skips adapter work once the activity is closing.
                if (isFinishing()) return;
                // The default of -1 means the extra was absent, so no row is refreshed.
                int index = intent.getIntExtra(StringDecoder.decode(""), -1);
                if (index != -1)
                    adapter.notifyItemChanged(index);
            }
        }
    };

    /**
     * Incremented once for each entry found at depth three. Its value is sent as progress, so it
     * tracks the maximum computed in startScan.
     */
    public AtomicInteger scanCounter = new AtomicInteger(0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_backup);
        // Must be set before any scan, because both scan passes compare paths against it.
        restoreFolderPath = storagePath + File.separator + getString(R.string.app_name);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_4979EF));
        sourceFolder = getIntent().getStringExtra(StringDecoder.decode(""));

        initViews();
        PermissionChecker checker = PermissionChecker.getInstance(this);
        // Scans at once when both permissions are already held; otherwise checkPermissions runs
        // after a 200 ms delay on this thread's looper.
        if (checker.hasPermission(this, StringDecoder.decode("")) && checker.hasPermission(this, StringDecoder.decode("")))
            scanIfFolderExists();
        else new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissions();
            }
        }, 200);

        // The tips dialog appears only under the organ config and when the two decoded strings
        // match.
        if (BoostApplication.shouldUseOrganConfig() && TextUtils.equals(StringDecoder.decode(""), StringDecoder.decode("")))
            showTipsDialog();
    }

    /**
     * Collects the permissions still missing. If none are missing it scans. If the user has
     * earlier denied with no rationale left, it offers the settings screen or exit. Otherwise it
     * issues a runtime request.
     */
    private void checkPermissions() {
        // 检测运行时权限
        PermissionChecker checker = PermissionChecker.getInstance(this);
        String pr1 = StringDecoder.decode("");
        String pr2 = StringDecoder.decode("");
        List<String> permissions = new ArrayList<>();

        if (!checker.hasPermission(this, pr1)) {
            permissions.add(pr1);
        }
        if (!checker.hasPermission(this, pr2)) {
            permissions.add(pr2);
        }
        if (permissions.isEmpty()) { // 若所有权限都已授予
            scanIfFolderExists();
        } else {
            // This flag is set in onRequestPermissionsResult. A repeated system request would not
            // prompt the user, so the settings screen is the only way left.
            if (AppPrefs.getInstance().isStoragePermissionDenied()) {
                DialogInterface.OnClickListener positive = (dialog, which) -> openAppSettings(dialog, which);
                DialogInterface.OnClickListener negative = (dialog, which) -> exitOnDeny(dialog, which);
                showConfirmDialog(R.string.access_storage_title, getString(R.string.access_storage_go_setting_message),
                        R.string.to_setting, positive, R.string.no_and_cancel, negative);
            } else {
                // 若权限没有授予，请求权限
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        SCAN_REQUEST_CODE);
            }
        }
    }

    /**
     * 扫描中取消
     */
    private AlertDialog createCancelDialog() {
        // The positive button finishes the activity; the negative action is left null.
        CancelDialogConfig cancelDialogConfig = new CancelDialogConfig();
        cancelDialogConfig.setContext(this);
        cancelDialogConfig.setTitle(getResources().getString(R.string.cancel_scanning));
        cancelDialogConfig.setMessage(getResources().getString(R.string.cancel_image_recovery_tip));
        cancelDialogConfig.setPositiveText(getResources().getString(R.string.common_cancel));
        cancelDialogConfig.setNegativeText(getResources().getString(R.string.app_clean_dialog_cancel));

        cancelDialogConfig.setPositiveAction(this::finish);
        cancelDialogConfig.setNegativeAction(null);
        return DialogFactory.create(cancelDialogConfig);
    }

    /**
     * Skips disposal when there is no subscription yet or it has already been disposed.
     */
    private void disposeScan() {
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
    }


    /**
     * Resets state and starts a two-stage pipeline. The pre-count runs on I/O and the main thread
     * sets the progress maximum. The recursive walk then runs on I/O, and progress and list
     * updates are delivered on the main thread.
     */
    private void startScan(File folder) {
        // Set before clearing the list so that scanDirectory does not return on its first check.
        scanStatus.set(true);
        mDataList.clear();
        contentLayout.setVisibility(View.VISIBLE);
        topTipText.setText((getString(R.string.image_scanning)));
        emptyLayout.setVisibility(View.GONE);
        // Disposes any earlier pipeline so that only one subscription feeds the UI.
        disposeScan();
        scanDisposable = Flowable.fromCallable(
                () -> {
                    // Counts the entries two directory levels below the storage root, used as the progress maximum
                    File[] children = folder.listFiles();
                    int totalFileCount = 0;
                    if (children != null) {
                        for (File f : children) {
                            // Leaves out the app's own restore folder at the top level, matching
                            // the exclusion in scanDirectory.
                            if (f != null && !TextUtils.equals(f.getAbsolutePath(), restoreFolderPath)) {
                                if (f.isDirectory()) {
                                    File[] files = f.listFiles();
                                    if (files != null) {
                                        for (File file : files) {
                                            // Counts only the children of second-level
                                            // directories. For example, <root>/DCIM/Camera holding
                                            // 40 files adds 40. Files lying directly in
                                            // <root>/DCIM add nothing.
                                            if (file.isDirectory()) {
                                                File[] fils = file.listFiles();
                                                if (fils == null) continue;
                                                totalFileCount += fils.length;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return Pair.create(folder, totalFileCount);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(it -> {
                    progressBar.setMaxProgress(it.second);
                    progressBar.setVisibility(View.VISIBLE);
                    // LATEST keeps only the newest value while the main thread is busy, so skipped
                    // progress steps are dropped instead of buffered.
                    return Flowable.<Integer>create(f -> scanFilesRx(folder, f), BackpressureStrategy.LATEST).subscribeOn(Schedulers.io());

                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    if (isFinishing()) return;
                    refreshListUi();
                })
                .subscribe(value -> {
                    if (isFinishing()) return;
                    // A -1 marks a directory finished. The title and adapter are then refreshed
                    // with a snapshot copy of the shared list, because scanning may still be
                    // adding to it.
                    if (-1 == value) {
                        titleText.setText(getString(R.string.title_image_backup, mDataList.size()));
                        adapter.setData(new ArrayList<>(mDataList));
                    } else {
                        progressBar.setProgress(value);
                    }
                }, ErrorConsumers.defaultHandler());
    }

    /**
     * Performs the whole walk synchronously on the calling I/O thread and completes the emitter
     * afterwards. Cancellation is checked only on entry; a running walk stops through scanStatus.
     */
    private void scanFilesRx(File folder,
                             FlowableEmitter<Integer> emitter) throws Exception {
        if (emitter.isCancelled()) {
            return;
        }
        if (folder != null) {
            scanDirectory(folder, new ScanListener() {
                @Override
                public void onScanFinished() {
                    emitter.onNext(-1);
                }

                @Override
                public void onImageFound(int v) {
                    emitter.onNext(v);
                }
            });
            emitter.onComplete();
        }
    }

    /**
     * Shows the empty layout without scanning when the storage root cannot be listed or has no
     * entries; otherwise starts a scan of the root.
     */
    private void scanIfFolderExists() {
        File folder = new File(storagePath);
        File[] children = folder.listFiles();
        if (children == null || children.length == 0) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            startScan(folder);
        }
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.boost_result_title);
        backButton = (ImageView) findViewById(R.id.back_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        progressBar = (FLProgressBar) findViewById(R.id.progress_bar);
        progressBar.setProgressColor(new int[]{96, 130, 230});
        progressBar.setProgress(0);
        contentLayout = (ConstraintLayout) findViewById(R.id.content_layout);
        topTipText = (TextView) findViewById(R.id.top_tip_text);
        topEmptyText = (TextView) findViewById(R.id.top_empty_text);
        emptyLayout = findViewById(R.id.empty_layout);
        rescanText = (TextView) findViewById(R.id.re_scan_pic);
        // The adapter gets sourceFolder before the receiver callbacks and the selection observer
        // are set up.
        adapter = new RecoveryAdapter(sourceFolder);
        adapter.setOnItemCheckedListener(this);
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        recyclerView.setAdapter(adapter);
        backupButton = (MaterialButton) findViewById(R.id.back_up_pic);
        backupButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        titleText.setText(R.string.home_main_function_image_recovery);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));

        showRecoveryAd();
        DetailSimilarImageActivity.addCallback(this, resultReceiver, IMAGE_PREVIEW_ACTION);
        ImageRecoveryActivity.addCallback(this, resultReceiver, IMAGE_RECOVERY_ACTION);
        // Selection changes reach updateSelectionUi through this observer, which is bound to this
        // activity's lifecycle.
        adapter.getSelectedItems().observe(this, this::updateSelectionUi);
    }

    /**
     * Updates the tip text, the backup button and the clear-selection link for a given selected
     * count. With nothing selected, the tip depends on whether a scan is running.
     */
    private void updateSelectionUi(HashSet<ImageItem> imageItems) {
        final int size = imageItems.size();
        if (size == 0) {
            topTipText.setText(scanStatus.get() ?
                    getString(R.string.image_scanning) :
                    getString(R.string.top_tip_text));
            backupButton.setEnabled(false);
        } else {
            topTipText.setText(getString(R.string.top_tip_count_text,
                    Integer.toString(size)));
            backupButton.setEnabled(true);
        }
        cleatSelected(size);
    }

    /**
     * Final pass after a scan. It clears scanStatus, rebinds all rows with a payload and hides
     * progress. It then shows either the empty state or the number of selected items.
     */
    private void refreshListUi() {
        scanStatus.set(false);
        adapter.notifyItemRangeChanged(0, mDataList.size(), 0);
        progressBar.setVisibility(View.GONE);
        if (mDataList.isEmpty()) {
            titleText.setText(getString(R.string.title_image_backup_empty));
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            // Counts items already marked selected, e.g. by the receiver during the scan. Two
            // selected items give the count text with "2".
            int searchedCount = 0;
            for (ImageItem item : mDataList) {
                if (item.isSelected()) ++searchedCount;
            }
            topTipText.setText(searchedCount > 0 ?
                    getString(R.string.top_tip_count_text, Integer.toString(searchedCount)) :
                    getString(R.string.top_tip_text));
        }
    }


    /**
     * Loads the ad only when the organ config is off.
     */
    private void showRecoveryAd() {
        if (!BoostApplication.shouldUseOrganConfig()) {
            AdLoader.getInstance().loadAdSimple(this,
                    StringDecoder.decode(""),
                    new AutoRefreshAdView(this), REPORT_NATIVE_TAG, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Backup opens the next screen with the fixed extra 100 and the source folder. Rescan
        // restarts from the root. Back goes through onBackPressed so that a running scan asks for
        // confirmation.
        switch (v.getId()) {
            case R.id.back_up_pic:
                Intent intent = new Intent(this,// 选择备份图片
                        LiangZiWFImageRecoveryActivity.class);
                intent.putExtra(StringDecoder.decode(""), 100);
                intent.putExtra(StringDecoder.decode(""), sourceFolder);
                startActivity(intent);
                break;
            case R.id.re_scan_pic:
                scanIfFolderExists();
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // On return from settings, only the first permission is checked. If it is granted the scan
        // starts; otherwise the activity closes.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(""))
                    == PackageManager.PERMISSION_GRANTED) {
                scanIfFolderExists();
            } else {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SCAN_REQUEST_CODE) {
            // Only the first result is checked. Any other outcome, including an empty array from a
            // cancelled request, closes the activity.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanIfFolderExists();
            } else {
                // After a denial, a false rationale result means the system will not prompt again.
                // The flag makes checkPermissions go to the settings dialog next time.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        StringDecoder.decode("")))
                    AppPrefs.getInstance().setStoragePermissionDenied(true);
                finish();
            }
        }
    }

    @Override
    public void onItemChecked(boolean isImageChecked) {
    }

    /**
     * Treats a name without the separator string as a candidate. Otherwise it takes the suffix
     * from the last separator onward, separator included, and rejects it if it is listed in
     * ignoredExtensions.
     */
    private boolean isImageFile(String filename) {
        int index = filename.lastIndexOf(StringDecoder.decode(""));
        if (index == -1) {
            return true;
        }
        String ext = filename.substring(index);
        return !ignoredExtensions.contains(ext);
    }


    /**
     * Depth-first walk. It reports a progress step for each entry at depth three and recurses into
     * subdirectories other than the restore folder. Files that pass isImageFile and have readable
     * bounds are added to mDataList. An empty or unlistable directory returns without calling
     * onScanFinished.
     */
    private void scanDirectory(File folder, ScanListener scanListener) {
        if (!scanStatus.get()) {
            return;
        }
        if (folder == null) return;
        File[] children = folder.listFiles();
        if (children == null || children.length == 0) {
            return;
        }
        for (File child : children) {
            if (!scanStatus.get()) {
                return;
            }
            if (child == null) continue;

            // Strips the root from the path and counts the non-empty segments. For example,
            // <root>/DCIM/Camera/a.jpg leaves DCIM, Camera and a.jpg, which is three and so one
            // progress step.
            String s = child.getAbsolutePath().replaceAll(storagePath, "");
            String[] removeEmpty = s.split(File.separator);
            int sepCount = 0;
            for (String value : removeEmpty) {
                if (!TextUtils.isEmpty(value)) ++sepCount;
            }
            if (sepCount == 3 && scanListener != null) {
                scanListener.onImageFound(scanCounter.incrementAndGet());
            }
            if (child.isDirectory()) {
                if (!TextUtils.equals(child.getPath(), restoreFolderPath)) {
                    scanDirectory(child, scanListener);
                }
            } else if (isImageFile(child.getPath())) {
                boolean exists = new File(child.getAbsolutePath()).exists();
                if (exists) {
                    // inJustDecodeBounds reads only the dimensions without allocating pixels. A
                    // width or height of -1 means the file could not be decoded, so it is skipped.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(child.getPath(), options);
                    if ((options.outWidth == -1) || (options.outHeight == -1)) {
                        continue;
                    }
                    mDataList.add(
                            new ImageItem(child.getName(), child.getAbsolutePath(),
                                    child.length(), child.lastModified(),
                                    false, options.outWidth, options.outHeight)
                    );
                }
            }
        }

        // Called once per directory that finishes its loop, so -1 arrives many times per scan and
        // triggers a list refresh each time.
        if (scanListener != null) {
            scanListener.onScanFinished();
        }
    }

    private void showConfirmDialog(@StringRes int title,
                                   String message,
                                   @StringRes int positive,
                                   DialogInterface.OnClickListener positiveAction,
                                   @StringRes int negative,
                                   DialogInterface.OnClickListener negativeAction) {
        // Non-cancelable, so the user has to choose one of the two buttons.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveAction)
                .setNegativeButton(negative, negativeAction)
                .show();

    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = AppChecker.getAppSettingsIntent(getPackageName());
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    private void exitOnDeny(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Bound as the click handler of topEmptyText. It clears the adapter's selection and resets the
     * button and tip to their empty state.
     */
    private void clearSelection(View view) {
        adapter.clearSelection();
        backupButton.setEnabled(false);
        topEmptyText.setVisibility(View.GONE);
        topTipText.setText(
                scanStatus.get() ? getString(R.string.image_scanning) : getString(R.string.top_tip_text));
    }

    /**
     * Shows the clear-selection link only while at least one item is selected.
     */
    public void cleatSelected(int selectedCount) {
        if (selectedCount > 0) {
            topEmptyText.setVisibility(View.VISIBLE);
            topEmptyText.setOnClickListener(this::clearSelection);
        } else {
            topEmptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // While a scan is running, leaving needs confirmation through the cancel dialog; otherwise
        // back behaves normally.
        if (scanStatus.get()) {
            AlertDialog dialog = createCancelDialog();
            dialog.show();
        } else super.onBackPressed();
    }

    /**
     * Disposing the pipeline and clearing scanStatus together stop the I/O walk at its next check.
     * The shared list is emptied, and the receiver and observer are detached from this activity.
     */
    private void releaseResources() {
        disposeScan();
        scanStatus.set(false);
        mDataList.clear();
        unregisterReceiver(resultReceiver);
        adapter.getSelectedItems().removeObservers(this);
    }

    /**
     * Callback through which scanDirectory reports directory completion and depth-three progress
     * counts to the emitter.
     */
    public interface ScanListener {

        void onScanFinished();

        void onImageFound(int newListCount);
    }

    /**
     * One-button dialog showing the backup tips, opened from onCreate only under the condition
     * checked there.
     */
    public void showTipsDialog() {
        CancelDialogConfig cancelConfig = new CancelDialogConfig();
        cancelConfig.setContext(this);
        cancelConfig.setMessage(getResources().getString(R.string.pic_backup_tips));
        cancelConfig.setPositiveText(getResources().getString(R.string.know));
        AlertDialog dialog = DialogFactory.create(cancelConfig);
        dialog.show();
    }
}
