/*
 * Builds the app's custom notification and keeps a keyed cache of StatusBarNotification objects.
 * The cache is a static concurrent map whose keys come from buildNotificationKey, and its put, get
 * and remove calls ignore blank keys. buildNotification inflates a RemoteViews layout and picks
 * which slot shows. It wires each button to a PendingIntent that opens the splash activity
 * carrying the real target intent as an extra. On Android 8.0 and later it also registers the
 * channel the builder names. Posting the result is left to the caller.
 */
package app.core;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFBatterySaverActivity;
import com.app.booster.activity.LiangZiWFCleanActivity;
import com.app.booster.activity.LiangZiWFCpuCoolActivity;
import com.app.booster.activity.LiangZiWFMainActivity;
import com.app.booster.activity.LiangZiWFMemBoostActivity;
import com.app.booster.activity.LiangZiWFPingFuncActivity;
import com.app.booster.activity.LiangZiWFSecurityScanActivity;
import com.app.booster.activity.LiangZiWFSplashActivity;
import com.app.booster.activity.LiangZiWFWifiDetectActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.service.FlashLightService;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Iterator;
import java.util.List;

public class NotificationHelper {
    /**
     * Request codes for the PendingIntents built below. Every button opens the same splash
     * activity, and Android ignores extras when matching PendingIntents, so each button needs its
     * own code. With a shared code, FLAG_UPDATE_CURRENT would overwrite one button's target with
     * another's.
     */
    private static final int REQUEST_MAIN = 5000;
    private static final int REQUEST_SHORT_VIDEO = 5001;
    private static final int REQUEST_BOOST = 5002;
    private static final int REQUEST_CLEAN = 5003;
    private static final int REQUEST_CPU_COOL = 5004;
    private static final int REQUEST_BATTERY = 5005;
    private static final int REQUEST_SPARE_6 = 5006;
    private static final  int REQUEST_NETWORK = 5007;
    private static final int REQUEST_SPARE_8 = 5008;
    private static final int REQUEST_SPARE_9 = 5009;
    private static final int REQUEST_SPARE_10 = 5010;
    private static final int REQUEST_SPARE_11 = 5011;
    private static final int REQUEST_SPARE_12 = 5012;
    private static final int REQUEST_WIFI = 5013;
    private static final int REQUEST_PING = 5014;

    public static final int LEVEL_MAX = 100;
    public static final int NOTIFICATION_ID_BOOST = 10086;
    public static final int NOTIFICATION_ID_SCAN = 10087;
    public static final int NOTIFICATION_ID_CLEAN = 10088;
    public static final int NOTIFICATION_ID_EXTRA = 10089;
    private static final String TAG = NotificationHelper.class.getSimpleName();

    public static final String PREF_BATTERY = StringDecoder.decode("");
    public static final String NOTIFICATION_SERVICE = StringDecoder.decode("");
    public static final String PREF_FLASHLIGHT = StringDecoder.decode("");
    public static int notificationLimit = 100;

    private static final String CHANNEL_ID = StringDecoder.decode("");
    private static final String PREF_MEMORY = StringDecoder.decode("");
    private static final String CHANNEL_NAME = StringDecoder.decode("");
    private static final String PREF_CLEAN = StringDecoder.decode("");

    public static final String PREF_NETWORK = StringDecoder.decode("");
    public static final String PREF_WIFI = StringDecoder.decode("");
    public static final String PREF_CPU = StringDecoder.decode("");
    public static final String PREF_SCAN = StringDecoder.decode("");
    public static final String PREF_SECURITY = StringDecoder.decode("");
    public static final String ACTION_SUFFIX = StringDecoder.decode("");
    public static final String PREF_PING = StringDecoder.decode("");
    private static final String PREF_SHORT_VIDEO = StringDecoder.decode("");

    /**
     * Static cache shared by all callers and threads. ConcurrentHashMap rejects null keys and
     * values, which is why every accessor checks its inputs first.
     */
    private static final ConcurrentHashMap<String, StatusBarNotification> notificationMap = new ConcurrentHashMap<>();

    /**
     * 从缓存中删除某个通知
     */
    public static boolean removeNotification(String key) {
        // TextUtils.isEmpty also catches null. A null key would throw inside ConcurrentHashMap, so
        // blank keys report false instead.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // True only when an entry was present and has now been removed.
        return notificationMap.remove(key) != null;
    }

    /**
     * Drops every cached notification at once.
     */
    public static void clearNotifications() {
        notificationMap.clear();
    }

    /**
     * Joins the two package names, the id and postTime as decimal text, in that order, with a
     * decoded separator. It then hashes the joined text with StringHasher, so the same four values
     * always produce the same key.
     */
    public static String buildNotificationKey(String packageName, String packageName2, String id, long postTime) {
        String origin = TextUtils.join(StringDecoder.decode(""),
                new String[]{packageName, packageName2, id, String.valueOf(postTime)});
        return StringHasher.hash(origin);
    }

    /**
     * 通过key获得对应的通知信息
     */
    @Nullable
    public static StatusBarNotification getNotification(String key) {
        // Blank keys return null without touching the map, since a null lookup key would throw.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return notificationMap.get(key);
    }

    /**
     * 存入通知到缓存
     */
    public static void putNotification(String key, StatusBarNotification statusBarNotification) {
        // Blank keys and null notifications are ignored without error. An existing entry under the
        // same key is replaced.
        if (TextUtils.isEmpty(key) || statusBarNotification == null) {
            return;
        }

        notificationMap.put(key, statusBarNotification);
    }

    /**
     * Each call creates fresh RemoteViews and PendingIntents, so state such as the flashlight
     * preference shows up only when the notification is rebuilt and posted again.
     */
    public static NotificationCompat.Builder buildNotification(Context context) {
        RemoteViews rvSmall = new RemoteViews(context.getPackageName(), R.layout.boost_notification_layout);
        List<String> dataList = RiskPolicyConfig.getInstance().getItems();
        // The short-video and battery buttons share the layout, and exactly one of them is
        // visible. Short video needs shouldUseOrganConfig to be false, the risk policy to be
        // enabled, and its item list to contain the decoded entry. If any test fails, the battery
        // button shows.
        if(!BoostApplication.shouldUseOrganConfig() && RiskPolicyConfig.getInstance().isEnabled() &&
                !dataList.isEmpty() && dataList .contains(StringDecoder.decode(""))) {
            rvSmall.setViewVisibility(R.id.boost_notification_battery_page, View.GONE);
            rvSmall.setViewVisibility(R.id.boost_notification_short_video, View.VISIBLE);
        } else {
            rvSmall.setViewVisibility(R.id.boost_notification_short_video, View.GONE);
            rvSmall.setViewVisibility(R.id.boost_notification_battery_page, View.VISIBLE);
        }
        // The icon reflects the stored flashlight state at build time.
        if (AppPrefs.getInstance().isFlashlightOn()) {
            rvSmall.setImageViewResource(R.id.boost_notification_flashlight_page_image, R.drawable.flashlight_on);
        } else {
            rvSmall.setImageViewResource(R.id.boost_notification_flashlight_page_image, R.drawable.flashlight_off);
        }
        Bitmap bmpSpeedometer = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpSpeedometer);
        PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        Paint rectPaint = new Paint();
        rectPaint.setStrokeWidth(1);
        rectPaint.setAntiAlias(true);
        //获取系统服务类
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        //创建用于保存系统内存的类
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        //获取系统的内存
        am.getMemoryInfo(info);

        int boostGreen = context.getResources().getColor(R.color.notification_boost_img_green);

        String mainAction = StringDecoder.decode("");
        String mainCategory = StringDecoder.decode("");
        Intent intent = new Intent();
        intent.setAction(mainAction);
        intent.addCategory(mainCategory);
        intent.setPackage(context.getPackageName());
        // Looks up activities matching the decoded action and category, limited to this app's own
        // package by setPackage.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo mainLauncher = null;
        // Keeps only the first match. With no match, the launcher package stays this app's own and
        // the class name stays blank.
        for(ResolveInfo ri : resolveInfos){
            mainLauncher =ri;
            break;
        }

        String myPkgName = context.getPackageName();
        String launcherPkgName = myPkgName;
        String launcherClsName = "";
        if (mainLauncher != null) {
            ActivityInfo ai = mainLauncher.activityInfo;
            launcherPkgName = ai.packageName;
            launcherClsName = ai.name;
        }

        // 通知栏点击处理
        Intent notificationIntent = new Intent(context, LiangZiWFSplashActivity.class);
        Intent mainIntent = new Intent(context, LiangZiWFMainActivity.class);
        // The action is this package's name followed by ACTION_SUFFIX, so it is specific to the
        // installed package.
        mainIntent.setAction(context.getPackageName() + ACTION_SUFFIX);
        // The real destination travels as a Parcelable extra, while the activity the PendingIntent
        // starts is the splash activity.
        notificationIntent.putExtra(StringDecoder.decode(""), mainIntent);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent rather
        // than keeping the old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                REQUEST_MAIN, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 短视频处理
        Intent splashIntent = new Intent(context, LiangZiWFSplashActivity.class);
        Intent targetIntent = new Intent(context, LiangZiWFMainActivity.class);
        targetIntent.setAction(context.getPackageName() + ACTION_SUFFIX);
        splashIntent.putExtra(StringDecoder.decode(""), targetIntent);
        // Same destination as the content intent but under REQUEST_SHORT_VIDEO, so the two
        // PendingIntents stay separate.
        rvSmall.setOnClickPendingIntent(R.id.boost_notification_short_video,
                PendingIntent.getActivity(context, REQUEST_SHORT_VIDEO, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Each block from here repeats one pattern. A splash intent carries the feature activity's
        // intent and is attached to one button under its own request code.
        Intent boostIntent = new Intent(context, LiangZiWFSplashActivity.class);
        Intent boostIntent_ = new Intent(context, LiangZiWFMemBoostActivity.class);
        boostIntent.putExtra(StringDecoder.decode(""), boostIntent_);
        rvSmall.setOnClickPendingIntent(R.id.boost_notification_boost_page,
                PendingIntent.getActivity(context, REQUEST_BOOST, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent cleanIntent = new Intent(context, LiangZiWFSplashActivity.class);
        Intent cleanIntent_ = new Intent(context, LiangZiWFCleanActivity.class);
        cleanIntent.putExtra(StringDecoder.decode(""), cleanIntent_);
        rvSmall.setOnClickPendingIntent(R.id.boost_notification_clean_page,
                PendingIntent.getActivity(context, REQUEST_CLEAN, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent cpuIntent = new Intent(context, LiangZiWFSplashActivity.class);
        Intent cpuIntent_ = new Intent(context, LiangZiWFCpuCoolActivity.class);
        cpuIntent.putExtra(StringDecoder.decode(""), cpuIntent_);
        rvSmall.setOnClickPendingIntent(R.id.boost_notification_cpucool_page,
                PendingIntent.getActivity(context, REQUEST_CPU_COOL, cpuIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent batteryIntent = new Intent(context, LiangZiWFSplashActivity.class);
        Intent batteryIntent_ = new Intent(context, LiangZiWFBatterySaverActivity.class);
        batteryIntent.putExtra(StringDecoder.decode(""), batteryIntent_);
        rvSmall.setOnClickPendingIntent(R.id.boost_notification_battery_page,
                PendingIntent.getActivity(context, REQUEST_BATTERY, batteryIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // The flashlight button starts FlashLightService directly. Service and activity
        // PendingIntents are matched separately, so request code 0 here does not clash with the
        // activity codes.
        rvSmall.setOnClickPendingIntent(R.id.boost_notification_flashlight_page,
                PendingIntent.getService(context, 0, new Intent(context, FlashLightService.class),
                        PendingIntent.FLAG_UPDATE_CURRENT));

        Intent networkBoostIntent = new Intent(context, LiangZiWFSplashActivity.class);
        Intent boostNetworkIntent = new Intent(context, LiangZiWFSecurityScanActivity.class);
        // Rect is Parcelable, so this 90 by 90 rectangle can travel as an extra to the security
        // scan activity.
        Rect rt = new Rect(0, 0, 90, 90);
        boostNetworkIntent.putExtra(StringDecoder.decode(""), rt);
        networkBoostIntent.putExtra(StringDecoder.decode(""), boostNetworkIntent);
        rvSmall.setOnClickPendingIntent(R.id.boost_otification_network,
                PendingIntent.getActivity(context, REQUEST_NETWORK, networkBoostIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent wifiBoostIntent = new Intent(context, LiangZiWFSplashActivity.class);
        Intent boostWifiIntent = new Intent(context, LiangZiWFWifiDetectActivity.class);
        wifiBoostIntent.putExtra(StringDecoder.decode(""), boostWifiIntent);
        rvSmall.setOnClickPendingIntent(R.id.boost_notification_self_wifi,
                PendingIntent.getActivity(context, REQUEST_WIFI, wifiBoostIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent pingBoostIntent = new Intent(context, LiangZiWFSplashActivity.class);
        Intent boostPingIntent = new Intent(context, LiangZiWFPingFuncActivity.class);
        pingBoostIntent.putExtra(StringDecoder.decode(""), boostPingIntent);
        rvSmall.setOnClickPendingIntent(R.id.boost_notification_ping_wifi,
                PendingIntent.getActivity(context, REQUEST_PING, pingBoostIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        //构造Notification builder
        String packageName = CHANNEL_ID;
        // VISIBILITY_SECRET hides the notification on the lock screen. setAutoCancel(false) keeps
        // it after a tap, and setOngoing(false) still lets the user swipe it away. PRIORITY_MAX
        // only ranks it below Android 8.0, because from 8.0 on the channel's IMPORTANCE_LOW
        // governs instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, packageName)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setContent(rvSmall)
                .setContentIntent(contentIntent)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setAutoCancel(false)
                .setOngoing(false)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // Obtained through the decoded service name and used only to register the channel on
        // Android 8.0 and later.
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(NOTIFICATION_SERVICE);

        //从android 8.0以后 需要创建通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel ID has to match the one given to the builder, which is why both use
            // packageName. Creating a channel that already exists does not duplicate it.
            NotificationChannel notificationChannel = new NotificationChannel(packageName, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return builder;
    }
}
