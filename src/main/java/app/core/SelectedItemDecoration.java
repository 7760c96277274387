package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A 4dp gap between the pictures of the detail screen's strip. */
public class SelectedItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int gap = (int) (2 * view.getResources().getDisplayMetrics().density);
        outRect.set(gap, 0, gap, 0);
    }
}
