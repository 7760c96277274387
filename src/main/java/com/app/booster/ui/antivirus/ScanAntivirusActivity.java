/*
 * Drives a two-phase scan screen around a ScanPresenter. After a 500 ms delay it scans the privacy
 * items, and each presenter callback is forwarded onto the UI thread. When app entries arrive, up
 * to ten of their icons are shown in a five-column grid while the progress text animates from 30
 * to 60; the end of that animation starts a second scan over the network items. On completion the
 * risk names are saved as JSON together with a timestamp and a count, and the screen opens either
 * the result activity or the risk activity and then finishes. Back always opens an exit dialog.
 */
package com.app.booster.ui.antivirus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.activity.LiangZiWFAntivirusResultActivity;
import com.app.booster.activity.LiangZiWFScanAntivirusRiskActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.core.AdLoader;
import app.core.AntivirusIconAdapter;
import app.core.AppEntry;
import app.core.CancelDialogConfig;
import app.core.ConfigPrefs;
import app.core.DialogFactory;
import androidx.annotation.Nullable;
import app.core.AntivirusItem;
import app.core.ScanPresenter;
import app.core.ScanResultAdapter;
import app.core.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanAntivirusActivity extends BaseActivity implements ScanPresenter.Listener {

    /**
     * Updated by onScanProgress and animated from 30 to 60 while the icon grid is shown.
     */
    public CustomTextView progressText;
    public RecyclerView recyclerView;
    public ScanPresenter scanner;
    public List<AntivirusItem> resultItems;
    public List<Drawable> iconDrawables;
    public String[] privacyItems;
    public String[] netItems;

    private LinearLayout containerLayout;

    /**
     * The string arrays come from the application's resources, because an activity's own resources
     * are not available before it is attached.
     */
    public ScanAntivirusActivity() {
        this.privacyItems = BoostApplication.getInstance().getResources().getStringArray(R.array.privacy_item);
        this.netItems = BoostApplication.getInstance().getResources().getStringArray(R.array.net_item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_scan_antivirus);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_3CA6FE));

        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);

        containerLayout = findViewById(R.id.ll_contanier);

        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);
        LottieAnimationView scanAnimationView = findViewById(R.id.lad_antivirus_scan);

        // synchronizedList makes each single call on the list atomic. The list starts sized to the
        // privacy items.
        final List<AntivirusItem> items = Collections.synchronizedList(new ArrayList<>(privacyItems.length));

        for (String privacyItem : privacyItems) {
            items.add(new AntivirusItem(privacyItem));
        }

        progressText = findViewById(R.id.tv_progress);
        recyclerView = findViewById(R.id.rv_antivirus);

        scanner = new ScanPresenter();
        // The listener is assigned before any scan starts, so that no callback is missed.
        scanner.listener = this;

        // The first scan starts 500 ms after onCreate, on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> startScan(items, scanAnimationView), 500);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        showExitHintDialog();
    }

    private void startScan(List<AntivirusItem> items, LottieAnimationView lottieAnimationView) {
        // First phase: the privacy items with arguments 30 and true. The second phase is started
        // from showScanIcons.
        scanner.scan(items, 30, true);
        lottieAnimationView.playAnimation();
    }

    @Override
    public void updateUI(List<AntivirusItem> result) {
        this.runOnUiThread(() -> showResultList(result));
    }

    @Override
    public void startAntivirus(List<AppEntry> result) {
        this.runOnUiThread(() -> showScanIcons(result) );
    }

    @Override
    public void updateBakcgroud() {
        this.runOnUiThread(() -> playBackgroundColorAnimation());
    }

    @Override
    public void onComplete(ArrayList<AntivirusItem> risks, ArrayList<AntivirusItem> apkResultList) {
        this.runOnUiThread(()->saveAndNavigate(risks, apkResultList));
    }

    /**
     * A JSONException only logs the error and skips the JSON save. The timestamp, the count and
     * the navigation still happen.
     */
    private void saveAndNavigate(ArrayList<AntivirusItem> risks, ArrayList<AntivirusItem> apkResultList) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(""), toJsonArray(risks));
            jSONObject.put(StringDecoder.decode(""), toJsonArray(apkResultList));
            ConfigPrefs.getInstance().putString(StringDecoder.decode(""), jSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConfigPrefs.getInstance().putLong(StringDecoder.decode(""), System.currentTimeMillis());
        // When both lists are empty, the count 0 is stored and the result screen opens. Otherwise
        // the sum is stored, for example 2 risks and 1 apk store 3, and both lists go to the risk
        // screen as extras.
        if (risks.size() <= 0 && apkResultList.size() <= 0) {
            ConfigPrefs.getInstance().putInt(StringDecoder.decode(""), 0);
            if (!BoostApplication.shouldUseOrganConfig()) {
                AdLoader.getInstance().loadAdSimple(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
            }
            Intent intent = new Intent(this, LiangZiWFAntivirusResultActivity.class);
            intent.putExtra(StringDecoder.decode(""), true);
            startActivity(intent);
            finish();
        } else {
            ConfigPrefs.getInstance().putInt(StringDecoder.decode(""), risks.size() + apkResultList.size());

            Intent intent = new Intent(this, LiangZiWFScanAntivirusRiskActivity.class);
            intent.putExtra(StringDecoder.decode(""), risks);
            intent.putExtra(StringDecoder.decode(""), apkResultList);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Keeps only each item's name, in list order. An empty list yields an empty JSON array.
     */
    private String toJsonArray(List<AntivirusItem> risks) throws JSONException {
        String result;
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < risks.size(); i++) {
            jSONArray.put(i, risks.get(i).name);
        }
        result = jSONArray.toString();
        return result;
    }

    @Override
    public void onScanProgress(int progress) {
        this.runOnUiThread(()->updateProgress(progress));
    }

    private void updateProgress(int progress) {
        progressText.setText(String.valueOf(progress));
    }

    /**
     * Stops the scanner before finishing. This is the exit action of the dialog.
     */
    private void stopScan() throws Exception {
        scanner.stop();
        ScanAntivirusActivity.this.finish();
    }

    private void showScanIcons(List<AppEntry> result) {
        ((ImageView) findViewById(R.id.iv_antivirus)).setImageTintList(null);
        List<AppEntry> appInfoList;
        final int max = 10;
        // Samples 10 distinct entries when there are more than 10. For example, with 25 entries
        // each of the 10 slots draws an index, and if the entry was already picked (by equals) it
        // redraws until it finds a new one.
        if (result.size() > max) {
            appInfoList = new ArrayList<>(max);
            Random random = new Random();
            for (int i = 0; i < max; i++) {
                // 随机显示
                final int index = random.nextInt(result.size());
                AppEntry entry = result.get(index);
                if (!appInfoList.contains(entry)) {
                    appInfoList.add(entry);
                } else {
                    do {
                        entry = result.get(random.nextInt(result.size()));
                    } while (appInfoList.contains(entry));
                    appInfoList.add(entry);
                }
            }

        } else {
            // With 10 or fewer entries, all of them are shown in their original order.
            appInfoList = new ArrayList<>();
            appInfoList.addAll(result);

        }
        List<Drawable> iconResult = new ArrayList<>(appInfoList.size());
        for (AppEntry appInfo: appInfoList) {
            iconResult.add(appInfo.icon);
        }
        // After the first call the same list instance is refilled, so any holder of that reference
        // sees the new icons.
        if (iconDrawables == null) {
            iconDrawables = iconResult;
        } else {
            iconDrawables.clear();
            iconDrawables.addAll(iconResult);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // Adds 18dp below each icon. The spacing is removed when the progress animation ends, so
        // that the later result list does not inherit it.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull @Nullable Rect outRect, @NonNull @Nullable View view, @NonNull @Nullable RecyclerView parent, @NonNull @Nullable RecyclerView.State state) {
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dp_18);
            }
        };
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(new AntivirusIconAdapter(this, iconDrawables));
        // ObjectAnimator calls the progressText setter named by the decoded property, going from
        // 30 to 60 over 2000 ms.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofInt(progressText, StringDecoder.decode(""), 30, 60);
        objectAnimator.setDuration(2000);
        objectAnimator.start();
        // The listener is attached just after start, but it still gets onAnimationEnd, because the
        // animation is not over yet.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                recyclerView.removeItemDecoration(decoration);
                //该动画结束之后进入之后的阶段
                List<AntivirusItem> items = Collections.synchronizedList(new ArrayList<>(netItems.length));
                for (String item : netItems) {
                    items.add(new AntivirusItem(item));
                }

                ((ImageView) findViewById(R.id.iv_network)).setImageTintList(null);

                // Second phase: the network items with arguments 40 and false.
                scanner.scan(items, 40, false);

            }
        });

    }

    /**
     * Two animators with the same colours, duration and easing: one recolours the container and
     * the other the window, so both change together.
     */
    private void playBackgroundColorAnimation() {
        final ObjectAnimator colorAnimator = ObjectAnimator.ofArgb(containerLayout, StringDecoder.decode(""),
                getResources().getColor(R.color.color_3CA6FE), getResources().getColor(R.color.color_E7482C));
        colorAnimator.setDuration(1000);
        colorAnimator.setInterpolator(new AccelerateInterpolator());
        colorAnimator.start();

        final ObjectAnimator colorAnimator1 = ObjectAnimator.ofArgb(getWindow(), StringDecoder.decode(""),
                getResources().getColor(R.color.color_3CA6FE), getResources().getColor(R.color.color_E7482C));
        colorAnimator1.setDuration(1000);
        colorAnimator1.setInterpolator(new AccelerateInterpolator());
        colorAnimator1.start();
    }

    /**
     * Copies the scan results into resultItems so that the adapter keeps one list. If a
     * ScanResultAdapter is already attached, it is refreshed; otherwise the icon grid is replaced
     * by a vertical list.
     */
    private void showResultList(List<AntivirusItem> scanes) {
        if (resultItems == null) {
            resultItems = new ArrayList<>();
            resultItems.addAll(scanes);
        } else {
            resultItems.clear();
            resultItems.addAll(scanes);
        }
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof ScanResultAdapter) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new ScanResultAdapter(this, resultItems));
        }
    }

    /**
     * The continue action is null, so choosing it only dismisses the dialog. Any exception from
     * building or showing the dialog is caught and ignored, and then back does nothing visible.
     */
    public void showExitHintDialog() {
        CancelDialogConfig config = new CancelDialogConfig();
        config.setContext(this);
        config.setTitle(getResources().getString(R.string.exit_scan));
        config.setMessage(getResources().getString(R.string.exit_scan_desc));
        config.setExitText(getResources().getString(R.string.exit_hint_stop));
        config.setContinueText(getResources().getString(R.string.exit_hint_goon));
        config.setExitAction(this::stopScan);
        config.setContinueAction(null);
        try {
            DialogFactory.create(config).show();
        } catch (Exception e) {
        }
    }
}
