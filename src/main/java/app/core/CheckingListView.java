package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;

/** The rows (TextViews) of a checking_list: row i lights up while its check runs and then shows pass or fail. */
public class CheckingListView {
    private final ViewGroup list;

    public CheckingListView(View list) {
        this.list = (ViewGroup) list;
    }

    public void startItem(int index) {
        list.getChildAt(index).setAlpha(1f);
    }

    public void setItemChecking(int index) {
        startItem(index);
    }

    public void finishItem(int index, boolean passed) {
        TextView row = (TextView) list.getChildAt(index);
        row.setAlpha(1f);
        row.setActivated(passed);
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0, passed ? R.drawable.wifi_check_pass : R.drawable.wifi_check_fail, 0);
    }

    public void setItemResult(int index, boolean passed) {
        finishItem(index, passed);
    }
}
