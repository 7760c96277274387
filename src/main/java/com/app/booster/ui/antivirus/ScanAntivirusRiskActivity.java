/*
 * Merges both intent extras into one insertion-ordered map keyed by item name. That map feeds the
 * list adapter and later the fix step. fixChecked walks the same items and reads each item's
 * checked flag. It removes files directly and queues package names for the system uninstall
 * screens. It then saves the count left, posts a VirusEvent saying whether any risk remains, and
 * opens the result screen.
 */
package com.app.booster.ui.antivirus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFAntivirusResultActivity;
import com.app.booster.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.AntivirusItem;
import app.core.ConfigPrefs;
import app.core.ScanResultAdapter;
import app.core.StringDecoder;
import app.core.VirusEvent;

/**
 * The risks of the last antivirus scan: the risky apps and the unknown APK files, as two lists under the
 * starters' two keys, shown with their check state. Fixing uninstalls the checked apps through Android and
 * deletes the checked files, saves the count left and opens the result with the count fixed.
 */
public class ScanAntivirusRiskActivity extends BaseActivity {
    /**
     * Keyed by name, so an item that appears in both lists or twice keeps only its last value. It
     * stays at the position where its name was first inserted.
     */
    private final Map<String, AntivirusItem> items = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_scan_antivirus_risk);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);

        // Each list is read under its own decoded key. A missing extra arrives as null and
        // addItems skips it.
        addItems(getIntent().getSerializableExtra(StringDecoder.decode("")));
        addItems(getIntent().getSerializableExtra(StringDecoder.decode("")));
        RecyclerView list = findViewById(R.id.rv_risk);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ScanResultAdapter(this, new ArrayList<>(items.values())));
        findViewById(R.id.btn_fix).setOnClickListener(v -> fixChecked());
    }

    /**
     * Anything that is not a List is ignored. Each element is cast to AntivirusItem, so any other
     * element type throws ClassCastException.
     */
    private void addItems(Serializable extra) {
        if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                items.put(((AntivirusItem) item).name, (AntivirusItem) item);
            }
        }
    }

    private void fixChecked() {
        List<String> packages = new ArrayList<>();
        int fixed = 0;
        for (AntivirusItem item : items.values()) {
            if (!item.checked) {
                continue;
            }
            // The name doubles as a path: an existing regular file is handled as a file item, and
            // anything else is taken as a package name.
            File file = new File(item.name);
            if (file.isFile()) {
                // A file that fails to delete is not counted as fixed, so it remains in left.
                if (!file.delete()) {
                    continue;
                }
            } else {
                // A package counts as fixed as soon as it is queued for the uninstall screens
                // below.
                packages.add(item.name);
            }
            fixed++;
        }
        // If nothing was checked, or every delete failed, nothing is saved or posted and the
        // screen stays open.
        if (fixed == 0) {
            return;
        }
        // For example, 5 items with 3 fixed leave 2, which is saved and posted as true. Fixing all
        // 5 leaves 0 and posts false.
        int left = items.size() - fixed;
        ConfigPrefs.getInstance().putInt(StringDecoder.decode(""), left);
        EventBus.getDefault().post(new VirusEvent(left > 0));

        // The result screen starts first, then one system uninstall screen per package, each
        // opening above the one before.
        Intent result = new Intent(this, LiangZiWFAntivirusResultActivity.class);
        result.putExtra(StringDecoder.decode(""), fixed);
        startActivity(result);
        for (String pkg : packages) {
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
        }
        finish();
    }
}
