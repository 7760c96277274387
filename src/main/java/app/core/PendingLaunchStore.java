package app.core;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;
import android.widget.ImageView;

import com.app.booster.app.BoostApplication;

import java.util.List;

/** The keep-alive live wallpaper: whether it is the phone's wallpaper, and the guide asking the user to set it. */
public class PendingLaunchStore {

    /** @return this app's live wallpaper service, or null when the app declares none */
    private static ComponentName ownWallpaper(Context context) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()), 0);
        return services.isEmpty() ? null : new ComponentName(context, services.get(0).serviceInfo.name);
    }

    /** @return true when the phone's live wallpaper is this app's */
    public static boolean isWallpaperSet() {
        Context context = BoostApplication.getInstance();
        ComponentName own = ownWallpaper(context);
        WallpaperInfo info = own == null ? null : WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && own.equals(info.getComponent());
    }

    /** The clean tab keeps its set-up shortcut until the wallpaper is set. */
    public static boolean isReady() {
        return isWallpaperSet();
    }

    /**
     * Shows the guide picture; OK opens the system's preview of this app's live wallpaper for result requestCode.
     * @return false when the app has no live wallpaper or it is set already
     */
    public static boolean showWallpaperGuide(Activity activity, int requestCode, Bitmap guide) {
        ComponentName own = ownWallpaper(activity);
        if (own == null || isWallpaperSet()) {
            return false;
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, own);
        ImageView image = new ImageView(activity);
        image.setImageBitmap(guide);
        new AlertDialogBuilder(activity).setView(image)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivityForResult(intent, requestCode))
                .setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }
}
