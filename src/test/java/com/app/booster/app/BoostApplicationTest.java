/*
 * Robolectric tests of BoostApplication, relying on Robolectric creating the application from the
 * manifest before each test. The first test checks what startup leaves behind: the static
 * instance, a stored install time, a policy for every risk level, the ad init flag and a
 * registered connectivity receiver. The second checks the consent gate, which must ask before
 * initAfterConceal and not after.
 */
package com.app.booster.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.AdPlacement;
import app.core.AppPrefs;
import app.core.RiskPolicyConfig;

/** The process start: Android creates BoostApplication from the manifest and it sets up the core. */
@RunWith(RobolectricTestRunner.class)
public class BoostApplicationTest {

    @Test
    public void startInitialisesPrefsPoliciesAdsAndLifecycle() {
        BoostApplication app = (BoostApplication) RuntimeEnvironment.getApplication();
        // getInstance must return the very object Robolectric created for the process.
        assertSame(app, BoostApplication.getInstance());

        // An install time above 0 shows the preferences were written during startup.
        assertTrue(AppPrefs.getInstance().getInstallTime() > 0);
        for (AdPlacement.RiskLevel level : AdPlacement.RiskLevel.values()) {
            assertNotNull(level.name(), RiskPolicyConfig.getPolicy(level));
        }
        assertTrue("the ad stand-in reported its init as done", app.mAdInit);
        List<Class<?>> network = new ArrayList<>();
        // Gathers the classes of the receivers registered for CONNECTIVITY_ACTION; classes are
        // compared because the test has no handle on the receiver instance.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            network.add(receiver.getClass());
        }
        assertTrue("the Wi-Fi scene hears network changes", network.contains(com.app.booster.ui.wifi.scene.NetworkChangeReceiver.class));
    }

    @Test
    public void consentGateOpensOnceAccepted() {
        BoostApplication app = (BoostApplication) RuntimeEnvironment.getApplication();
        // A freshly started application must still ask for consent.
        assertTrue(app.shouldShowConcealDialog());

        app.initAfterConceal();

        assertFalse(app.shouldShowConcealDialog());
    }
}
