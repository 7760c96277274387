/*
 * Scans the device's photos for groups of similar images, lists them, and deletes the ones the
 * user checks. onCreate builds the views and starts a PhotoScanner once storage permission is
 * held; if it is not, it requests permission or sends the user to the settings screen.
 * scanListener adds each group it finds to imageGroups, and the adapter, the select-all switch and
 * the delete button all read that list. A detail screen reports check changes through
 * cleanReceiver. To delete, the groups are pruned on the main thread, then a DeleteThread removes
 * the media rows and files and posts MSG_DELETE_DONE to ActivityHandler, which runs refreshUi on
 * the main thread.
 */
package com.app.booster.ui.similar_image;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.module.locker.similar.SimilarImgRenderAdView;
import com.app.booster.view.FLProgressBar;
import com.fl.ad.FLAdLoader;
import com.google.android.material.button.MaterialButton;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.core.AdError;
import app.core.AdListener;
import app.core.AdViewHolder;
import app.core.AlertDialogBuilder;
import app.core.AppChecker;
import app.core.AppPrefs;
import app.core.CancelDialogConfig;
import app.core.DialogFactory;
import app.core.DisplayUtils;
import app.core.EventTracker;
import app.core.ImageItem;
import app.core.ImageItemEvent;
import app.core.LogUtils;
import app.core.PermissionChecker;
import app.core.PhotoScanner;
import app.core.RiskPolicyConfig;
import app.core.AdPlacement;
import app.core.SimilarGroup;
import app.core.SimilarImageAdapter;
import app.core.ConfigManager;
import app.core.StringDecoder;
import app.core.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SimilarImagefilterActivity extends SingleActivity {

    public static final String ENTRANCE = StringDecoder.decode("");
    public static final int REQUEST_CODE_IMAGE_DETAIL = 100;
    public static final String FROM_NOTIFICATION = StringDecoder.decode("");
    public static final String FROM_RESULT_CARD = StringDecoder.decode("");
    private static final int REQUEST_CODE_SETTINGS = 103;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 20003;
    private static final int MSG_DELETE_DONE = 0x3C3;
    /**
     * Static, so it is shared by every instance. scanListener sets it at start and clears it at
     * finish, and onBackPressed reads it to decide whether to ask before leaving.
     */
    private static boolean scanning = false;
    /**
     * Public static flag that onDestroy resets to false.
     */
    public static boolean sSkipAllSelectDialog = false;
    /**
     * Reported by reportDeleteResult together with totalSizeBytes, which is sent in KiB.
     */
    private int similarCount = 0;
    private long totalSizeBytes = 0;
    /**
     * Stays at -1 when the launching intent lacks the extra.
     */
    private int entranceType = 0;
    private String entrance;
    private SimilarImageAdapter adapter;
    /**
     * The adapter holds this same list, so changing it and calling notifyDataSetChanged updates
     * the list view without building a new adapter.
     */
    private final ArrayList<SimilarGroup> imageGroups = new ArrayList<>();
    /**
     * Receives MSG_DELETE_DONE from DeleteThread. Its target is held weakly.
     */
    private final Handler handler = new ActivityHandler(this);
    private FLProgressBar progressBar;
    private DeleteThread deleteThread;
    private DXEmptyView emptyView;
    private TextView imageCountText;
    /**
     * Snapshot taken when delete is clicked. The confirm dialog's count and deleteSelectedImages
     * both use this snapshot, not the live check state.
     */
    private List<ImageItem> selectedImages;
    private MaterialButton deleteButton;
    private PhotoScanner scanner;
    private CompoundButton autoFilterSwitch;
    private AlertDialog
            cancelDialog;
    private DXLoadingInside loadingView;
    private long scanStartTime;
    /**
     * Applies check state changes made on the detail screen to the matching images.
     */
    private final BroadcastReceiver cleanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The changed image, identified by path together with its new check state.
            ImageItemEvent event = (ImageItemEvent) intent.getSerializableExtra(StringDecoder.decode(""));
            // Nothing has been scanned yet, so there is nothing to update.
            if (imageGroups.isEmpty()) {
                return;
            }
            for (SimilarGroup group : imageGroups) {
                // Matches the group by the id passed in a string extra, then the image inside it
                // by path.
                if (group.getId().equals(intent.getStringExtra(StringDecoder.decode("")))) {
                    for (ImageItem image : group.getImages()) {
                        if (event.getPath().equals(image.getPath())) {
                            image.setChecked(event.isChecked());
                        }
                    }
                }
            }
            // Refreshes the checkboxes and recomputes whether delete is enabled.
            adapter.notifyDataSetChanged();
            updateDeleteButtonState();
        }
    };
    private final PhotoScanner.ScanListener scanListener = new PhotoScanner.ScanListener() {

        @Override
        public void onGroupFound(SimilarGroup group) {
            // Inserts at index 0, so the most recently found group appears at the top of the list.
            imageGroups.add(0, group);

            if (imageGroups.size() <= 0) {
                deleteButton.setVisibility(View.GONE);
            } else {
                // Shows the running total of images across all groups. For example, groups of 3
                // and 2 display 5.
                imageCountText.setText(Html.fromHtml(String.format(getString(R.string.similar_pic_all_num),
                        countSimilarImages())));
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onProgress(int current, int total, String msg) {
            // The first progress callback replaces the indeterminate loading view with the
            // determinate bar.
            loadingView.setVisibility(View.GONE);
            progressBar.setProgress(current);
        }

        @Override
        public void onCount(int count) {
            loadingView.setVisibility(View.GONE);
            // The bar's maximum is the number of photos to scan, so the values from onProgress
            // fill it proportionally.
            progressBar.setMaxProgress(count);
        }

        @Override
        public void onStarted() {
            // From here on, back presses show the cancel dialog instead of leaving.
            scanning = true;
            scanStartTime = SystemClock.elapsedRealtime();
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            scanning = false;
            progressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            refreshUi();
            // The scan is over, so an open cancel-scan dialog has nothing left to cancel.
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.dismiss();
            }
            loadingView.setVisibility(View.GONE);
            autoFilterSwitch.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Collects whichever of the two storage permissions are missing. With none missing it scans.
     * If the user earlier refused with never-ask-again, the system prompt would not appear, so a
     * dialog offers the settings screen or exit. Otherwise only the missing permissions are
     * requested, and onRequestPermissionsResult handles the answer.
     */
    private void checkStoragePermission() {
        PermissionChecker permissionChecker = PermissionChecker.getInstance(this);

        String permissionRead = StringDecoder.decode("");
        String permissionWrite = StringDecoder.decode("");
        List<String> deniedPermissions = new ArrayList<String>();
        if (!permissionChecker.hasPermission(this, permissionRead)) {
            deniedPermissions.add(permissionRead);
        }
        if (!permissionChecker.hasPermission(this, permissionWrite)) {
            deniedPermissions.add(permissionWrite);
        }

        if (deniedPermissions.isEmpty()) {
            startScan();
        } else if (AppPrefs.getInstance().isStorageNeverAskAgain()) {
            showTwoButtonDialog(R.string.access_storage_title,
                    getString(R.string.access_storage_go_setting_message),
                    R.string.to_setting, (dialog, which) -> onOpenSettingsClick(dialog, which),
                    R.string.no_and_cancel, (dialog, which) -> onExitClick(dialog, which));
        } else {
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[]{}), REQUEST_CODE_STORAGE_PERMISSION);
        }
    }

    private void readIntentExtras() {
        this.entrance = getIntent().getStringExtra(ENTRANCE);
        this.entranceType = getIntent().getIntExtra(StringDecoder.decode(""), -1);

        if (!TextUtils.isEmpty(entrance)) {
            if (!entrance.equals(FROM_NOTIFICATION)) {

            }
        }
    }

    /**
     * Built lazily once and then reused by every back press during a scan. Because it cannot be
     * cancelled, the user must pick a button. Confirming runs onCancelScanConfirmed.
     */
    private AlertDialog createCancelDialog() {
        if (cancelDialog == null) {
            CancelDialogConfig config = new CancelDialogConfig();
            config.setContext(this);
            config.setTitle(getResources().getString(R.string.cancel_scanning));
            config.setMessage(getResources().getString(R.string.confirm_dialog_msg));
            config.setConfirmText(getResources().getString(R.string.common_cancel));
            config.setCancelText(getResources().getString(R.string.app_clean_dialog_cancel));
            config.setOnConfirm(() -> onCancelScanConfirmed());
            config.setOnCancel(null);
            cancelDialog = DialogFactory.create(config);
            cancelDialog.setCancelable(false);
        }

        return cancelDialog;
    }

    /**
     * Removes each deleted image from every group. A group left with fewer than two images is
     * dropped, because one image has nothing to be similar to. For example, a group of 3 with 2
     * deleted keeps 1 and is removed. iterator.remove avoids a ConcurrentModificationException.
     * The files themselves are deleted afterwards on a DeleteThread.
     */
    private void deleteImages(List<ImageItem> images) {
        if (images != null && imageGroups != null) {
            Iterator<SimilarGroup> iterGroups = imageGroups.iterator();
            while (iterGroups.hasNext()) {
                SimilarGroup group = iterGroups.next();
                for (ImageItem image : images) {
                    group.getImages().remove(image);
                }
                if (group.getImages().size() < 2) {
                    iterGroups.remove();
                }
            }
        }

        deleteThread = new DeleteThread(images);
        deleteThread.start();
    }

    private void deleteSelectedImages() {
        if (selectedImages != null) {
            deleteImages(selectedImages);
        }
    }

    /**
     * Sums the sizes of all groups and skips groups whose image list is null. It returns 0 when
     * there are no groups.
     */
    private int countSimilarImages() {
        int count = 0;
        if (imageGroups != null && imageGroups.size() != 0) {
            for (SimilarGroup group : imageGroups) {
                if (group.getImages() != null) {
                    count += group.getImages().size();
                }
            }
        }
        return count;
    }

    private void initViews() {
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        }

        RelativeLayout titleBar = findViewById(R.id.boost_result_title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        titleBar.findViewById(R.id.back_btn).setOnClickListener(v -> onBackClick(v));

        TextView title = titleBar.findViewById(R.id.title_text);
        title.setText(R.string.similar_pictures);

        loadingView = findViewById(R.id.loading);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgressColor(new int[]{0x60, 0x82, 0xe6});
        progressBar.setProgress(0);
        loadingView.setLoadingText(R.string.common_loading);

        final ListView listView = findViewById(R.id.similar_list);
        // A checkbox toggled in the list only needs the delete button recomputed, because the
        // adapter edits the shared images directly.
        adapter = new SimilarImageAdapter(this, this.imageGroups, new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                updateDeleteButtonState();
            }
        });
        deleteButton = (MaterialButton) findViewById(R.id.bottom_button);
        emptyView = findViewById(R.id.emptyView);
        emptyView.setTips(R.string.not_found_similar_image);
        imageCountText = findViewById(R.id.image_count);

        autoFilterSwitch = findViewById(R.id.auto_filt_switch);
        // This is set before the listener is attached, so the initial state does not run
        // selectAllImages.
        autoFilterSwitch.setChecked(true);
        autoFilterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    selectAllImages();
                } else {
                    deselectAllImages();
                }
                updateDeleteButtonState();
            }
        });

        listView.setAdapter(adapter);
        // Enabled later by updateDeleteButtonState once the checked images add up to more than
        // zero bytes.
        deleteButton.setEnabled(false);
        deleteButton.setOnClickListener(v -> onDeleteClick(v));

    }

    /**
     * Returns to onActivityResult with REQUEST_CODE_SETTINGS, where permission is checked again.
     */
    private void onOpenSettingsClick(DialogInterface dialog, int which) {
        startActivityForResult(AppChecker.getAppSettingsIntent(getPackageName()),
                REQUEST_CODE_SETTINGS);
    }

    private void onExitClick(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Detaches scanListener before finishing, so the scanner stops calling into this activity's
     * views.
     */
    private void onCancelScanConfirmed() throws Exception {
        scanner.removeListener(scanListener);

        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onDeleteClick(View view) {
        // Snapshots the checked images first, so the dialog's count matches what will be deleted.
        selectedImages = getSelectedImages();


        showDeleteConfirm();
        ConfigManager.getInstance().record(StringDecoder.decode(""));
        EventTracker.getInstance(BoostApplication.getInstance()).logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Runs when the user confirms the delete dialog. A JSON failure is logged and does not stop
     * the deletion. The size is sent in KiB: for example, 2,048,000 bytes becomes 2000.
     */
    private void reportDeleteResult() throws Exception {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), autoFilterSwitch.isChecked());
            obj.put(StringDecoder.decode(""), similarCount);
            obj.put(StringDecoder.decode(""), totalSizeBytes / 1024);
            EventTracker.getInstance(BoostApplication.getInstance()).logEventJson(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            LogUtils.logError(StringDecoder.decode(""),
                    StringDecoder.decode(""), e);
        }

        deleteSelectedImages();
        // Unchecking fires the switch listener, which unchecks all remaining images and disables
        // delete.
        if (autoFilterSwitch.isChecked()) {
            autoFilterSwitch.setChecked(false);
        }

    }

    /**
     * Creates a fresh scanner each time, replacing the one made in onCreate. The listener is
     * attached before start so that no callback is missed.
     */
    private void startScan() {
        scanner = new PhotoScanner();
        scanner.addListener(scanListener);
        scanner.start();
    }

    /**
     * Checks every image whose isBest is false, so one image per group stays unchecked. For
     * example, a group of 4 with one best image gets 3 checked.
     */
    private void selectAllImages() {
        if (imageGroups != null && imageGroups.size() > 0) {
            for (SimilarGroup group : imageGroups) {
                for (ImageItem image : group.getImages()) {
                    image.setChecked(!image.isBest());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void deselectAllImages() {
        if (imageGroups != null && imageGroups.size() > 0) {
            for (SimilarGroup group : imageGroups) {
                for (ImageItem image : group.getImages()) {
                    image.setChecked(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadAd() {
        loadAdInto(this, (AutoRefreshAdView) findViewById(R.id
                .ad_view_similar), StringDecoder.decode(""), StringDecoder
                .decode(""));
    }

    /**
     * Does nothing when the layout has no ad container. If the ad fails to load or show, the
     * container is hidden so it leaves no empty space.
     */
    private void loadAdInto(final Activity activity, final ViewGroup container, final String slotId, final
    String scene) {
        if (container == null) {
            return;
        }
        ViewUtils.postOnView(container, new Runnable() {
            @Override
            public void run() {
                FLAdLoader loader = new FLAdLoader.Builder(activity)
                        .setExpressWidth(DisplayUtils.getScreenWidth())
                        .setSlotId(slotId)
                        .setScene(scene)
                        .build();

                loader.setCallback(new AdListener() {
                    @Override
                    public void onLoadFailed(AdError error) {
                        super.onLoadFailed(error);
                        container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onShowFailed(AdError error) {
                        super.onShowFailed(error);
                        container.setVisibility(View.GONE);
                    }
                });

                loader.showAutoRefresh(activity, container, () -> new AdViewHolder(new SimilarImgRenderAdView(activity))
                        , RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK));
            }


        });
    }

    /**
     * Shows the number of selected images. Confirm runs reportDeleteResult; cancel has no action
     * and leaves the selection as it was.
     */
    private void showDeleteConfirm() {
        CancelDialogConfig config = new CancelDialogConfig();
        config.setContext(this);
        config.setTitle(getResources().getString(R.string.app_clean_dialog_title_confirm));
        config.setMessage(Html.fromHtml(getString(R.string.duplicate_image_delete_confirm, selectedImages.size())));
        config.setConfirmText(getResources().getString(R.string.app_clean_dialog_delete));
        config.setCancelText(getResources().getString(R.string.cancel));
        config.setOnConfirm(() -> reportDeleteResult());
        config.setOnCancel(null);
        AlertDialog dialog = DialogFactory.create(config);
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose one of the two buttons.
     */
    private void showTwoButtonDialog(@StringRes int title, String msg, @StringRes int positiveText,
                             DialogInterface.OnClickListener positiveListener, @StringRes int negativeText,
                             DialogInterface.OnClickListener negativeListener){
        new AlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    /**
     * Adds up the sizes of the checked images and enables delete only when the sum is above zero.
     * For example, checked images of 300 and 0 bytes enable it, but a lone checked 0-byte image
     * does not.
     */
    private void updateDeleteButtonState() {
        long selectedSize = 0;
        if (imageGroups != null && imageGroups.size() > 0) {
            for (SimilarGroup group : imageGroups) {
                for (ImageItem image : group.getImages()) {
                    if (image.isChecked()) {
                        selectedSize += image.getSize();
                    }
                }
            }
        }

        if (selectedSize > 0) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Called when a scan finishes and after a delete. With no groups, it turns off and disables
     * the switch, loads an ad and shows the empty view; otherwise it shows the count and the
     * delete button.
     */
    public void refreshUi() {
        boolean noImageGroup = imageGroups.isEmpty();
        if (noImageGroup) {
            // This fires the switch listener, which runs deselectAllImages; that does nothing on
            // an empty list.
            autoFilterSwitch.setChecked(false);
            autoFilterSwitch.setEnabled(false);
            loadAd();
            EventTracker.getInstance(BoostApplication.getInstance()).logEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } else {
            EventTracker.getInstance(BoostApplication.getInstance()).logEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        imageCountText.setText(Html.fromHtml(String.format(getString(R.string.similar_pic_all_num),
                countSimilarImages())));
        if (noImageGroup) {
            deleteButton.setVisibility(View.GONE);
            imageCountText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            imageCountText.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        updateDeleteButtonState();
    }

    /**
     * Returns a new list on each call, in group order and then image order.
     */
    public List<ImageItem> getSelectedImages() {
        List<ImageItem> images = new ArrayList<ImageItem>();
        for (SimilarGroup group : imageGroups) {
            for (ImageItem image : group.getImages()) {
                if (image.isChecked()) {
                    images.add(image);
                }
            }
        }
        return images;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the app settings screen: if the decoded permission is still denied the screen
        // closes, otherwise the scan starts.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager
                    .PERMISSION_DENIED) {
                finish();
            } else {
                startScan();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // During a scan, back asks for confirmation through the shared cancel dialog.
        if (scanning) {
            createCancelDialog().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_imagefilter);
        readIntentExtras();
        // Created here as well as in startScan, so onDestroy always has a scanner to detach the
        // listener from, even if scanning never began.
        scanner = new PhotoScanner();
        initViews();

        PermissionChecker permissionChecker = PermissionChecker.getInstance(this);
        if (permissionChecker.hasPermission(this, StringDecoder.decode("")) && permissionChecker
                .hasPermission(this, StringDecoder.decode(""))) {
            startScan();
        } else {
            // Waits 200 ms before checking and requesting permission.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkStoragePermission();
                }
            }, 200);

        }

        // Registers cleanReceiver so that check changes made on DetailSimilarImageActivity reach
        // this list. onDestroy unregisters it.
        DetailSimilarImageActivity.addCallback(this, cleanReceiver, StringDecoder
                .decode(""));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and detaches the scan listener so neither calls into this
        // destroyed activity.
        DetailSimilarImageActivity.removeCallback(this, cleanReceiver);
        scanner.removeListener(scanListener);
        sSkipAllSelectDialog = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, so it also asks for confirmation during a
        // scan.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // Only the first grant result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                // If no rationale is to be shown after a refusal, never-ask-again is stored, so
                // the next checkStoragePermission shows the settings dialog instead of requesting
                // again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode(""))) {
                    AppPrefs.getInstance().setStorageNeverAskAgain(true);
                }
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.getInstance(BoostApplication.getInstance()).logEvent(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    /**
     * Holds the activity through a WeakReference so that a pending message does not keep a
     * finished activity alive. Messages that arrive after the activity is collected are dropped.
     */
    public static class ActivityHandler extends Handler {

        private WeakReference<SimilarImagefilterActivity> activityRef;

        public ActivityHandler(SimilarImagefilterActivity target) {
            this.activityRef = new WeakReference<SimilarImagefilterActivity>(target);
        }

        @Override
        public void handleMessage(Message message) {
            SimilarImagefilterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (message.what) {
                case MSG_DELETE_DONE:
                    activity.adapter.notifyDataSetChanged();
                    activity.refreshUi();
                    break;
            }
        }
    }

    /**
     * An inner class, so it uses the activity's content resolver and handler. For each item it
     * deletes the MediaStore row, selected by a decoded prefix plus the image id, and also deletes
     * the file when it exists. It then sums the item sizes and posts the total with
     * MSG_DELETE_DONE.
     */
    public class DeleteThread extends Thread {

        public List<ImageItem> items;

        public DeleteThread(List<ImageItem> items) {
            this.items = items;
        }

        @Override
        public void run() {
            long totalDeleted = 0;
            for (int j = 0; j < items.size(); j++) {
                ImageItem image = items.get(j);
                File originFile = new File(image.getPath());

                if (originFile.exists()) {
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            StringDecoder.decode("") + image.getId(), null);
                    originFile.delete();
                } else {
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            StringDecoder.decode("") + image.getId(), null);
                }

                totalDeleted += image.getSize();
            }

            handler.obtainMessage(MSG_DELETE_DONE, totalDeleted).sendToTarget();
        }
    }

}
