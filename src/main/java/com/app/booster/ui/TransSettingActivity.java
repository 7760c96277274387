/*
 * Starts an activity for an intent with a decoded action, prints and ignores any failure such as
 * no matching activity, and always finishes itself.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.core.StringDecoder;

public class TransSettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        finish();
    }
}
