/*
 * Shows the SSID in a dialog and, when OK is pressed, reads the typed password and picks the
 * cipher from the stored capabilities string. It then hands a new configuration to
 * WifiUtils.connect and dismisses; cancel only dismisses.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.app.booster.R;

/** Asks for the password of a secured network and connects to it. */
public class WifiConnectDialog extends Dialog {
    private final String ssid;
    private final String capabilities;

    public WifiConnectDialog(Context context, int themeResId, String ssid, String capabilities) {
        super(context, themeResId);
        this.ssid = ssid;
        this.capabilities = capabilities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_connect);
        ((TextView) findViewById(R.id.wifi_connect_ssid)).setText(ssid);
        EditText password = findViewById(R.id.wifi_connect_password);
        findViewById(R.id.wifi_connect_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.wifi_connect_ok).setOnClickListener(v -> {
            // The cipher is worked out at tap time. For an open network, createConfiguration
            // ignores the typed password.
            WifiUtils.CipherType type = WifiUtils.getCipherType(capabilities);
            WifiUtils.connect(WifiUtils.createConfiguration(ssid, password.getText().toString(), type), getContext());
            dismiss();
        });
    }
}
