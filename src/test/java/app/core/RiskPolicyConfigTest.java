/*
 * Robolectric tests of the static policy table in RiskPolicyConfig and of how RemoteConfigManager
 * updates it. Each test calls initPolicies first, because the table is static and shared by every
 * test in the run. Lookups are checked by identity: a level returns the same object each time, and
 * a change to one level must leave another level's object untouched. The test that pushes a policy
 * puts a plain one back in a finally, so later tests do not see the blocked one.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Policy lookups by level/scene: defaults for all, the asked-for one returned, remote changes seen by readers. */
@RunWith(RobolectricTestRunner.class)
public class RiskPolicyConfigTest {

    @Test
    public void everyLevelHasItsOwnWorkingDefault() {
        RiskPolicyConfig.initPolicies();
        for (AdPlacement.RiskLevel level : AdPlacement.RiskLevel.values()) {
            RiskPolicyConfig.RiskPolicy p = RiskPolicyConfig.getPolicy(level);
            assertNotNull(level.name(), p);
            // Repeated lookups must return the very same instance, not a new policy each time.
            assertSame(p, RiskPolicyConfig.getPolicy(level));
        }
        // Levels do not share a default object, so a change made to one cannot show up under
        // another.
        assertNotSame(RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK),
                RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.SPLAH_RISK));
        RiskPolicyConfig.RiskPolicy exit = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.EXIT_APP_DIALOG);
        // The exit-dialog default must be allowed and have a positive wait and page count; the
        // no-risk default needs a positive minimum count.
        assertTrue(exit.isAllowed() && exit.exitWaitSeconds > 0 && exit.pageCount > 0);
        assertTrue(RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK).minCount > 0);
        assertFalse(RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.SPLAH_RISK).debugOnly);
        // a slot no table knows (null level) still gets an allowed policy
        assertTrue(RiskPolicyConfig.getPolicy(RiskTable.policyKeys.get("unknown")).isAllowed());
    }

    @Test
    public void putPolicyChangesOnlyTheSceneItNames() {
        RiskPolicyConfig.initPolicies();
        RiskPolicyConfig.RiskPolicy wifi = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.WIFI_RESULT_LEVEL);
        // A fresh policy whose condition is a FlagCondition built with false; the test expects
        // isAllowed to be false then.
        RiskPolicyConfig.RiskPolicy pushed = new RiskPolicyConfig.RiskPolicy();
        pushed.setCondition(new FlagCondition(false));
        pushed.exitWaitSeconds = 9;
        RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.EXIT_APP_DIALOG, pushed);
        try {
            assertSame(pushed, RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.EXIT_APP_DIALOG));
            assertFalse(RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.EXIT_APP_DIALOG).isAllowed());
            assertEquals(9, RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.EXIT_APP_DIALOG).exitWaitSeconds);
            // Pushing the exit-dialog policy must not replace the Wi-Fi result policy object
            // fetched before.
            assertSame(wifi, RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.WIFI_RESULT_LEVEL));
        } finally {
            // Puts a new plain policy back under EXIT_APP_DIALOG so later tests do not get the
            // blocked one; it is a new object, not the one read before.
            RiskPolicyConfig.putPolicy(AdPlacement.RiskLevel.EXIT_APP_DIALOG, new RiskPolicyConfig.RiskPolicy());
        }
    }

    @Test
    public void sceneConfigWithHiddenKeysSetsTheIntervalButNoPolicy() {
        RiskPolicyConfig.initPolicies();
        RiskPolicyConfig.RiskPolicy splash = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.SPLAH_RISK);
        // every JSON key is the hidden "", so only the root interval is reachable; the scene array is not
        assertTrue(RemoteConfigManager.applySceneConfig("{\"\":7}", false));
        assertEquals(7, RiskPolicyConfig.getInterval());
        // The splash policy object is unchanged and still allowed after the update.
        assertSame(splash, RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.SPLAH_RISK));
        assertTrue(splash.isAllowed());
        // Empty input and truncated JSON are both refused with false rather than an exception.
        assertFalse(RemoteConfigManager.applySceneConfig("", false));
        assertFalse("malformed", RemoteConfigManager.applySceneConfig("{\"\":7", false));
    }
}
