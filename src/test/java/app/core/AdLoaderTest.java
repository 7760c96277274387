/*
 * Initialises the ad SDK before each test and builds a Robolectric activity whose content is an
 * empty FrameLayout used as the ad container. Each test builds an FLAdLoader for a slot with a
 * Recorder as its callback and calls loadAndShow. It then idles the main looper so that posted
 * callbacks run before the events and the container are checked. The refusal test writes into
 * shared static tables and restores them in finally, so the other test sees the default policy.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.FLAdLoader;
import com.fun.ad.sdk.FunAdSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rule the ad screens rest on: a native ad load through FLAdLoader and the ad SDK stand-in reaches the
 * listener's loaded and shown events and puts the screen's ad view, filled, into the container (a tap is a
 * click); a slot whose policy refuses it reaches the failure events instead and no ad is requested.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private Activity activity;
    private FrameLayout container;

    /**
     * Records each callback as a name in arrival order, so a test can compare the whole sequence
     * with one list.
     */
    static class Recorder extends AdListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded(boolean preload) {
            events.add("loaded");
        }

        @Override
        public void onAdShown() {
            events.add("shown");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdFailed(AdError error) {
            events.add("failed");
        }

        @Override
        public void onLoadError(AdError error) {
            events.add("loadError");
        }
    }

    @Before
    public void setUp() {
        boolean[] ready = {false};
        // ready is an array so the lambda can write to it. The assert below requires the init
        // callback to have run before init returned.
        FunAdSdk.init(RuntimeEnvironment.getApplication(), "", () -> ready[0] = true);
        assertTrue(ready[0]);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private FLAdLoader loader(String slot, Recorder recorder) {
        // Every test uses the same builder settings; only the slot differs.
        FLAdLoader loader = new FLAdLoader.Builder(activity).setExpressWidth(300).setSlotId(slot).setScene("test").build();
        loader.setCallback(recorder);
        return loader;
    }

    @Test
    public void loadReachesLoadedAndShownWithTheAdViewFilled() {
        Recorder recorder = new Recorder();
        ResultNativeAdView view = new ResultNativeAdView(activity);
        loader("slot", recorder).loadAndShow(activity, container, new AdViewHolder(view));
        // Runs the tasks queued on the main looper; without this, callbacks posted there would not
        // have run yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "shown"), recorder.events);
        assertSame(view, container.getChildAt(0));
        // Checks that the holder wrote the ad's title into the screen's view.
        assertEquals("Ad", ((TextView) view.findViewById(R.id.ad_title)).getText().toString());
        // performClick returns true only when a click listener is set, so this also proves the
        // loader attached one.
        assertTrue(view.performClick());
        // Index 2, because the click is recorded after the loaded and shown events.
        assertEquals("clicked", recorder.events.get(2));
    }

    @Test
    public void refusedSlotReachesTheFailureEventsWithoutARequest() {
        // Maps the slot to the LOCK_APP level and gives that level a policy whose condition is
        // false, which the loader must treat as a refusal.
        RiskTable.policies.put("refused", AdPlacement.RiskLevel.LOCK_APP);
        RiskPolicyConfig.RiskPolicy refused = new RiskPolicyConfig.RiskPolicy();
        refused.setCondition(new FlagCondition(false));
        RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.LOCK_APP, refused);
        try {
            Recorder recorder = new Recorder();
            loader("refused", recorder).loadAndShow(activity, container, new AdViewHolder(new ResultNativeAdView(activity)));
            shadowOf(Looper.getMainLooper()).idle();

            // Expects onAdFailed and then onLoadError, in that order, with no loaded or shown
            // event.
            assertEquals(Arrays.asList("failed", "loadError"), recorder.events);
            assertEquals(0, container.getChildCount());
            // isAdReady false shows that no ad was fetched for the refused slot.
            assertFalse(FunAdSdk.getAdFactory().isAdReady("refused"));
        } finally {
            // Undoes the static changes even when an assertion fails, and resets LOCK_APP to a
            // fresh default RiskPolicy.
            RiskTable.policies.remove("refused");
            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.LOCK_APP, new RiskPolicyConfig.RiskPolicy());
        }
    }
}
