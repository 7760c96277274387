/*
 * Adds device, app, locale, network and session query parameters, plus a signature over several of
 * them, to every request passing through an OkHttp chain, then continues the chain with the
 * rewritten URL. Screen size and operator are read once when the interceptor is built; everything
 * else is read on each request.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fun.mango.video.sdk.VideoSdk;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestParamsInterceptor implements Interceptor {

    /**
     * Captured once in the constructor, so later screen or operator changes are not reflected in
     * requests.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private String mOpId;

    public RequestParamsInterceptor() {
        mScreenWidth = ScreenInfo.getWidth();
        mScreenHeight = ScreenInfo.getHeight();
        mOpId = AppInfo2.getOperator(VideoSdk.getInstance().getContext());
    }

    /**
     * Falls back to "cn" when the default locale has no language; currentCountry likewise falls
     * back to "CN".
     */
    private String currentLanguage() {
        String lang = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(lang)) {
            lang = "cn";
        }
        return lang;
    }

    private String currentCountry() {
        String country = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(country)) {
            country = "CN";
        }
        return country;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Context ctx = VideoSdk.getInstance().getContext();

        // addQueryParameter appends, so a name already present in the URL is sent twice rather
        // than replaced.
        HttpUrl.Builder builder = original.url().newBuilder();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        String token = VideoSdk.getInstance().getToken();
        String pkgName = ctx.getPackageName();
        String versionName = AppInfo2.getVersionName(ctx);
        String lang = currentLanguage();
        // Read once so the ts parameter and the signed string carry the same value.
        String timestamp = System.currentTimeMillis() + "";

        builder.addQueryParameter("w", mScreenWidth + "");
        builder.addQueryParameter("h", mScreenHeight + "");
        builder.addQueryParameter("model", Build.MODEL);
        builder.addQueryParameter("vendor", Build.MANUFACTURER);
        builder.addQueryParameter("dpi", dm.densityDpi + "");
        builder.addQueryParameter("pkg", pkgName);
        builder.addQueryParameter("v", AppInfo2.getVersionCode(ctx) + "");
        builder.addQueryParameter("vn", versionName);
        // This parameter, like telecom, adid, imei, imeimd5 and mac below, is sent with an empty
        // value.
        builder.addQueryParameter("vs", "");
        builder.addQueryParameter("lc", "default");
        builder.addQueryParameter("lang", lang);

        builder.addQueryParameter("os", "android");
        // An empty operator id is replaced by "default_op".
        builder.addQueryParameter("op", !TextUtils.isEmpty(mOpId) ? mOpId : "default_op");
        // The locale parameter carries only the country code.
        builder.addQueryParameter("locale", currentCountry());

        builder.addQueryParameter("ntt", NetworkUtils.getNetworkType(ctx));
        builder.addQueryParameter("ts", timestamp);

        builder.addQueryParameter("telecom", "");
        builder.addQueryParameter("adid", "");

        builder.addQueryParameter("brand", Build.BRAND);

        builder.addQueryParameter("imei", "");
        builder.addQueryParameter("imeimd5", "");

        builder.addQueryParameter("mac", "");

        builder.addQueryParameter("tk", token);
        builder.addQueryParameter("udid", AppInfo2.getUdid());
        builder.addQueryParameter("isPaidUser", EventReporter.getInstance().isPaidUser() ? "true" : "false");
        builder.addQueryParameter("app_channel", VideoSdk.getInstance().getChannel());
        // The signed input is token, package name, version name, language and timestamp
        // concatenated in that order with a constant suffix; changing any of these values or their
        // order changes vc.
        String vc = token + pkgName + versionName + lang + timestamp + "YOUR_SIGN_SECRET";
        builder.addQueryParameter("vc", SignUtils.sign(vc));
        Request.Builder requestBuilder = original.newBuilder().url(builder.build());
        Request request = requestBuilder.build();
        // Only the URL differs from the original request; method, headers and body carry over
        // through newBuilder.
        return chain.proceed(request);
    }
}
