/*
 * Dialog-styled activity shown around an app install or uninstall. It sums the sizes of the file
 * paths passed in the intent and shows the app's icon, name and that size in an HTML message.
 * Clean opens the main activity, and Cancel just closes. It closes itself when the path list is
 * missing or empty, or when no package name was given.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFMainActivity;
import com.app.booster.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.core.AppChecker;
import app.core.DebugConfig;
import app.core.FileSizeFormatter;
import app.core.FolderUtils;
import app.core.StringDecoder;
import app.core.AppListManager;

public class TrashAppChangeDialog extends BaseActivity implements android.view.View.OnClickListener{
	
	private static final String TAG;

    static {
        TAG = StringDecoder.decode("");
    }
	
	/**
	 * Looked up in showDialogContent rather than onCreate, so they stay null when the dialog
	 * closes for lack of paths.
	 */
	private TextView messageView;
	private TextView cleanButton, cancelButton;
	private ImageView iconView;

    /**
     * app名称
     */
    public static final String EXTRA_APP_NAME = StringDecoder.decode("");
    /**
     * 包名
     */
    public static final String EXTRA_PKG_NAME = StringDecoder.decode("");
    /**
     * 缓存文件
     */
    public static final String EXTRA_FILE_PATHS = StringDecoder.decode("");

    /**
     * 建议清理的垃圾列表
     */
    public static final String EXTRA_SUGGEST_CLEAN = StringDecoder.decode("");

    /**
     * Chooses the install wording over the uninstall wording; it defaults to false when absent.
     */
    public static final String EXTRA_FROM_INSTALL = StringDecoder.decode("");

    /**
     * Adds up FolderUtils sizes for each path and returns 0 for a null or empty list. An exception
     * stops the loop and returns what was summed so far. Example: paths of 1000 and 3000 bytes
     * give 4000, but if the second one throws, the result is 1000.
     */
    private long calculateTotalSize(ArrayList<String> arrayList) {
        if (arrayList != null && arrayList.size() != 0) {
            long total_cache_size = 0;
            long folderSize;
            try {
                Iterator<String> it = arrayList.iterator();
                while (it.hasNext()) {
                    folderSize = FolderUtils.getFolderSize(new File(it.next()), 20);
                    total_cache_size += folderSize;
                }
            } catch (Exception e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            return total_cache_size;
        }
        return 0;
    }

    /**
     * Both branches format their string with the app name and then the formatted size, so each
     * string resource must take those two arguments in that order.
     */
    private void showDialogContent(boolean isFromInstall, String appName, String pakName, ArrayList<String> arrayList, long appTotalSize, boolean isUninstall, ArrayList<Integer> suggestClean) {
        String detailText;

        if (isFromInstall) {
            detailText = getString(R.string.dialog_detail);
            detailText = String.format(detailText, new Object[] { appName, FileSizeFormatter.formatSize(appTotalSize) });
        } else {
            detailText = getString(R.string.trash_uninstall_files);
            detailText = String.format(detailText, new Object[] { appName, FileSizeFormatter.formatSize(appTotalSize) });
        }

        cancelButton = findViewById(R.id.trash_clean_dialog_cancel);
        cleanButton = findViewById(R.id.trash_clean_dialog_clean);
        messageView = findViewById(R.id.trash_clean_apk_msg);
        iconView = findViewById(R.id.trash_clean_apk_icon);

        cleanButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The single-argument fromHtml is used through API 23; from API 24 on, the flag form is
        // used with legacy mode.
        if (Build.VERSION.SDK_INT <= 23) {
            messageView.setText(Html.fromHtml(detailText));
        } else {
            messageView.setText(Html.fromHtml(detailText, Html.FROM_HTML_MODE_LEGACY));
        }

        // A missing package name closes the dialog after its text has already been set.
        if (pakName != null) {
            iconView.setImageDrawable(AppChecker.getAppIcon(pakName));
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trash_clean_dialog_cancel:
                finish();
                break;
            case R.id.trash_clean_dialog_clean:
                // Starting after finish still works because the activity stays usable until it is
                // destroyed.
                finish();
                startActivity(new Intent(this, LiangZiWFMainActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppListManager.applyTaskDescription(this);

        setContentView(R.layout.activity_dialog);

        Intent i = getIntent();
        boolean isFromInstall = i.getBooleanExtra(EXTRA_FROM_INSTALL, false);
        String appName = i.getStringExtra(EXTRA_APP_NAME);
        String pakName = i.getStringExtra(EXTRA_PKG_NAME);
        ArrayList<String> arrayList = i.getStringArrayListExtra(EXTRA_FILE_PATHS);
        boolean isUninstall = false;
        // With no paths there is nothing to size, so the dialog closes right away without being
        // filled.
        if (arrayList == null || arrayList.isEmpty()) {
            finish();
        } else {
            long appTotalSize = calculateTotalSize(arrayList);
            if (DebugConfig.DEBUG) {
                Log.i(TAG, StringDecoder.decode("") + this + StringDecoder.decode("") + isFromInstall + StringDecoder.decode("") + appName + StringDecoder.decode("") + pakName + StringDecoder.decode("") + appTotalSize);
            }
            ArrayList<Integer> suggestClean = i.getIntegerArrayListExtra(EXTRA_SUGGEST_CLEAN);
            // A zero total, for example when every folder is empty or unreadable, is shown as 4096
            // bytes.
            if (appTotalSize == 0) {
                appTotalSize = 4096;
            }
            showDialogContent(isFromInstall, appName, pakName, arrayList, appTotalSize, isUninstall, suggestClean);
        }
    }
}
