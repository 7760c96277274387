/*
 * Copies the images checked in the picture backup list into the restore folder on a background
 * thread, then replaces a progress animation with a success animation showing how many were
 * copied. On start it adds the persisted recovered count to the number now checked; above the
 * image recovery policy's free limit, and unless organ config applies, it shows an unlock panel
 * whose rewarded ad starts the same copy once closed. The AtomicBoolean mRecoveryIng is the shared
 * run flag: the worker reads it before each item, and the stop dialog, the success display and
 * onDestroy clear it. recoverFiles emits pairs through an RxJava Flowable to recoveryProgress on
 * the main thread, which broadcasts per-item indices and triggers the success display.
 */
package com.app.booster.ui.imageRecovery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.ImageRecoveryRenderAdView;
import com.fl.ad.FLAdLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AdCallback;
import app.core.AdError;
import app.core.AdListener;
import app.core.AdLoader;
import app.core.AdPlacement;
import app.core.AdUtils;
import app.core.AdViewHolder;
import app.core.AppPrefs;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.BackpressureStrategy;
import app.core.CommonDialog;
import app.core.DisplayUtils;
import io.reactivex.disposables.Disposable;
import app.core.ErrorConsumers;
import io.reactivex.FlowableEmitter;
import app.core.ImageItem;
import io.reactivex.Flowable;
import app.core.RiskPolicyConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.core.StringDecoder;
import app.core.ToastUtils;

public class ImageRecoveryActivity extends BaseActivity {

    /**
     * Compared against the launch intent's extra in onCreate to pick the status bar colour.
     */
    public static final int PICTURE_SCAN_REQUEST_CODE = 100;
    public static final int PICTURE_PREVIEW_REQUEST_CODE = 101;
    public static final String PICTURE_SCAN_REQUEST = StringDecoder.decode("");
    public static final String REPORT_TAG = StringDecoder.decode("");

    public static final String TAG = ImageRecoveryActivity.class.getSimpleName();

    /**
     * Written on the main thread and read by the io-thread loop in recoverFiles, so it is atomic
     * to make a stop visible to the worker.
     */
    private final AtomicBoolean mRecoveryIng = new AtomicBoolean(false);
    private Disposable disposable;
    /**
     * Filled from PictureBackupActivity.mDataList by addAll, which adds the same ImageItem
     * objects, so setRecovered and setChecked in recoverFiles change the items that list holds.
     */
    private ArrayList<ImageItem> mData = new ArrayList<>();

    private CommonDialog dialog;
    /**
     * Read by the progress animation's end listener; it stays 0 if that animation ends before
     * setImageRecoverySuccess stores the count.
     */
    private int success = 0;

    private TextView mTvToast;
    private LottieAnimationView mLottieView;//正在恢复
    private TextView mTipText;
    private LottieAnimationView mLottieRetriveSuccessfulView;//恢复成功
    private TextView mRetriveSuccessfulText;
    private TextView mIKnow;//确定按钮
    private ConstraintLayout mContentLayout;
    private ConstraintLayout mUnlockLayout;
    private TextView mMaxNumTipText;
    private FrameLayout mAdContainer;
    private ConstraintLayout mainLayout;

    private boolean isDeleting() {
        return mRecoveryIng.get();
    }

    /**
     * Bound to the stop button of the cancel dialog; clearing the flag makes recoverFiles emit
     * (false, -1) and return at its next item, and finish also disposes the subscription.
     */
    private void stopRecovery(View v) {
        mRecoveryIng.set(false);
        if (dialog != null) {
            dialog.dismiss();
            finish();

        }

    }

    /**
     * Runs on the io scheduler and walks mData in order, copying each checked item and emitting
     * (false, index) after it, then (true, count). With three items checked at indices 0 and 2 it
     * emits (false, 0), (false, 2), (true, 2). Any IOException, such as from opening a missing
     * source file, leaves the method and ends the Flowable with an error.
     */
    private void recoverFiles(FlowableEmitter<Pair<Boolean, Integer>> emitter) throws Exception {
        int count = 0;
        for (int i = 0; i < mData.size(); i++) {
            // Checked before every item, checked or not; the (false, -1) sent on stop is ignored
            // by recoveryProgress and the stream is left without onComplete.
            if (!isDeleting()) {
                emitter.onNext(Pair.create(false, -1));
                return;
            }
            ImageItem imageItem = mData.get(i);
            if (imageItem != null && imageItem.isChecked()) {
                File oldfile = new File(imageItem.getPath());
                File file = new File(PictureBackupActivity.restoreFolderPath);
                StringBuilder newFilePath = new StringBuilder(PictureBackupActivity.restoreFolderPath);
                newFilePath.append(File.separator);
                String oldFileName = "";
                // If the source is gone, oldFileName stays empty and the FileInputStream below
                // will throw.
                if (oldfile.exists()) {
                    oldFileName = oldfile.getName().replaceFirst(StringDecoder.decode(""), "");
                }
                // the first accepted suffix is also the one appended to files without a known suffix
                String extension = StringDecoder.decode("");
                // A name that already ends with one of the three accepted suffixes is copied
                // unchanged; any other name gets the stripped base name, a separator and the first
                // suffix.
                if (oldfile.getName().endsWith(extension) ||
                        oldfile.getName().endsWith(StringDecoder.decode("")) ||
                        oldfile.getName().endsWith(StringDecoder.decode(""))){
                    newFilePath.append(oldfile.getName());
                }else{
                    newFilePath.append(oldFileName);
                    newFilePath.append(StringDecoder.decode(""));
                    newFilePath.append(extension);
                }
                File newFile = new File(newFilePath.toString());
                // The folder must exist before FileOutputStream can create the destination file.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // An existing destination is neither overwritten nor re-broadcast, yet it is still
                // counted and marked recovered below.
                if (!newFile.exists()) {
                    FileChannel in = new FileInputStream(oldfile).getChannel();
                    FileChannel out = new FileOutputStream(newFile).getChannel();
                    in.transferTo(0, in.size(), out);
                    in.close();
                    if (out != null) out.close();
                    // Announces the new file by its file URI so other components can pick it up.
                    Intent intent = new Intent(StringDecoder.decode(""));
                    intent.setData(Uri.fromFile(newFile));
                    sendBroadcast(intent);
                }
                count++;
                // The persisted total feeds the free-limit check in startRecoveryIfAllowed on the
                // next launch.
                AppPrefs.getInstance().incrementRecoveredImageCount();
                imageItem.setRecovered(true);
                imageItem.setChecked(false);
                emitter.onNext(Pair.create(false, i));
            }
        }
        emitter.onNext(Pair.create(true, count));
        emitter.onComplete();
    }

    /**
     * Runs on the main thread and drops updates once the activity is finishing. A final pair with
     * count 0 triggers no success display, so the progress animation keeps running.
     */
    private void recoveryProgress(Pair<Boolean, Integer> progress) throws Exception {
        if (isFinishing()) {
            return;
        }
        if (progress.first) {
            if (progress.second > 0) {
                setImageRecoverySuccess(progress.second);
            }
        } else {
            // Index -1 marks a stop, not a copied item, so only real indices are broadcast.
            if (progress.second != -1) {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""),progress.second);
                sendBroadcast(intent);
            }
        }
    }

    private void onRecoveryCloseClicked(View v) {
        onBackPressed();
    }

    private void onCloseIconClicked(View v) {
        finish();
    }

    private void onKnowClicked(View v) {
        finish();
    }

    /**
     * Hides the unlock panel and blocks back until the rewarded ad reports an outcome; closing the
     * ad starts the recovery the same way the allowed branch of startRecoveryIfAllowed does, while
     * a load error shows a toast and finishes.
     */
    private void onUnlockClicked(View v) {
        mUnlockLayout.setVisibility(View.GONE);
        mTvToast.setText(getString(R.string.image_recovery_Reward_video_load_str));
        mTvToast.setVisibility(View.VISIBLE);
        backAllowed = false;
        AdLoader.getInstance().loadAdWithCallback(this, StringDecoder.decode(""), null, false, REPORT_TAG,
                new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        mTvToast.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClose() {
                        // Back is allowed again here because the ad flow is over and the cancel
                        // dialog can now handle back.
                        backAllowed = true;
                        mRecoveryIng.set(true);
                        // Loads the next rewarded ad in the background for later use.
                        preloadAd();
                        mContentLayout.setVisibility(View.VISIBLE);
                        if(!BoostApplication.shouldUseOrganConfig()) {
                            showNativeAd();
                        }
                        mLottieView.playAnimation();
                        startScan();
                    }

                    @Override
                    public void onAdError(String msg) {
                        backAllowed = true;
                        preloadAd();
                        ToastUtils.show(ImageRecoveryActivity.this.getString(R.string.reward_video_load_error_str));
                        finish();
                    }

                    @Override
                    public void onAdClick() {
                        AdUtils.handleAdClick(this);
                    }


                });
    }

    /**
     * Guard shared by the two routes to the success screen, the progress animation's end and the
     * delayed showRecoverySuccess; getAndSet lets only the first one through.
     */
    private final AtomicBoolean mShowRecoverySuccess = new AtomicBoolean(false);//恢复成功动画是否播放

    private boolean backAllowed = true;

    @Override
    public void onBackPressed() {
        // Ignores back while a rewarded ad is loading or showing.
        if (!backAllowed){
            return;
        }
        // While a copy is running, back asks for confirmation; the continue button has no
        // listener, so the copy goes on.
        if (isDeleting()) {
            dialog = createCancelDialog();
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Disposing here stops further progress from reaching recoveryProgress after the activity
     * closes.
     */
    @Override
    public void finish() {
        super.finish();
        disposeScan();
        overridePendingTransition(0, 0);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_recovery);
        initViews();
        Intent intent = getIntent();
        // Without the extra, or with another code, the default status bar colour stays.
        if (intent.hasExtra(PICTURE_SCAN_REQUEST)) {
            int intExtra = intent.getIntExtra(PICTURE_SCAN_REQUEST, -1);
            if (intExtra == PICTURE_SCAN_REQUEST_CODE) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_1D305F));
            } else if (intExtra == PICTURE_PREVIEW_REQUEST_CODE) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_141414));
            }
        }
        startRecoveryIfAllowed();
    }

    /**
     * Reuses one dialog instance and reconfigures it each time; the stop button routes to
     * stopRecovery.
     */
    private CommonDialog createCancelDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(this);
        }
        dialog.findViewById(R.id.dialog_close).setVisibility(View.INVISIBLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_auto_bg);
        dialog.setLeftButton(R.string.common_stop, v -> stopRecovery(v), 1);
        dialog.setRightButton(R.string.common_continue, null, 0);
        dialog.setHeaderText(R.string.cancel_image_recovery);
        dialog.setTitle(R.string.cancel_image_recovery);
        dialog.setContent(R.string.cancel_image_recovery_content);
        return dialog;
    }

    private void disposeScan() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Disposes any previous run first. BackpressureStrategy.LATEST keeps only the newest pending
     * pair if the main thread falls behind, so some index broadcasts can be skipped.
     */
    private void startScan() {
        disposeScan();
        disposable = Flowable.create(this::recoverFiles, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::recoveryProgress, ErrorConsumers.defaultHandler());
    }

    /**
     * Registers the receiver for the single given action; the caller is left to unregister it.
     */
    public static void addCallback(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(receiver, filter);
    }

    private void initViews() {
        mTvToast = findViewById(R.id.tv_toast);
        mLottieView = findViewById(R.id.recovering_lottie);
        mTipText = findViewById(R.id.tip_text);
        mLottieRetriveSuccessfulView = findViewById(R.id.recovery_success_lottie);
        mRetriveSuccessfulText = findViewById(R.id.recovery_success_text);
        mIKnow = findViewById(R.id.i_know);
        mContentLayout = findViewById(R.id.content_layout);
        mUnlockLayout = findViewById(R.id.unlock_image_recover_layout);
        mainLayout = findViewById(R.id.a_o);
        mAdContainer = findViewById(R.id.ad_view);
        mMaxNumTipText = findViewById(R.id.tip_image_max_count);
        // Shows the free limit from the image recovery policy in the unlock panel's tip.
        mMaxNumTipText.setText(getResources().getString(R.string.dialog_unlock_image_tip, String.valueOf(RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.IMAGE_RECOVERY).freeLimit)));
        findViewById(R.id.recovery_close).setOnClickListener(v -> onRecoveryCloseClicked(v));
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseIconClicked(v));
        mIKnow.setOnClickListener(v -> onKnowClicked(v));
        findViewById(R.id.unlock_now).setOnClickListener(v -> onUnlockClicked(v));

        // When the progress animation ends, shows the success screen with the stored success count
        // unless the guard shows it has already been shown.
        mLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (mShowRecoverySuccess.getAndSet(true)) {//为了保证播放一次，防止重复播放
                    return;
                }
                mRecoveryIng.set(false);
                mLottieView.setVisibility(View.GONE);
                mTipText.setVisibility(View.GONE);
                mLottieRetriveSuccessfulView.setVisibility(View.VISIBLE);
                mRetriveSuccessfulText.setText(getResources().getString(R.string.dialog_image_recovery_success_tip, String.valueOf(success)));
                mRetriveSuccessfulText.setVisibility(View.VISIBLE);
                mIKnow.setVisibility(View.VISIBLE);
                mLottieRetriveSuccessfulView.playAnimation();
            }
        });

        // Only after the success animation finishes does a tap anywhere on the main layout close
        // the screen.
        mLottieRetriveSuccessfulView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mainLayout.setOnClickListener(v -> onClickBack(v));
                mainLayout.requestFocus();
            }

            private void onClickBack(View view) {
                finish();
            }


        });
    }


    /**
     * Skipped under organ config, the same condition that suppresses the native ad.
     */
    private void preloadAd() {
        if(!BoostApplication.shouldUseOrganConfig()) {
            AdLoader.getInstance().loadAdSimple(this, StringDecoder.decode(""), null, REPORT_TAG, true);
        }
    }

    /**
     * Builds a native ad sized to 85% of the screen width, 918 px on a 1080 px screen, and shows
     * it with auto refresh under the no-risk policy; the callbacks only call through to their
     * parent.
     */
    private void showNativeAd() {
        FLAdLoader loader = new FLAdLoader.Builder(this)
                .setExpressWidth((int) (DisplayUtils.getScreenWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setScene(StringDecoder.decode(""))
                .build();
        loader.setCallback(new AdListener() {
            @Override
            public void onShowError(AdError adError) {
                super.onShowError(adError);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onLoadError(AdError adError) {
                super.onLoadError(adError);
            }


        });

        loader.showAutoRefresh(this, mAdContainer, this::createAdViewHolder, RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK));
    }

    private AdViewHolder createAdViewHolder() {
        return new AdViewHolder(new ImageRecoveryRenderAdView(this));
    }

    /**
     * Copies the current selection, counts checked items and compares the sum with the free limit.
     * If the limit were 10, 8 recovered plus 3 checked gives 11 and shows the unlock panel, while
     * 7 plus 3 gives 10 and starts at once. Organ config always starts at once.
     */
    private void startRecoveryIfAllowed(){
        int imageCount = AppPrefs.getInstance().getRecoveredImageCount();
        mData.clear();
        mData.addAll(PictureBackupActivity.mDataList);
        int selected = 0;
        for (ImageItem item : mData) {
            if (item.isChecked()) {
                selected++;
            }
        }
        if (imageCount + selected > RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.IMAGE_RECOVERY).freeLimit && !BoostApplication.shouldUseOrganConfig()) {
            mUnlockLayout.setVisibility(View.VISIBLE);
        } else {
            mRecoveryIng.set(true);
            mContentLayout.setVisibility(View.VISIBLE);
            if(!BoostApplication.shouldUseOrganConfig()) {
                showNativeAd();
            }
            mLottieView.playAnimation();
            startScan();
        }
    }

    /**
     * Resets the guard, stores the count for the animation listener and limits the looping
     * progress animation to one more repeat so it can end; the 1500 ms delayed call is a fallback,
     * and whichever route runs first shows the success screen.
     */
    public void setImageRecoverySuccess(int imageNum) {
        mShowRecoverySuccess.set(false);
        success = imageNum;
        mLottieView.setRepeatCount(1);
        mLottieRetriveSuccessfulView.postDelayed(() -> showRecoverySuccess(imageNum), 1500);
    }

    private void showRecoverySuccess(int imageNum){
        if (mShowRecoverySuccess.getAndSet(true)) {
            return;
        }
        mRecoveryIng.set(false);
        mLottieView.setVisibility(View.GONE);
        mTipText.setVisibility(View.GONE);
        mLottieRetriveSuccessfulView.setVisibility(View.VISIBLE);
        mRetriveSuccessfulText.setText(getResources().getString(R.string.dialog_image_recovery_success_tip, String.valueOf(imageNum)));
        mRetriveSuccessfulText.setVisibility(View.VISIBLE);
        mIKnow.setVisibility(View.VISIBLE);
        mLottieRetriveSuccessfulView.playAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes a still-running recoverFiles stop at its next item.
        mRecoveryIng.set(false);
    }

}
