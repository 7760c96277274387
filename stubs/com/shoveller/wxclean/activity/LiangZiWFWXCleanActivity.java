// Stand-in for the wxclean module's WeChat junk clean screen (com.shoveller.wxclean.activity), which is not
// served: a plain page saying what it stands for.
package com.shoveller.wxclean.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LiangZiWFWXCleanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("WeChat junk clean (the wxclean module is not part of this build)");
        setContentView(text);
    }
}
