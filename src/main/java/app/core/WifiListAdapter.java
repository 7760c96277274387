/*
 * Binds a caller-owned list of WifiItem objects, one row per element inflated from item_wifi,
 * showing the SSID, level and state. Each bind sets a click listener that passes the view, the
 * row's current adapter position and the bound item to the optional listener. The list reference
 * is kept rather than copied, so after changing it the caller must call the adapter's notify
 * methods.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.util.List;

/** The nearby Wi-Fi rows of the home tab: name, signal level and state; a tap reports the row. */
public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object item);
    }

    private final Context context;
    private final List<WifiItem> items;
    /**
     * May be null, in which case clicks are ignored. It is read at click time, so a listener set
     * after binding still receives clicks.
     */
    private OnItemClickListener listener;

    public WifiListAdapter(Context context, List<WifiItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wifi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WifiItem item = items.get(position);
        holder.name.setText(item.getSsid());
        holder.level.setText(item.getLevel());
        holder.state.setText(item.getState());
        // The position is read with getAdapterPosition at tap time, so it can differ from the
        // bound position if rows moved, and it is -1 while the row is being removed. The item
        // passed is the one bound here.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView level;
        final TextView state;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.wifi_item_name);
            level = view.findViewById(R.id.wifi_item_level);
            state = view.findViewById(R.id.wifi_item_state);
        }
    }
}
