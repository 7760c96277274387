/*
 * Follows a push message through the app under Robolectric. Its JSON is parsed into a UMessage,
 * handed by UmengNotificationService to MyUMNotificationService, posted as a notification whose
 * tap and delete intents are checked, and finally opened from the vendor click screen into a web
 * page. The helpers are used in a fixed order: the test registers the notification manager before
 * it starts the display service. MyUMNotificationService.pendingMessage is static state shared
 * across tests and cleared in setUp. Several tests poll with short sleeps and main-looper idles
 * because the work they wait for is not recorded at once.
 */
package com.app.booster.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFMipushTestActivity;
import com.app.booster.activity.LiangZiWFMyPushWebActivity;
import com.app.booster.activity.LiangZiWFWebViewActivity;
import com.app.booster.receiver.UMPushNotificationBroadcast;
import com.app.booster.service.MyUMNotificationService;
import com.app.booster.service.UmengNotificationService;
import com.app.booster.ui.WebViewActivity;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Push messages: the stand-in push service hands the message to UmengNotificationService, which starts
 * MyUMNotificationService. That service looks the notification manager up under a hidden name, so as
 * built it stops there; with the test naming the manager under that name the notification is posted,
 * and its tap broadcast carries only the action code (the message travels under the same hidden key).
 * The vendor-channel click screen opens the message's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * The message fields sit under "body" and no "img" is given, so messageJsonIsRead can check
     * what an absent image becomes.
     */
    static final String JSON = "{\"body\":{\"title\":\"Weekly tips\",\"text\":\"Free up space\","
            + "\"ticker\":\"tips\",\"url\":\"https://example.com/tips\"}}";

    private Application app;

    @Before
    public void setUp() {
        // shadowOf(app) later records the services and activities started from this application.
        app = RuntimeEnvironment.getApplication();
        // The field is static and outlives a single test, so it is cleared here;
        // displayStopsAtTheHiddenNotificationServiceName then reads only the value its own run
        // stored.
        MyUMNotificationService.pendingMessage = null;
    }

    @Test
    public void messageJsonIsRead() throws Exception {
        UMessage msg = new UMessage(new JSONObject(JSON));
        assertEquals("Weekly tips", msg.title);
        assertEquals("Free up space", msg.text);
        assertEquals("https://example.com/tips", msg.url);
        // An absent "img" comes back as an empty string, not null.
        assertEquals("", msg.img);
    }

    /**
     * Returns the intent that UmengNotificationService started, after asserting that it targets
     * MyUMNotificationService and carries the JSON unchanged.
     */
    private Intent pushToDisplayService() throws InterruptedException {
        // The JSON goes under the same "" key the services read.
        Intent push = new Intent().putExtra("", JSON);
        Robolectric.buildService(UmengNotificationService.class, push).create().startCommand(0, 1);
        Intent started = null;
        // Polls at most 200 times at 10 ms, about two seconds, and stops as soon as a started
        // service has been recorded.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(MyUMNotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals(JSON, started.getStringExtra(""));
        return started;
    }

    /**
     * Registers Robolectric's own notification manager on the base context under the name "", so
     * the display service's lookup returns it. It returns that same manager so the test can
     * inspect what was posted.
     */
    private NotificationManager managerUnderTheHiddenName() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("", manager);
        return manager;
    }

    /**
     * Scans every notification the shadow manager holds and matches on EXTRA_TITLE. It returns
     * null when nothing matches, which lets callers use it as a polling condition.
     */
    private static Notification find(NotificationManager manager, String title) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void displayStopsAtTheHiddenNotificationServiceName() throws Exception {
        Intent started = pushToDisplayService();
        // No manager is registered under "" in this test, so startCommand ends in the
        // NullPointerException.
        assertThrows(NullPointerException.class,
                () -> Robolectric.buildService(MyUMNotificationService.class, started).create().startCommand(0, 2));
        // The message was already parsed and stored in the static field before the throw.
        assertEquals("Weekly tips", MyUMNotificationService.pendingMessage.title);
    }

    @Test
    public void withTheManagerUnderTheHiddenNameTheMessageIsPostedAndItsTapCarriesOnlyTheCode() throws Exception {
        // The manager is registered before the service starts, so the lookup during startCommand
        // finds it.
        NotificationManager manager = managerUnderTheHiddenName();
        Robolectric.buildService(MyUMNotificationService.class, pushToDisplayService()).create().startCommand(0, 2);

        Notification posted = find(manager, "Weekly tips");
        assertNotNull(posted);
        assertEquals("Free up space", posted.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the Intent held by the PendingIntent, so its target and extras
        // can be read.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(UMPushNotificationBroadcast.class.getName(), tap.getComponent().getClassName());
        // The tap carries action code 10 and the delete carries 11, both under the "" key; -1
        // would mean the extra is missing.
        assertEquals(10, tap.getIntExtra("", -1));
        assertEquals(11, shadowOf(posted.deleteIntent).getSavedIntent().getIntExtra("", -1));

        // The click count is taken before and after the broadcast. Because the broadcast gets only
        // the code, it records no click and starts no activity.
        int clicks = UTrack.getInstance(app).clicked.size();
        new UMPushNotificationBroadcast().onReceive(app, tap);
        assertEquals(clicks, UTrack.getInstance(app).clicked.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void messageImageIsLoadedThroughGlideBeforeThePost() throws Exception {
        // Writes a real 8x8 PNG into the cache directory so the message's image path points to a
        // readable file.
        File png = new File(app.getCacheDir(), "news.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NotificationManager manager = managerUnderTheHiddenName();
        Intent start = new Intent(app, MyUMNotificationService.class)
                .putExtra("", "{\"title\":\"Pic\",\"img\":\"" + png.getAbsolutePath() + "\"}");
        Robolectric.buildService(MyUMNotificationService.class, start).create().startCommand(0, 1);
        // Polls up to 300 times, 10 ms each, and idles the main looper on every pass because the
        // post only happens after the image load is delivered there.
        for (int i = 0; i < 300 && find(manager, "Pic") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(find(manager, "Pic"));
    }

    @Test
    public void vendorClickOpensTheMessagePage() throws Exception {
        // The click intent carries the whole message JSON under "", as the vendor channel would
        // deliver it.
        Intent click = new Intent(app, LiangZiWFMipushTestActivity.class).putExtra("", JSON);
        LiangZiWFMipushTestActivity screen = Robolectric.buildActivity(LiangZiWFMipushTestActivity.class, click)
                .setup().get();
        Intent page = null;
        // The page is started only after looper work, so each pass idles the main looper before it
        // reads the screen's next started activity.
        for (int i = 0; i < 200 && page == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(page);
        // The click screen shows the raw JSON and finishes itself once it has started the page.
        assertEquals(JSON, ((TextView) screen.findViewById(R.id.mipushTextView)).getText().toString());
        assertTrue(screen.isFinishing());
        assertEquals(LiangZiWFMyPushWebActivity.class.getName(), page.getComponent().getClassName());

        // The web page is built from the exact intent the click screen started, so the URL and
        // title it shows come from the message.
        LiangZiWFMyPushWebActivity web = Robolectric.buildActivity(LiangZiWFMyPushWebActivity.class, page)
                .setup().get();
        assertEquals("https://example.com/tips", shadowOf(web.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Weekly tips", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        // The back button finishes the page.
        web.findViewById(R.id.back_btn).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageStartsFromAnyContext() {
        // An application context has no task of its own, so the helper must add
        // FLAG_ACTIVITY_NEW_TASK; the assertion below checks that flag.
        WebViewActivity.startWebViewActivity(app, "Privacy", "https://example.com/privacy");
        Intent page = shadowOf(app).getNextStartedActivity();
        // WebViewActivity.startWebViewActivity targets LiangZiWFWebViewActivity.
        assertEquals(LiangZiWFWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        LiangZiWFWebViewActivity web = Robolectric.buildActivity(LiangZiWFWebViewActivity.class, page).setup().get();
        assertEquals("https://example.com/privacy",
                shadowOf(web.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
