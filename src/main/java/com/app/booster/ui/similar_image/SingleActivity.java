/*
 * Base activity that keeps a static registry from class name to instance. onCreate finishes any
 * instance already registered under the same class name and registers itself. onDestroy removes
 * the entry only if it still points to itself. It also reads a clean-mode flag from the intent and
 * offers a helper that starts activities with a fade.
 */
package com.app.booster.ui.similar_image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.core.StringDecoder;

/**
 * Keeps at most one live instance per activity class: a new instance finishes the previous one.
 */
public abstract class SingleActivity extends BaseActivity {
    public static final String KEY_IS_CLEAN = StringDecoder.decode("");
    public static final String EXTRA_HAS_ANIM = StringDecoder.decode("");
    /**
     * Weak references let destroyed activities be collected, and findActivityByName then returns
     * null for them.
     */
    private static HashMap<String, WeakReference<SingleActivity>> activityRegistry = new HashMap<String,
            WeakReference<SingleActivity>>();
    private final String className = this.getClass().getName();
    public boolean isCleanMode = false;

    private SingleActivity findActivityByName(String className) {
        WeakReference<SingleActivity> wr = activityRegistry.get(className);
        return wr == null ? null : wr.get();
    }

    public final void overrideFadeTransition() {
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent.
        isCleanMode = getIntent().getBooleanExtra(KEY_IS_CLEAN, false);
        Activity singleAc = findActivityByName(className);
        if (singleAc != null) {
            singleAc.finish();
        }
        activityRegistry.put(className, new WeakReference<SingleActivity>(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SingleActivity ac = findActivityByName(className);
        // A newer instance may already have replaced this entry. Removing the entry
        // unconditionally would unregister that newer instance.
        if (ac == this) {
            activityRegistry.remove(className);
        }
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        // Marks the intent so the started activity can see the flag, then applies the fade
        // transition right after starting.
        intent.putExtra(EXTRA_HAS_ANIM, true);
        startActivityForResult(intent, requestCode);
        overrideFadeTransition();
    }
}
