/*
 * Notification listener that, while notification cleaning is enabled, intercepts clearable
 * notifications from other launchable apps, cancels them and keeps a record of each. Title and
 * content come from the notification extras; when both are empty it pulls text from the content
 * RemoteViews by reflection, or else inflates that layout in the posting app's context and walks
 * its TextViews, and then the longest strings are used. Each accepted notification is cancelled,
 * stored in NotificationHelper and EventStore, added as JSON to the record set in AppPrefs, and
 * announced by a broadcast to this package with the number of stored events. Any exception is
 * reported to CrashReporter and ends processing of that notification, possibly after it was
 * already cancelled.
 */
package com.app.booster.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.core.AppPrefs;
import app.core.CrashReporter;
import app.core.EventStore;
import app.core.NotificationHelper;
import app.core.StringDecryptor;

import org.json.JSONObject;

public class NotificationMonitor extends NotificationListenerService {
    private static final String logTag = NotificationMonitor.class.getSimpleName();
    public static final String notificationAction = StringDecryptor.decrypt("");


    // Reads the texts (and one formatted time) out of the content view's parcelled actions
    private static String extractText(Notification n, List<String> text_collection) {
        RemoteViews views = n.contentView;
        String tag = null;
        if (views != null && text_collection != null) {
            try {
                // Reads a private field of the RemoteViews by reflection to get its list of
                // recorded actions; a missing field or a different type is caught below and only
                // reported.
                Field fieldId = views.getClass().getDeclaredField(StringDecryptor.decrypt(""));
                fieldId.setAccessible(true);
                SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decrypt(""));
                ArrayList<Parcelable> actions = (ArrayList<Parcelable>) fieldId.get(views);
                for (Parcelable p : actions) {
                    // Each action is written into a fresh Parcel and rewound so its fields can be
                    // read back in the order the action wrote them.
                    Parcel parcel = Parcel.obtain();
                    p.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);

                    // Skips the leading int, then reads a method name and a value type; type 10 is
                    // read as a CharSequence and added to the list, and type 5 as a long formatted
                    // as a date, kept only for the first such action.
                    parcel.readInt();
                    String methodName = parcel.readString();
                    int type = parcel.readInt();
                    if (StringDecryptor.decrypt("").equals(methodName)
                            && type == 10) {
                        CharSequence cs = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
                        String msgText = cs.toString().trim();
                        text_collection.add(msgText);
                    } else if (StringDecryptor.decrypt("").equals(methodName)
                            && type == 5 && TextUtils.isEmpty(tag)) {
                        tag = format.format(new Date(parcel.readLong()));
                    }
                    parcel.recycle();
                }
            } catch (RuntimeException e) {
                CrashReporter.getInstance().report(e);
            } catch (Exception e) {
                CrashReporter.getInstance().report(e);
            }
        }
        return tag;
    }

    /**
     * Orders strings by length, shortest first; the sort below swaps the arguments to put the
     * longest first.
     */
    public static int compareByLength(String o1, String o2) {
        return Integer.compare(o1.length(), o2.length());
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);
        try {
            // Filters run in this order: cleaning switched off, package excluded by the user, this
            // app itself, one fixed package, and notifications the user could not swipe away; each
            // one leaves the notification untouched.
            Set<String> excludedPackages = AppPrefs.getInstance().getExcludedPackages();
            String pkg = sbn.getPackageName();
            if (!AppPrefs.getInstance().isNotificationCleanEnabled()) {
                return;
            }

            if (excludedPackages.contains(pkg)) {
                return;
            }

            if (pkg.equals(getPackageName())) {
                return;
            }

            if (StringDecryptor.decrypt("").equalsIgnoreCase(sbn.getPackageName())) {
                return;
            }

            if (!sbn.isClearable()) {
                return;
            }

            Notification info = sbn.getNotification();
            CharSequence tickerText = info.tickerText;
            String category = info.category;

            Bundle b = info.extras;
            String title = b.getString(StringDecryptor.decrypt(""), "");
            String content = b.getString(StringDecryptor.decrypt(""), "");


            List<String> text_collection = new ArrayList<>();

            // The layout fallback runs only when extras carry neither title nor content, and
            // inflation is tried only when the reflective read found nothing.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                extractText(info, text_collection);
                try {
                    if (text_collection.isEmpty()) {
                        RemoteViews contentView = info.contentView;
                        if (contentView != null) {
                            int layoutId = contentView.getLayoutId();
                            // 使用外部应用的Context
                            Context pac = createPackageContext(contentView.getPackage(),
                                    CONTEXT_IGNORE_SECURITY);
                            LayoutInflater inflater = LayoutInflater.from(pac);
                            View v = inflater.inflate(layoutId, null, false);
                            if (v instanceof ViewGroup) {
                                ViewGroup item = (ViewGroup) v;
                                // Breadth-first walk of the inflated view tree; TextView texts are
                                // collected and nested ViewGroups are queued for later.
                                LinkedList<ViewGroup> queue = new LinkedList<>();
                                queue.add(item);
                                while (!queue.isEmpty()) {
                                    item = queue.poll();
                                    if (item == null) {
                                        break;
                                    }
                                    int childCount = item.getChildCount();
                                    for (int i = 0; i < childCount; ++i) {
                                        View child = item.getChildAt(i);
                                        if (child instanceof TextView) {
                                            CharSequence text = ((TextView) child).getText();
                                            if (text != null) {
                                                text_collection.add(text.toString());
                                            }
                                        } else if (child instanceof ViewGroup) {
                                            queue.add((ViewGroup) child);
                                        }
                                    }
                                }
                            } else if (v instanceof TextView) {
                                CharSequence text = ((TextView) v).getText();
                                if (text != null) {
                                    text_collection.add(text.toString());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    CrashReporter.getInstance().report(e);
                }
            }

            if (!text_collection.isEmpty()) {
                // Longest string becomes the content and the second longest the title; for example
                // "Hi" and "You have 3 new messages" give content "You have 3 new messages" and
                // title "Hi". A single string fills only the content, leaving the title to the
                // ticker fallback.
                Collections.sort(text_collection, (o1, o2) -> compareByLength(o2, o1));

                content = text_collection.get(0);
                if (text_collection.size() > 1) {
                    title = text_collection.get(1);
                }
            }

            if (TextUtils.isEmpty(title)) {
                title = TextUtils.isEmpty(info.tickerText) ? "" : info.tickerText.toString();
            }

            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                return;
            }
            Set<String> allNotificationStrings =
                    (Set<String>) ((HashSet<String>) AppPrefs.getInstance().getNotificationRecords()).clone();
            // The JSON record is built here but added to the set only after every check below has
            // passed.
            JSONObject jo = new JSONObject();
            jo.put(StringDecryptor.decrypt(""), pkg);
            jo.put(StringDecryptor.decrypt(""), title);
            jo.put(StringDecryptor.decrypt(""), content);
            jo.put(StringDecryptor.decrypt(""), sbn.getPostTime());


            // A notification with content but no title passes the check above and is dropped here.
            if (TextUtils.isEmpty(title)) {
                return;
            }

            if (title.equals(StringDecryptor.decrypt(""))) {
                return;
            }

            if (TextUtils.isEmpty(content)) {
                content = "";
            }

            PackageManager packageManager = getPackageManager();
            // Only apps with a launcher entry are cleaned, so packages without one keep their
            // notifications.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(pkg);
            if (launchIntent == null) {
                return;
            }


            // 取消Notification
            cancelNotificationCompat(sbn);
            // Key built from package, title, content and post time, under which the original
            // StatusBarNotification is kept by NotificationHelper.
            String notificationId = NotificationHelper.buildNotificationKey(pkg, title, content, sbn.getPostTime());
            NotificationHelper.putNotification(notificationId, sbn);

            EventStore eventStore = EventStore.getInstance(this);
            eventStore.insert(sbn.getId(), pkg, title, content, sbn.getPostTime());

            allNotificationStrings.add(jo.toString());


            // The whole copied set is written back, so every accepted notification grows the
            // stored records by one entry.
            AppPrefs.getInstance().setNotificationRecords(allNotificationStrings);

            Intent intent = new Intent();
            intent.setAction(notificationAction);
            // Limiting the broadcast to this package keeps it inside the app; the extra holds the
            // count of all events in EventStore, not only this one.
            intent.setPackage(getPackageName());
            intent.putExtra(StringDecryptor.decrypt(""), eventStore.queryAll().size());
            sendBroadcast(intent);
        } catch (Exception e) {
            CrashReporter.getInstance().report(e);
        }
    }

    /**
     * From API 21 a notification is cancelled by its key; older releases need the package, tag and
     * id triple.
     */
    public void cancelNotificationCompat(StatusBarNotification info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelNotification(info.getKey());
        } else {
            cancelNotification(info.getPackageName(), info.getTag(), info.getId());
        }
    }
}
