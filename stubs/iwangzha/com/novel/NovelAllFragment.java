// Stand-in for the novel SDK's story page (iwangzha.com.novel), which is not served: a plain page where a
// tap opens a next (empty) page, so going back has pages to go back through.
package iwangzha.com.novel;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class NovelAllFragment extends Fragment {
    private TextView page;
    private int depth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new TextView(inflater.getContext());
        page.setGravity(Gravity.CENTER);
        page.setOnClickListener(v -> show(depth + 1));
        show(0);
        return page;
    }

    private void show(int depth) {
        this.depth = depth;
        page.setText("Story " + depth);
    }

    /** Whether a page was opened from the first one. */
    public boolean canGoBack() {
        return depth > 0;
    }

    public void goBack() {
        if (canGoBack()) {
            show(depth - 1);
        }
    }
}
