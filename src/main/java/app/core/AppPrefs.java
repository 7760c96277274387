/*
 * Wraps one private SharedPreferences file as a process-wide singleton that stores the app's
 * counters, timestamps, flags and string sets. init must run first, because it builds the single
 * instance and remembers its Context, and getInstance throws IllegalStateException until then.
 * Static accessors reach the store through getInstance, and instance methods use the prefs field
 * of the object getInstance returns, so both kinds read and write the same file. Keys come either
 * from StringDecoder.decode or from string literals such as "boost_count". Every write is
 * committed with apply(). getKeySet alone reaches outside the store, seeding its set from
 * DefaultKeys and AppListManager the first time it runs.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The private constructor is called only from init under a null check, so at most one AppPrefs
 * exists per process. Static and instance members therefore share one SharedPreferences handle and
 * one set of key strings.
 */
public class AppPrefs {

     /**
      * Stays null until init runs and is never cleared afterwards. Both init and getInstance are
      * synchronized on the class, so they read and write this field under the same lock.
      */
     private static AppPrefs instance;
     /**
      * Holds the Context passed to the first successful init; later init calls do not replace it.
      * It is read only in getKeySet, to load the app list used for seeding.
      */
     private static Context appContext;
     /**
      * Each static final key is computed once, when the class is initialised, by calling
      * StringDecoder.decode. A getter and its matching setter refer to the same field, so they
      * touch the same stored entry.
      */
     private static final String reservedKey = StringDecoder.decode("");
     private static final String deviceTokenKey = StringDecoder.decode("");
     private static final String flagNKey = StringDecoder.decode("");
     private static final String flagOKey = StringDecoder.decode("");
     private static final String flagPKey = StringDecoder.decode("");
     private static final String flagQKey = StringDecoder.decode("");
     private static final String flagRKey = StringDecoder.decode("");
     private static final String launchCountKey = StringDecoder.decode("");
     private static final String sessionCountKey = StringDecoder.decode("");
     private static final String flagUKey = StringDecoder.decode("");
     private static final String versionKey = StringDecoder.decode("");
     private static final String anchorTimeKey = StringDecoder.decode("");
     private static final String intXKey = StringDecoder.decode("");
     private static final String modeYKey = StringDecoder.decode("");
     private static final String spareKey = StringDecoder.decode("");
     private static final String flagAKey = StringDecoder.decode("");
     private static final String timeBKey = StringDecoder.decode("");
     private static final String timeCKey = StringDecoder.decode("");
     private static final String flagDValueKey = StringDecoder.decode("");
     private static final String longEKey = StringDecoder.decode("");
     private static final String longFKey = StringDecoder.decode("");
     private static final String expiryCountKey = StringDecoder.decode("");
     private static final String longHKey = StringDecoder.decode("");
     private static final String flagIDefaultKey = StringDecoder.decode("");
     private static final String longJKey = StringDecoder.decode("");
     private static final String flagKKey = StringDecoder.decode("");
     private static final String intLKey = StringDecoder.decode("");
     private static final String longMKey = StringDecoder.decode("");
     private static final String longNKey = StringDecoder.decode("");
     private static final String intOKey = StringDecoder.decode("");
     private static final String timePrevKey = StringDecoder.decode("");
     private static final String flagQ2Key = StringDecoder.decode("");
     private static final String timeRKey = StringDecoder.decode("");
     private static final String snoozeUntilKey = StringDecoder.decode("");
     private static final String longTKey = StringDecoder.decode("");
     private static final String flagUIKey = StringDecoder.decode("");
     private static final String flagVKey = StringDecoder.decode("");
     private static final String intWKey = StringDecoder.decode("");
     private static final String timeXKey = StringDecoder.decode("");
     private static final String firstRunKey = StringDecoder.decode("");
     private static final String timeZKey = StringDecoder.decode("");
     private static final String intA0Key = StringDecoder.decode("");
     private static final String flagB0Key = StringDecoder.decode("");
     private static final String intC0Key = StringDecoder.decode("");
     private static final String flagD0Key = StringDecoder.decode("");
     private static final String flagE0Key = StringDecoder.decode("");
     private static final String intF0Key = StringDecoder.decode("");
     /**
      * These three keys are public, so other classes can read them directly or pass them to
      * removeKey to drop the stored value.
      */
     public static final String flagG0Key = StringDecoder.decode("");
     public static final String timeH0Key = StringDecoder.decode("");
     public static final String flagI0Key = StringDecoder.decode("");
     private static final String timeJ0Key = StringDecoder.decode("");
     private static final String flagK0Key = StringDecoder.decode("");
     /**
      * These static keys are not final, but nothing in this class assigns them again after class
      * initialisation.
      */
     private static String lastShownKey = StringDecoder.decode("");
     private static String timeMKey = StringDecoder.decode("");
     private static String timeNKey = StringDecoder.decode("");
     private static String intervalKey = StringDecoder.decode("");
     private static String timePKey = StringDecoder.decode("");
     private static String timeQKey = StringDecoder.decode("");
     /**
      * These key fields belong to the instance and are decoded when the object is built. Since
      * only one instance is ever created, each is decoded once.
      */
     private final String retryLimitKey = StringDecoder.decode("");
     private final String modeCKey = StringDecoder.decode("");
     private final String flagDKey = StringDecoder.decode("");
     private final String flagEKey = StringDecoder.decode("");
     private final String flagFKey = StringDecoder.decode("");
     private final String flagGKey = StringDecoder.decode("");
     private final String flagHKey = StringDecoder.decode("");
     private final String flagIKey = StringDecoder.decode("");
     /**
      * The only handle to the backing file. Every getter and setter, static or not, goes through
      * it.
      */
     private final SharedPreferences prefs;

     private AppPrefs(Context context) {
          // MODE_PRIVATE limits the file to this app's own user id. The file name also comes from
          // StringDecoder.decode.
          prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
     }

     public static int getCurrentVersion() {
          // Returns -1 when no version has ever been stored, so callers can tell "never set" apart
          // from a stored version of 0.
          return getInstance().prefs.getInt(versionKey, -1);
     }

     public static Long getAnchorTime() {
          // Returns a boxed Long that falls back to 0L when no value is stored. The Long is
          // unboxed at the call to getLong's result, so the value is never null.
          return getInstance().prefs.getLong(anchorTimeKey, 0L);
     }

     public static void setCurrentVersion(int version) {
          getInstance().prefs.edit().putInt(versionKey, version).apply();
     }

     public static void setAnchorTime(Long time) {
          // The parameter is unboxed for putLong, so passing null throws NullPointerException
          // before anything is written.
          getInstance().prefs.edit().putLong(anchorTimeKey, time).apply();
     }

     public static synchronized void init(Context context) {
          // Only the first call creates the instance. Later calls change nothing, including the
          // saved appContext, whatever Context they pass.
          if (instance == null) {
               instance = new AppPrefs(context);
               appContext = context;
          }
     }

     /**
      * Every static accessor calls this method, so each one briefly takes the class lock before it
      * touches prefs.
      */
     public static synchronized AppPrefs getInstance() {
          if (instance == null) {
               // Any static accessor, or any attempt to get an instance, fails here with this
               // exception until init has been called. The message is the class's simple name
               // followed by a decoded suffix.
               throw new IllegalStateException(AppPrefs.class.getSimpleName() + StringDecoder.decode(""));
          }
          return instance;
     }

     public static void incrementLaunchCount() {
          // Reads the current count through getLaunchCount, which gives 0 when nothing is stored,
          // and writes that value plus 1. For example, a fresh store goes from 0 to 1. apply()
          // updates the in-memory value at once, so a getLaunchCount call straight afterwards
          // already sees the new count.
          getInstance().prefs.edit().putInt(launchCountKey, getLaunchCount() + 1).apply();
     }

     public static void incrementSessionCount() {
          // Works the same way as incrementLaunchCount, but on sessionCountKey. setSessionCount
          // can overwrite this counter with any value.
          getInstance().prefs.edit().putInt(sessionCountKey, getSessionCount() + 1).apply();
     }

     public static int getLaunchCount() {
          return getInstance().prefs.getInt(launchCountKey, 0);
     }

     public static void setFlagP() {
          // This setter can only turn the flag on. The same holds for setFlagO, setFlagQ, setFlagN
          // and setFlagR, and their getters return false until the matching setter has run.
          getInstance().prefs.edit().putBoolean(flagPKey, true).apply();
     }

     public static boolean getFlagP() {
          return getInstance().prefs.getBoolean(flagPKey, false);
     }

     public static void setFlagO() {
          getInstance().prefs.edit().putBoolean(flagOKey, true).apply();
     }

     public static boolean getFlagO() {
          return getInstance().prefs.getBoolean(flagOKey,false);
     }

     public static void setFlagQ() {
          getInstance().prefs.edit().putBoolean(flagQKey, true).apply();
     }

     public static boolean getFlagQ() {
          return getInstance().prefs.getBoolean(flagQKey,false);
     }

     public static void setFlagN() {
          getInstance().prefs.edit().putBoolean(flagNKey, true).apply();
     }

     public static boolean getFlagN() {
          return getInstance().prefs.getBoolean(flagNKey,false);
     }

     public static boolean getFlagR() {
          return getInstance().prefs.getBoolean(flagRKey,false);
     }

     public static void setFlagR() {
          getInstance().prefs.edit().putBoolean(flagRKey, true).apply();
     }

     public static long getTimeM() {
          return getInstance().prefs.getLong(timeMKey, 0);
     }

     public static void setTimeM(long time) {
          getInstance().prefs.edit().putLong(timeMKey, time).apply();
     }

     public static long getTimeN() {
          return getInstance().prefs.getLong(timeNKey, 0);
     }

     public static void setTimeN(long time) {
          getInstance().prefs.edit().putLong(timeNKey, time).apply();
     }

     public static long getTimeP() {
          return getInstance().prefs.getLong(timePKey, 0);
     }

     public static long getTimeForIndex(int index) {
          // The key is the decoded prefix followed by the index in decimal, so index 3 looks up
          // the prefix followed by "3". When nothing is stored for that index, the current time is
          // returned, so an unused slot reads as "now".
          return getInstance().prefs.getLong(StringDecoder.decode("") + index, System.currentTimeMillis());
     }

     public static void setTimeP(long time) {
          getInstance().prefs.edit().putLong(timePKey, time).apply();
     }

     public static int getIntervalMs() {
          // Falls back to 2 * 60 * 1000 = 120000 ms, which is two minutes, until setIntervalMs
          // stores another value.
          return getInstance().prefs.getInt(intervalKey, 2 * 60 * 1000);
     }

     public static void setIntervalMs(int ms) {
          getInstance().prefs.edit().putInt(intervalKey, ms).apply();
     }

     public static void setTimeForIndex(int index, long time) {
          // Builds the key the same way as getTimeForIndex, so getTimeForIndex(i) returns the
          // value setTimeForIndex(i, t) stored.
          getInstance().prefs.edit().putLong(StringDecoder.decode("") + index, time).apply();
     }

     public static long getTimeQ() {
          return getInstance().prefs.getLong(timeQKey, 0);
     }

     public static void setTimeQ(long time) {
          getInstance().prefs.edit().putLong(timeQKey, time).apply();
     }

     public static boolean getFlagU() {
          return getInstance().prefs.getBoolean(flagUKey, false);
     }

     public static void setFlagU(boolean value) {
          // Unlike setFlagP and the other one-way setters, this one writes the given value, so it
          // can switch the flag back off.
          getInstance().prefs.edit().putBoolean(flagUKey, value).apply();
     }

     public static int getSessionCount() {
          return getInstance().prefs.getInt(sessionCountKey, 0);
     }

     public int getIntValueA() {
          // From here on the methods are instance methods. Callers first obtain the object with
          // getInstance(), which throws if init has not run.
          return prefs.getInt(StringDecoder.decode(""), 0);
     }

     public int getKeyEventCount() {
          // Reads modeYKey and gives 0 when unset. setKeyEventCount writes the same key.
          return prefs.getInt(modeYKey,0);
     }

     public void setRetryCount(int count) {
          prefs.edit().putInt(StringDecoder.decode(""), count).apply();
     }

     public void setFlagE(boolean value) {
          prefs.edit().putBoolean(flagE0Key, value).apply();
     }

     public String getCleanedSizeText() {
          // Returns null, not an empty string, when no text has been stored. Callers must handle
          // that case.
          return prefs.getString(StringDecoder.decode(""), null);
     }

     public String getDeviceToken() {
          // Returns null until setTokenM has stored a value under deviceTokenKey.
          return prefs.getString(deviceTokenKey, null);
     }

     public void setCleanedSizeText(String token) {
          prefs.edit().putString(StringDecoder.decode(""), token).apply();
     }

     public void setTotalCleaned(long bytes) {
          prefs.edit().putLong(StringDecoder.decode(""), bytes).apply();
     }

     public boolean isEnabled() {
          return prefs.getBoolean(StringDecoder.decode(""), false);
     }

     public long getLastShownTime() {
          // Reads timeCKey, which setLastShownTimeC writes. getLastShown is separate and uses
          // lastShownKey.
          return prefs.getLong(timeCKey, 0);
     }

     public void setEnabled(boolean value) {
          prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
     }

     public void setLastCleanedBytes(long time) {
          // Stores the value under timeBKey. getLastCleanedBytes reads the same key back.
          prefs.edit().putLong(timeBKey, time).apply();
     }

     public long getSnoozeUntil() {
          // Gives 0 when unset, which is earlier than any current time. setSnoozeUntil writes the
          // same key.
          return prefs.getLong(snoozeUntilKey, 0);
     }

     public void setSnoozeUntil(long time) {
          prefs.edit().putLong(snoozeUntilKey, time).apply();
     }

     public void setKeyEventCount(int count) {
          prefs.edit().putInt(modeYKey,count).apply();
     }

     public float getFloatValue() {
          return prefs.getFloat(StringDecoder.decode(""), 0f);
     }

     public void setFloatValue(float value) {
          prefs.edit().putFloat(StringDecoder.decode(""), value).apply();
     }

     public void setFlagB0(boolean value) {
          prefs.edit().putBoolean(flagB0Key, value).apply();
     }

     public long getLongF() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public int getIntDefault() {
          return prefs.getInt(StringDecoder.decode(""), -1);
     }

     public void setLongF(long value) {
          prefs.edit().putLong(StringDecoder.decode(""), value).apply();
     }

     public void setLastShownTimeC(long time) {
          prefs.edit().putLong(timeCKey, time).apply();
     }

     public long getExpiryTime() {
          return prefs.getLong(timeH0Key,0);
     }

     public int getModeC() {
          return prefs.getInt(modeCKey,0);
     }

     public void setExpiryTime(long time) {
          prefs.edit().putLong(timeH0Key,time).apply();
     }

     public int getIntO() {
          return prefs.getInt(intOKey, 0);
     }

     public int getRetryLimit() {
          // Gives 3 until setRetryLimit stores a different value.
          return prefs.getInt(retryLimitKey, 3);
     }

     public void setIntO(int value) {
          prefs.edit().putInt(intOKey, value).apply();
     }

     public long getLongI() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public Set<String> getStringSetI() {
          // With no stored set, a new empty HashSet is returned. Otherwise the set comes straight
          // from SharedPreferences, so callers should copy it before changing it. getWhitelist and
          // getNotificationRecords, by contrast, return copies.
          return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
     }

     public void setLongI(long value) {
          prefs.edit().putLong(StringDecoder.decode(""), value).apply();
     }

     public void setIntI(int value) {
          prefs.edit().putInt(StringDecoder.decode(""), value).apply();
     }

     public Set<String> getStringSetJ() {
          return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
     }

     public void markK0() {
          prefs.edit().putBoolean(flagK0Key, true).apply();
     }

     public void setFlagV(boolean value) {
          prefs.edit().putBoolean(flagVKey, value).apply();
     }

     public void setStringSetJ(Set<String> set) {
          prefs.edit().putStringSet(StringDecoder.decode(""), set).apply();
     }

     public int getIntC0() {
          return prefs.getInt(intC0Key, 0);
     }

     public boolean getFlagB0() {
          return prefs.getBoolean(flagB0Key, false);
     }

     public void setStringSetK(Set<String> set) {
          prefs.edit().putStringSet(StringDecoder.decode(""), set).apply();
     }

     public void markTrue() {
          prefs.edit().putBoolean(StringDecoder.decode(""), true).apply();
     }

     public int getIntF0() {
          return prefs.getInt(intF0Key, 0);
     }

     public void setIntC0(int value) {
          prefs.edit().putInt(intC0Key, value).apply();
     }

     public boolean getFlagD0() {
          // Unlike most flags here, this one defaults to true when unset. setFlagD0 can store
          // false.
          return prefs.getBoolean(flagD0Key,true);
     }

     public boolean getFlagF() {
          return prefs.getBoolean(flagFKey,false);
     }

     public void setIntF0(int value) {
          prefs.edit().putInt(intF0Key, value).apply();
     }

     public int getIntA0() {
          return prefs.getInt(intA0Key, 0);
     }


     public boolean consumeFlagE() {
          // Read-then-clear. The default is true, so on a fresh store the first call returns true
          // and stores false, and later calls return false. No other method in this class writes
          // flagEKey, which makes this flag separate from the flagE0Key that setFlagE and getFlagE
          // use.
          boolean wasSet = prefs.getBoolean(flagEKey, true);
          prefs.edit().putBoolean(flagEKey, false).apply();
          return wasSet;
     }

     public void setFlagD0(boolean value) {
          prefs.edit().putBoolean(flagD0Key, value).apply();
     }

     public int getIntX() {
          return prefs.getInt(intXKey, 0);
     }

     public boolean getFlagG() {
          return prefs.getBoolean(flagGKey,false);
     }

     public void incrementIntA0() {
          // Starts from getIntA0, which gives 0 when unset, so the first call stores 1 and the
          // second stores 2.
          int count = getIntA0();
          prefs.edit().putInt(intA0Key, count + 1).apply();
     }

     public long getTimeY() {
          // Returns -1L when nothing is stored under firstRunKey, which marks that no first-run
          // time has been recorded yet.
          return prefs.getLong(firstRunKey, -1L);
     }


     public boolean getFlagA() {
          // Defaults to true when unset. setFlagA writes the same key.
          return prefs.getBoolean(flagAKey, true);
     }


     public void setIntX(int value) {
          prefs.edit().putInt(intXKey, value).apply();
     }

     public boolean getFlagQ0() {
          return prefs.getBoolean(StringDecoder.decode(""),false);
     }

     public void setFirstRunTimeIfUnset() {
          // The current time is stored only while getTimeY still returns the -1 default. The first
          // call therefore records the time, and later calls leave it alone. markFirstRun and
          // getInstallTime both depend on this behaviour.
          if (getTimeY() == -1L) {
               prefs.edit().putLong(firstRunKey, System.currentTimeMillis()).apply();
          }
     }

     public boolean getFlagUI() {
          boolean value = prefs.getBoolean(flagUIKey,false);
          return value;
     }

     public boolean getFlagG0() {
          // Defaults to true when unset. setFlagG0 writes this public key.
          return prefs.getBoolean(flagG0Key,true);
     }

     public void setFlagUI(boolean value) {
          prefs.edit().putBoolean(flagUIKey,value).apply();
     }

     public boolean getFlagV() {
          // Defaults to true, while setFlagV can store either value.
          return prefs.getBoolean(flagVKey,true);
     }

     public boolean getFlagI() {
          return prefs.getBoolean(flagIKey,false);
     }

     public void setFlagD(boolean value) {
          // Writes flagDValueKey, which getFlagDValue reads. This is not flagDKey, which getFlagD2
          // reads and markD sets to true.
          prefs.edit().putBoolean(flagDValueKey,value).apply();
     }

     public boolean getFlagDValue() {
          return prefs.getBoolean(flagDValueKey, false);
     }

     public boolean getFlagH() {
          return prefs.getBoolean(flagHKey,false);
     }

     public void setFlagI0(boolean value) {
          prefs.edit().putBoolean(flagI0Key,value).apply();
     }

     public boolean getFlagI0() {
          return prefs.getBoolean(flagI0Key,false);
     }

     public boolean getFlagD2() {
          return prefs.getBoolean(flagDKey,false);
     }

     public void setFlagI(boolean value) {
          // Writes flagIDefaultKey, which getFlagIDefault reads with a default of true. setFlagI2
          // and getFlagI use a different key, flagIKey, with a default of false.
          prefs.edit().putBoolean(flagIDefaultKey,value).apply();
     }

     public boolean getFlagIDefault() {
          return prefs.getBoolean(flagIDefaultKey, true);
     }

     public boolean getFlagK0() {
          return prefs.getBoolean(flagK0Key,false);
     }

     public void setFlagVx(boolean value) {
          prefs.edit().putBoolean(StringDecoder.decode(""),value).apply();
     }


     public boolean getFlagW() {
          return prefs.getBoolean(StringDecoder.decode(""), false);
     }

     public void removeKey(String key) {
          // Once a key is removed, its getter returns its default again. For example, removing the
          // public timeH0Key makes getExpiryTime return 0.
          prefs.edit().remove(key).apply();
     }

     public void setFlagW(boolean value) {
          prefs.edit().putBoolean(StringDecoder.decode(""),value).apply();
     }

     public boolean getFlagQ2() {
          return prefs.getBoolean(flagQ2Key, false);
     }


     public void markD() {
          prefs.edit().putBoolean(flagDKey, true).apply();
     }

     public void setFlagQ2(boolean value) {
          prefs.edit().putBoolean(flagQ2Key, value).apply();
     }

     public boolean getFlagK() {
          return prefs.getBoolean(flagKKey, false);
     }

     public void setTimeJ0(long time) {
          prefs.edit().putLong(timeJ0Key, time).apply();
     }

     public void setFlagK(boolean value) {
          prefs.edit().putBoolean(flagKKey, value).apply();
     }

     public long getTimeZ() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public void setTokenM(String token) {
          prefs.edit().putString(deviceTokenKey, token).apply();
     }

     public void setTimeZ(long time) {
          prefs.edit().putLong(StringDecoder.decode(""), time).apply();
     }

     public int getIntValueA0() {
          return prefs.getInt(StringDecoder.decode(""), 0);
     }

     public void setModeC(int mode) {
          prefs.edit().putInt(modeCKey,mode).apply();
     }

     public void setIntValue(int value) {
          prefs.edit().putInt(StringDecoder.decode(""), value).apply();
     }

     public long getLongValueB() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public void setRetryLimit(int limit) {
          prefs.edit().putInt(retryLimitKey, limit).apply();
     }

     public void setLongValueB(long value) {
          prefs.edit().putLong(StringDecoder.decode(""), value).apply();
     }

     public long getLongValueC() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public void setLongValueC(long value) {
          prefs.edit().putLong(StringDecoder.decode(""), value).apply();
     }

     public long getTimeYPrev() {
          return prefs.getLong(timePrevKey, 0);
     }

     public void setTimeYPrev(long time) {
          prefs.edit().putLong(timePrevKey, time).apply();
     }

     public long getTimeX() {
          return prefs.getLong(timeXKey, 0);
     }

     public void setTimeX(long time) {
          prefs.edit().putLong(timeXKey, time).apply();
     }

     public long getLongValueF() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public void setLongValueF(long value) {
          prefs.edit().putLong(StringDecoder.decode(""), value).apply();
     }

     public long getLongValueG() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public void setTimeR(long time) {
          prefs.edit().putLong(timeRKey, time).apply();
     }

     public void setLongValueG(long value) {
          prefs.edit().putLong(StringDecoder.decode(""), value).apply();
     }

     public long getTimeR() {
          return prefs.getLong(timeRKey, 0);
     }

     public long getLongValueH() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public void setFlagF(boolean value) {
          prefs.edit().putBoolean(flagFKey, value).apply();
     }

     public void setLongValueH(long value) {
          prefs.edit().putLong(StringDecoder.decode(""), value).apply();
     }

     public long getLongValueI() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public long getLongH() {
          return prefs.getLong(longHKey, 0);
     }

     public void setLongValueI(long value) {
          prefs.edit().putLong(StringDecoder.decode(""), value).apply();
     }

     public void setLongH(long value) {
          prefs.edit().putLong(longHKey, value).apply();
     }

     public long getLongM() {
          return prefs.getLong(longMKey, 0);
     }

     public void setLongM(long value) {
          prefs.edit().putLong(longMKey, value).apply();
     }

     public long getLastShown() {
          return prefs.getLong(lastShownKey, 0);
     }

     public long getLongJ() {
          return prefs.getLong(longJKey, 0);
     }

     public void markLastShown() {
          prefs.edit().putLong(lastShownKey, System.currentTimeMillis()).apply();
     }

     public void setLongJ(long value) {
          prefs.edit().putLong(longJKey, value).apply();
     }

     public long getLongFValue() {
          return prefs.getLong(longFKey, 0);
     }

     public void setLongFValue(long value) {
          prefs.edit().putLong(longFKey, value).apply();
     }

     public long getLongE() {
          return prefs.getLong(longEKey, 0);
     }

     public void setLongE(long value) {
          prefs.edit().putLong(longEKey, value).apply();
     }

     public long getTimeZLatest() {
          // Returns -1L until markTimeZNow has stored the current time under timeZKey. getTimeZ
          // uses a separate decoded key with a default of 0.
          return prefs.getLong(timeZKey, -1L);
     }

     public int getIntF0Default() {
          // Reads intLKey and falls back to 5. setIntF0Value writes this key. getIntF0 and
          // setIntF0 use intF0Key, with a default of 0.
          return prefs.getInt(intLKey, 5);
     }

     public void markTimeZNow() {
          // Stores System.currentTimeMillis() each time it is called, so getTimeZLatest always
          // reflects the most recent call.
          prefs.edit().putLong(timeZKey, System.currentTimeMillis()).apply();
     }

     public void setIntF0Value(int value) {
          prefs.edit().putInt(intLKey, value).apply();
     }

     public void setFlagG(boolean value) {
          prefs.edit().putBoolean(flagGKey,value).apply();
     }

     public long getTimeJ0() {
          return prefs.getLong(timeJ0Key, 0);
     }

     public int getExpiryCount() {
          // Gives 0 when unset. setExpiryCount writes the same key.
          return prefs.getInt(expiryCountKey,0);
     }

     public long getLongN() {
          return prefs.getLong(longNKey,0);
     }

     public void setExpiryCount(int count) {
          prefs.edit().putInt(expiryCountKey, count).apply();
     }

     public void setLongN(long value) {
          prefs.edit().putLong(longNKey, value).apply();
     }

     public int getFlagWInt() {
          return prefs.getInt(intWKey, 0);
     }

     // Seeds the set with the default entries and those derived from the app list on first access.
     public Set<String> getKeySet() {
          // Seeding happens only while the key is absent. Once anything has been stored there,
          // including an empty set written by setKeySet, this block is skipped.
          if (!prefs.contains(StringDecoder.decode(""))) {
               // Copies the defaults into a fresh HashSet, so the addAll below does not change the
               // collection that DefaultKeys returned.
               Set<String> defaultKeys = new HashSet<>(DefaultKeys.defaults());
               // Uses the Context saved by the first init, both to get the AppListManager instance
               // and to load its filtered app list. The apps are then turned into keys by
               // DefaultKeys.fromApps.
               defaultKeys.addAll(DefaultKeys.fromApps(AppListManager.getInstance(appContext).loadFilteredApps(appContext, true)));
               // apply() writes to disk in the background but updates the in-memory map at once,
               // so the read on the next line already returns the seeded set.
               prefs.edit().putStringSet(StringDecoder.decode(""), defaultKeys).apply();
          }
          // On the path that just seeded, this returns the stored set rather than the local
          // defaultKeys object. The empty-set default only applies if the key is missing.
          return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
     }

     public void setFlagWInt(int value) {
          prefs.edit().putInt(intWKey,value).apply();
     }

     public void setKeySet(Set<String> set) {
          prefs.edit().putStringSet(StringDecoder.decode(""),set).apply();
     }

     public int getIntValueS() {
          return prefs.getInt(StringDecoder.decode(""), 0);
     }

     public void setFlagA(boolean value) {
          prefs.edit().putBoolean(flagAKey, value).apply();
     }

     public boolean getFlagTValue() {
          return prefs.getBoolean(StringDecoder.decode(""), false);
     }

     public void setIntValueT(int value) {
          prefs.edit().putInt(StringDecoder.decode(""),value).apply();
     }

     public int getIntValueU() {
          return prefs.getInt(StringDecoder.decode(""), 0);
     }

     public long getLongT() {
          return prefs.getLong(longTKey, 0);
     }

     public void setIntValueU(int value) {
          prefs.edit().putInt(StringDecoder.decode(""),value).apply();
     }

     public void setFlagValueU(boolean value) {
          prefs.edit().putBoolean(StringDecoder.decode(""),value).apply();
     }

     public long getLongValueV() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public long getLongValueV0() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public void setLongValueV(long value) {
          prefs.edit().putLong(StringDecoder.decode(""),value).apply();
     }

     public void setLongT(long time) {
          prefs.edit().putLong(longTKey, time).apply();
     }

     public float getFloatValueW() {
          return prefs.getFloat(StringDecoder.decode(""), 0.0f);
     }

     public boolean getFlagE() {
          return prefs.getBoolean(flagE0Key, false);
     }

     public void setFloatValueW(float value) {
          prefs.edit().putFloat(StringDecoder.decode(""),value).apply();
     }

     public void setLongValueW(long value) {
          prefs.edit().putLong(StringDecoder.decode(""),value).apply();
     }

     public boolean getFlagXValue() {
          return prefs.getBoolean(StringDecoder.decode(""),true);
     }

     public long getLongValueX() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public void setFlagValueX(boolean value) {
          prefs.edit().putBoolean(StringDecoder.decode(""),value).apply();
     }

     public void setFlagG0(boolean value) {
          prefs.edit().putBoolean(flagG0Key,value).apply();
     }

     public long getLongValueY() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public long getLastCleanedBytes() {
          return prefs.getLong(timeBKey, 0);
     }

     public void setLongValueY(long value) {
          prefs.edit().putLong(StringDecoder.decode(""),value).apply();
     }

     public void setFlagI2(boolean value) {
          prefs.edit().putBoolean(flagIKey,value).apply();
     }

     public int getIntValueZ() {
          return prefs.getInt(StringDecoder.decode(""), 0);
     }

     public void setIntValueZ(int value) {
          prefs.edit().putInt(StringDecoder.decode(""),value).apply();
     }

     public void setFlagH(boolean value) {
          prefs.edit().putBoolean(flagHKey,value).apply();
     }

     // Members the screens read and write; each keeps its value under its own key.
     private long getLong(String key, long def) {
          // The private helpers below wrap prefs with a fixed key and default. The methods from
          // isSetupFinished onward call them with literal key strings.
          return prefs.getLong(key, def);
     }

     private void putLong(String key, long value) {
          prefs.edit().putLong(key, value).apply();
     }

     private int getInt(String key) {
          // Always falls back to 0, so counters read through it, such as "ad_show_count" or
          // "boost_count", start at 0.
          return prefs.getInt(key, 0);
     }

     private void putInt(String key, int value) {
          prefs.edit().putInt(key, value).apply();
     }

     private boolean getBoolean(String key, boolean def) {
          return prefs.getBoolean(key, def);
     }

     private void putBoolean(String key, boolean value) {
          prefs.edit().putBoolean(key, value).apply();
     }

     public static boolean isSetupFinished() {
          // Returns true when "setup_finished" has never been written.
          return getInstance().getBoolean("setup_finished", true);
     }

     public static void setSkipDataWarning(Context context, boolean skip) {
          // Writes "skip_data_warning", which isSkipDataWarning reads back with a default of
          // false.
          getInstance().putBoolean("skip_data_warning", skip);
     }

     public static boolean isSkipDataWarning(Context context) {
          return getInstance().getBoolean("skip_data_warning", false);
     }

     /** Re-reads the store; SharedPreferences already serves the latest values, so nothing is cached here. */
     public void refresh() {
     }

     public int getAdShowCount() {
          return getInt("ad_show_count");
     }

     public void setAdShowCount(int count) {
          putInt("ad_show_count", count);
     }

     public long getAppLockTime() {
          // Returns -1 until resetAppLock has stamped a time.
          return getLong("app_lock_time", -1L);
     }

     public void resetAppLock() {
          // Stores the current time, after which getAppLockTime returns that stamp instead of -1.
          putLong("app_lock_time", System.currentTimeMillis());
     }

     public long getCachedTrashSize() {
          return getLong("cached_trash_size", 0L);
     }

     public void setCachedTrashSize(long size) {
          putLong("cached_trash_size", size);
     }

     public void setCleanTime(long time) {
          putLong("clean_time", time);
     }

     public boolean isCleaned() {
          // A stored 0, which is also the default, means no clean has been recorded, and the check
          // below rejects it before the date test.
          long cleanTime = getLong("clean_time", 0L);
          // DateUtils.isToday compares against the current day in the device's time zone. For
          // example, a stamp set at 09:00 gives true for the rest of that day and false after
          // midnight.
          return cleanTime != 0L && android.text.format.DateUtils.isToday(cleanTime);
     }

     public void setScanTime(long time) {
          putLong("scan_time", time);
     }

     public long getLastCleanTime() {
          return getLong("last_clean_time", 0L);
     }

     public void setLastCleanTime(long time) {
          putLong("last_clean_time", time);
     }

     public long getFreedTrashSize() {
          // Delegates to getTotalCleaned, and getSavedSize does the same, so all three return the
          // value setTotalCleaned stored.
          return getTotalCleaned();
     }

     public long getTotalCleaned() {
          return prefs.getLong(StringDecoder.decode(""), 0);
     }

     public long getSavedSize() {
          return getTotalCleaned();
     }

     public int getRetryCount() {
          return prefs.getInt(StringDecoder.decode(""), 0);
     }

     public void setSessionCount(int count) {
          // Writes the same sessionCountKey that incrementSessionCount and getSessionCount use, so
          // it can reset or replace that counter.
          putInt(sessionCountKey, count);
     }

     public long getInstallTime() {
          // Returns the first-run time from getTimeY. That is -1 until setFirstRunTimeIfUnset or
          // markFirstRun has run once.
          return getTimeY();
     }

     public int getBoostCount() {
          return getInt("boost_count");
     }

     public void setBoostCount(int count) {
          putInt("boost_count", count);
     }

     public void setLastBoostTime(long time) {
          putLong("last_boost_time", time);
     }

     public void setLastScanTime(long time) {
          putLong("last_scan_time", time);
     }

     public long getFreedMb() {
          // Reads "last_saved_mb", the key setLastSavedMb writes. getPreviousUsed reads
          // "total_saved_mb", which setTotalSavedMb writes.
          return getLong("last_saved_mb", 0L);
     }

     public void setLastSavedMb(long mb) {
          putLong("last_saved_mb", mb);
     }

     public long getPreviousUsed() {
          return getLong("total_saved_mb", 0L);
     }

     public void setTotalSavedMb(long mb) {
          putLong("total_saved_mb", mb);
     }

     public Set<String> getWhitelist() {
          // Wraps the stored set in a new HashSet, so callers can change the result without
          // touching the stored data. To keep changes, they must call setWhitelist.
          return new HashSet<>(prefs.getStringSet("boost_whitelist", new HashSet<>()));
     }

     public void setWhitelist(Set<String> packages) {
          // Replaces the whole stored whitelist with the given set in one write.
          prefs.edit().putStringSet("boost_whitelist", packages).apply();
     }

     public Set<String> getIgnoredPackages() {
          // Returns the same data as getWhitelist. getExcludedPackages, by contrast, goes through
          // getKeySet and can trigger its one-time seeding.
          return getWhitelist();
     }

     public Set<String> getExcludedPackages() {
          return getKeySet();
     }

     public Set<String> getNotificationRecords() {
          // Returns a copy, as getWhitelist does. Changes are stored only through
          // setNotificationRecords.
          return new HashSet<>(prefs.getStringSet("notification_records", new HashSet<>()));
     }

     public void setNotificationRecords(Set<String> records) {
          prefs.edit().putStringSet("notification_records", records).apply();
     }

     public boolean isNotificationCleanEnabled() {
          // Defaults to true, so notification cleaning counts as enabled until
          // setNotificationCleanEnabled(false) is called.
          return getBoolean("notification_clean_enabled", true);
     }

     public void setNotificationCleanEnabled(boolean enabled) {
          putBoolean("notification_clean_enabled", enabled);
     }

     public long getCpuCoolTime() {
          return getLong("cpu_cool_time", 0L);
     }

     public void setCpuCoolTime(long time) {
          putLong("cpu_cool_time", time);
     }

     public long getLastCoolTime() {
          return getLong("last_cool_time", 0L);
     }

     public void setLastCoolTime(long time) {
          putLong("last_cool_time", time);
     }

     public void setLastCoolTipTime(long time) {
          putLong("last_cool_tip_time", time);
     }

     public long getLastBatteryTime() {
          return getLong("last_battery_tip_time", 0L);
     }

     public void setLastBatteryTipTime(long time) {
          putLong("last_battery_tip_time", time);
     }

     public int getPermissionTipState() {
          // Gives 0 when no state has been stored.
          return getInt("permission_tip_state");
     }

     public boolean isPermissionTipShown() {
          return getBoolean("permission_tip_shown", false);
     }

     public long getPermissionTipTime() {
          return getLong("last_permission_tip_time", 0L);
     }

     public void setLastPermissionTipTime(long time) {
          putLong("last_permission_tip_time", time);
     }

     public boolean isFirstLaunchReported() {
          return getBoolean("first_launch_reported", false);
     }

     public void markFirstLaunchReported() {
          putBoolean("first_launch_reported", true);
     }

     public void setShortcutShown(boolean shown) {
          putBoolean("shortcut_shown", shown);
     }

     public long getShortcutTime() {
          return getLong("shortcut_time", 0L);
     }

     public void setShortcutTime(long time) {
          putLong("shortcut_time", time);
     }

     public boolean shouldShowPermissionDialog() {
          // Inverts the stored "storage_permission_refused" flag. It returns true until
          // setStoragePermissionRefused(true) is called, and false after that.
          return !getBoolean("storage_permission_refused", false);
     }

     public void setStoragePermissionRefused(boolean refused) {
          putBoolean("storage_permission_refused", refused);
     }

     public boolean isStoragePermissionDenied() {
          return getBoolean("storage_permission_denied", false);
     }

     public void setStoragePermissionDenied(boolean denied) {
          putBoolean("storage_permission_denied", denied);
     }

     public boolean isStorageNeverAskAgain() {
          return getBoolean("storage_never_ask_again", false);
     }

     public void setStorageNeverAskAgain(boolean neverAsk) {
          putBoolean("storage_never_ask_again", neverAsk);
     }

     public int getRecoveredImageCount() {
          return getInt("recovered_image_count");
     }

     public void incrementRecoveredImageCount() {
          // Reads the current count, which is 0 when unset, and stores it plus 1, so the first
          // call stores 1.
          putInt("recovered_image_count", getRecoveredImageCount() + 1);
     }

     public long getLastSplashTime() {
          return getLong("last_splash_time", 0L);
     }

     public void setLastSplashTime(long time) {
          putLong("last_splash_time", time);
     }

     public long getExitDialogShowTime() {
          return getLong("last_exit_time", 0L);
     }

     public void setLastExitTime(long time) {
          putLong("last_exit_time", time);
     }

     public int getExitAdShowCount() {
          return getInt("exit_ad_show_count");
     }

     public void setExitAdShowCount(int count) {
          putInt("exit_ad_show_count", count);
     }

     public int getHomeInterstitialCount() {
          return getInt("home_interstitial_count");
     }

     public void setHomeInterstitialCount(int count) {
          putInt("home_interstitial_count", count);
     }

     public int getWallpaperInstructCount() {
          return getInt("wallpaper_instruct_count");
     }

     public void setWallpaperInstructCount(int count) {
          putInt("wallpaper_instruct_count", count);
     }

     public long getWallpaperInstructTime() {
          return getLong("wallpaper_instruct_time", 0L);
     }

     public void setWallpaperInstructTime(long time) {
          putLong("wallpaper_instruct_time", time);
     }

     public long getLastLaunchTime() {
          return getLong("last_launch_time", 0L);
     }

     public void setLastLaunchTime(long time) {
          putLong("last_launch_time", time);
     }

     public int getTodayLaunchCount() {
          return getInt("today_launch_count");
     }

     public void setTodayLaunchCount(int count) {
          putInt("today_launch_count", count);
     }

     public void setFirstLaunch(boolean first) {
          putBoolean("first_launch", first);
     }

     public boolean isPermissionDialogShown() {
          return getBoolean("permission_dialog_shown", false);
     }

     public void setPermissionDialogShown(boolean shown) {
          putBoolean("permission_dialog_shown", shown);
     }

     public void setMainShown(boolean shown) {
          putBoolean("main_shown", shown);
     }

     public boolean isFeatureEnabled() {
          return getBoolean("feature_enabled", false);
     }

     public boolean isFeatureAvailable() {
          return getBoolean("feature_available", false);
     }

     public boolean isFeatureActivated() {
          return getBoolean("feature_activated", false);
     }

     public void setFeatureActivated(boolean activated) {
          putBoolean("feature_activated", activated);
     }

     public boolean isTempUnitCelsius() {
          return getBoolean("temp_unit_celsius", true);
     }

     public void setTempUnitCelsius(boolean celsius) {
          putBoolean("temp_unit_celsius", celsius);
     }

     public boolean isCelsius() {
          // Alias for isTempUnitCelsius, which defaults to true when "temp_unit_celsius" is unset.
          return isTempUnitCelsius();
     }

     public boolean isFlashlightOn() {
          return getBoolean("flashlight_on", false);
     }

     public void setFlashlightOn(boolean on) {
          putBoolean("flashlight_on", on);
     }

     public void setAutoFlag(boolean flag) {
          putBoolean("auto_flag", flag);
     }

     public boolean isOrganic() {
          // Reads the "auto_flag" key that setAutoFlag writes, and defaults to true when it is
          // unset.
          return getBoolean("auto_flag", true);
     }

     public void markLaunch() {
          // Stores the current time under "news_launch_time" on every call. markRefresh does the
          // same under "news_refresh_time".
          putLong("news_launch_time", System.currentTimeMillis());
     }

     public void markRefresh() {
          putLong("news_refresh_time", System.currentTimeMillis());
     }

     public void markVisit() {
          // Reads "news_visit_count" through getInt, which gives 0 when unset, and stores it plus
          // 1.
          putInt("news_visit_count", getInt("news_visit_count") + 1);
     }

     public void markFirstRun() {
          // Delegates to setFirstRunTimeIfUnset, so only the first call records a time and
          // repeated calls keep the original value.
          setFirstRunTimeIfUnset();
     }
}
