/*
 * Adapter that shows each drawable of the given list as one square ImageView cell; the list is
 * kept by reference, so it shows the caller's later changes once they notify the adapter.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.util.List;

/** The grid of app icons shown while the antivirus scan checks the installed apps. */
public class AntivirusIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Drawable> icons;

    public AntivirusIconAdapter(Context context, List<Drawable> icons) {
        this.context = context;
        this.icons = icons;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Width and height both come from one dimension, so every cell is square.
        int size = context.getResources().getDimensionPixelSize(R.dimen.antivirus_icon_size);
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it keeps
        // no fields, and binding casts itemView back to ImageView.
        return new RecyclerView.ViewHolder(icon) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(icons.get(position));
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size.
        return icons.size();
    }
}
