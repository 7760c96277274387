package app.core;

import android.content.SharedPreferences;

import androidx.core.util.Pair;

import com.app.booster.app.BoostApplication;

/** App settings kept across runs: the menu mode the policy gives, the Wi-Fi test counter, and the app lock's security question (its index) and answer. */
public class AppConfig {

    private static SharedPreferences prefs() {
        return LockStore.prefs(BoostApplication.getInstance());
    }

    /** The saved question and answer, or null if none was set; reading does not remove them. */
    public static Pair<Integer, String> getSecurityQuestion() {
        SharedPreferences prefs = prefs();
        String answer = prefs.getString("security_answer", null);
        return answer == null ? null : new Pair<>(prefs.getInt("security_question", 0), answer);
    }

    public static void saveSecurityQuestion(Pair<Integer, String> pair) {
        prefs().edit().putInt("security_question", pair.first).putString("security_answer", pair.second).apply();
    }

    public static int getMenuMode() {
        return AdPolicy.getMode();
    }

    public static int getMenuSubMode() {
        return AdPolicy.getSubMode();
    }

    public static int getWifiTestCount() {
        return prefs().getInt("wifi_test_count", 0);
    }

    public static void setWifiTestCount(int count) {
        prefs().edit().putInt("wifi_test_count", count).apply();
    }
}
