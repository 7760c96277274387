/*
 * Pulls a JSON ad payload out of a native ad adapter by reading a chain of private fields through
 * reflection, then hands the payload to RippedAdParser. Only NativeUnifiedADDataAdapter instances
 * are handled. Any other input, a null link in the chain or a failed lookup yields null, and
 * exceptions are logged.
 */
package app.core;

import com.fun.ad.sdk.internal.api.config.Ssp;
import com.fun.ad.sdk.internal.api.ripper.BaseAdRipper;
import com.fun.ad.sdk.internal.api.ripper.RippedAd;
import com.fun.ad.sdk.internal.api.utils.LogPrinter;
import com.qq.e.ads.nativ.NativeUnifiedADDataAdapter;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class GdtNativeAdRipper extends BaseAdRipper {

    public GdtNativeAdRipper(Ssp.Pid pid) {
        super(pid);
    }

    @Override
    public RippedAd getRippedAdInternal(Object o) {
        RippedAd rippedAd = null;
        if (o == null) return rippedAd;
        try {
            JSONObject dataObject = null;
            // 广点通原生广告
            if (o instanceof NativeUnifiedADDataAdapter) {
                NativeUnifiedADDataAdapter dataAdapter = (NativeUnifiedADDataAdapter) o;
                // Each step reads a declared field on the runtime class of the previous object, so
                // the names must match those classes exactly. A missing field throws and lands in
                // the catch block.
                Field adField = dataAdapter.getClass().getDeclaredField("a");
                adField.setAccessible(true);
                Object adObject = adField.get(dataAdapter);
                if (adObject == null) return rippedAd;

                Field ncaField = adObject.getClass().getDeclaredField("d");
                ncaField.setAccessible(true);
                Object ncaObject = ncaField.get(adObject);
                if (ncaObject == null) return rippedAd;

                // This field is declared on the superclass, so it is looked up there rather than
                // on the runtime class.
                Field dataField = ncaObject.getClass().getSuperclass().getDeclaredField("L");
                if (dataField == null) return rippedAd;
                dataField.setAccessible(true);
                Object data = dataField.get(ncaObject);
                // Anything other than a JSONObject, null included, ends here with null.
                if (!(data instanceof JSONObject)) return rippedAd;
                dataObject = (JSONObject) data;
                return RippedAdParser.parse(dataObject);
            }
        } catch (Exception e) {
            LogPrinter.e(e);
        }
        return rippedAd;
    }
}
