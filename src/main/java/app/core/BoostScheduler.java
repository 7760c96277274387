/*
 * Runs a check every five seconds on the main looper and records ten time milestones on each of
 * two counters: 1, 2, 3, 5, 10, 30, 60, 180, 360 and 720 minutes. One counter uses wall-clock time
 * since ConfigPrefs' start time. The other uses an advance time kept in AdPolicy, which grows by a
 * fixed five seconds on every check. When a milestone is crossed, the check reports an event to
 * EventReporter, logs an EventTracker entry under spKey and stores the milestone index in
 * AdPolicy. scheduleCheck starts the loop, and BoostHandler keeps it going until both stored
 * indexes reach 10.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.booster.app.BoostApplication;

public class BoostScheduler {
    private static final int MSG_CHECK = 1;
    /**
     * Used both as the delay between checks and as the amount added to the advance time on each
     * check, so the advance time counts checks rather than measuring real time.
     */
    private static final int CHECK_INTERVAL_MS = 5000;
    private static BoostHandler handler = new BoostHandler();
    private static final String TAG = BoostScheduler.class.getSimpleName();
    /**
     * Every EventTracker entry written by this class uses this key.
     */
    private static final String spKey = StringDecoder.decode("");

    /**
     * Each call also moves the stored advance time forward, so calling it outside the handler
     * speeds up that counter.
     */
    public static boolean shouldAdvance(int advanceCount) {
        return advanceTimeAndCheck(advanceCount);
    }

    public static boolean shouldBoost(int timeCount) {
        return checkElapsedTime(timeCount);
    }

    public static BoostHandler getHandler() { return handler; }

    private static boolean checkElapsedTime(int timeCount) {
        // Wall-clock milliseconds since the start time stored in ConfigPrefs, so time while the
        // app is not running also counts.
        long totalElapsed = System.currentTimeMillis() - ConfigPrefs.getInstance().getStartTime();

        // Each block compares against the timeCount passed in, not the index just stored, so one
        // call can cross several milestones. For example, with timeCount 0 and 400000 ms elapsed,
        // the first four blocks all fire and AdPolicy ends at 4.
        if (totalElapsed > 60000 && timeCount < 1) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String feTime = StringDecoder.decode("");
            tracker.logEvent(spKey, feTime);

            AdPolicy.setTimeCount(1);
        }
        if (totalElapsed > 120000 && timeCount < 2) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String ohTwoTime = StringDecoder.decode("");
            tracker.logEvent(spKey, ohTwoTime);
            AdPolicy.setTimeCount(2);
        }
        if (totalElapsed > 180000 && timeCount < 3) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String sixTime = StringDecoder.decode("");
            tracker.logEvent(spKey, sixTime);
            AdPolicy.setTimeCount(3);
        }
        if (totalElapsed > 300000 && timeCount < 4) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String confTime = StringDecoder.decode("");
            tracker.logEvent(spKey, confTime);
            AdPolicy.setTimeCount(4);
        }
        if (totalElapsed > 600000 && timeCount < 5) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String dTime = StringDecoder.decode("");
            tracker.logEvent(spKey, dTime);
            AdPolicy.setTimeCount(5);
        }
        if (totalElapsed > 1800000 && timeCount < 6) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String tiTime = StringDecoder.decode("");
            tracker.logEvent(spKey, tiTime);

            AdPolicy.setTimeCount(6);
        }
        // 3600000 ms is 60 minutes; the next thresholds are 3, 6 and 12 hours.
        if (totalElapsed > 3600000 && timeCount < 7) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String siTime = StringDecoder.decode("");
            tracker.logEvent(spKey, siTime);
            AdPolicy.setTimeCount(7);
        }
        if (totalElapsed > 10800000 && timeCount < 8) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String kirTime = StringDecoder.decode("");
            tracker.logEvent(spKey, kirTime);
            AdPolicy.setTimeCount(8);
        }
        if (totalElapsed > 21600000 && timeCount < 9) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String koiTime = StringDecoder.decode("");
            tracker.logEvent(spKey, koiTime);
            AdPolicy.setTimeCount(9);
        }
        // Only the call that records the tenth milestone returns false. Every other call returns
        // true, including calls after all ten milestones have been recorded.
        if (totalElapsed > 43200000 && timeCount < 10) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String diTime = StringDecoder.decode("");
            tracker.logEvent(spKey, diTime);
            AdPolicy.setTimeCount(10);
            return false;
        }
        return true;
    }

    private static boolean advanceTimeAndCheck(int advanceCount) {
        // The new value is stored before any milestone test, so it grows even when nothing is
        // recorded. The first milestone (more than 60000) is passed on the 13th call, at 65000,
        // because the 12th call gives exactly 60000.
        long newAdvanceTime = AdPolicy.getAdvanceTime() + CHECK_INTERVAL_MS;
        AdPolicy.setAdvanceTime(newAdvanceTime);

        // As in checkElapsedTime, the thresholds are tested against the advanceCount that was
        // passed in, so a large jump records several milestones in one call.
        if (newAdvanceTime > 60000 && advanceCount < 1) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String friTime = StringDecoder.decode("");
            tracker.logEvent(spKey, friTime);
            AdPolicy.setAdvanceCount(1);
        }
        if (newAdvanceTime > 120000 && advanceCount < 2) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String twoTime = StringDecoder.decode("");
            tracker.logEvent(spKey, twoTime);
            AdPolicy.setAdvanceCount(2);
        }
        if (newAdvanceTime > 180000 && advanceCount < 3) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String threeTime = StringDecoder.decode("");
            tracker.logEvent(spKey, threeTime);
            AdPolicy.setAdvanceCount(3);
        }
        if (newAdvanceTime > 300000 && advanceCount < 4) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String fi22Time = StringDecoder.decode("");
            tracker.logEvent(spKey, fi22Time);
            AdPolicy.setAdvanceCount(4);
        }
        if (newAdvanceTime > 600000 && advanceCount < 5) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String fiTime = StringDecoder.decode("");
            tracker.logEvent(spKey, fiTime);
            AdPolicy.setAdvanceCount(5);
        }
        if (newAdvanceTime > 1800000 && advanceCount < 6) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String supTime = StringDecoder.decode("");
            tracker.logEvent(spKey, supTime);
            AdPolicy.setAdvanceCount(6);
        }
        if (newAdvanceTime > 3600000 && advanceCount < 7) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String seventTime = StringDecoder.decode("");
            tracker.logEvent(spKey, seventTime);
            AdPolicy.setAdvanceCount(7);
        }
        if (newAdvanceTime > 10800000 && advanceCount < 8) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String eigTime = StringDecoder.decode("");
            tracker.logEvent(spKey, eigTime);
            AdPolicy.setAdvanceCount(8);
        }
        if (newAdvanceTime > 21600000 && advanceCount < 9) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String nineTime = StringDecoder.decode("");
            tracker.logEvent(spKey, nineTime);
            AdPolicy.setAdvanceCount(9);
        }
        // Returns false only on the call that crosses 43200000 ms, which is the 8641st call
        // counting from zero.
        if (newAdvanceTime > 43200000 && advanceCount < 10) {
            EventReporter.getInstance().reportEvent(StringDecoder.decode(""));
            EventTracker tracker = EventTracker.getInstance(BoostApplication.getInstance());
            String tenTime = StringDecoder.decode("");
            tracker.logEvent(spKey, tenTime);
            AdPolicy.setAdvanceCount(10);
            return false;
        }
        return true;
    }

    public static void scheduleCheck() {
        // Pending MSG_CHECK messages are not removed first, so each call that gets past this test
        // starts another chain of checks.
        if (AdPolicy.getTimeCount() >= 10 && AdPolicy.getAdvanceCount() >= 10) {
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_CHECK, CHECK_INTERVAL_MS);
    }

    /**
     * Bound to the main looper, so every check and every AdPolicy or tracker call it makes runs on
     * the UI thread.
     */
    public static class BoostHandler extends Handler {
        public BoostHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK) {
                int timeCount = AdPolicy.getTimeCount();
                int advanceCount = AdPolicy.getAdvanceCount();

                // Both indexes are read from AdPolicy on each tick, so progress is kept across
                // restarts of the loop.
                if (timeCount >= 10 && advanceCount >= 10) {
                    return;
                }

                // Both calls are made separately and before the test, so neither counter is
                // skipped by short-circuit evaluation.
                boolean isInBoostPeriod = shouldAdvance(advanceCount);
                boolean shouldContinue = shouldBoost(timeCount);

                // The chain stops only when both calls return false on the same tick. Otherwise
                // the next check is queued five seconds later.
                if (isInBoostPeriod || shouldContinue) {
                    getHandler().sendEmptyMessageDelayed(MSG_CHECK, CHECK_INTERVAL_MS);
                }
            }
        }
    }
}
