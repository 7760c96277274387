/*
 * Turns a list of DeviceItem rows into RecyclerView rows, each showing a title line and a detail
 * line. The adapter keeps its own copy of the rows: setData replaces them all and addItem inserts
 * one. onBindViewHolder picks one of three layouts of text: a native ad, this phone, or another
 * device.
 */
package app.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of the devices on the Wi-Fi: name (this phone's model, or the IP) and MAC; an ad row shows its title. */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {
    private final Activity activity;
    /**
     * The adapter owns this list. setData copies the caller's rows into it rather than keeping the
     * caller's list.
     */
    private final List<DeviceItem> items = new ArrayList<>();

    public DeviceListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<DeviceItem> data) {
        // Clearing before addAll replaces every row. Nothing is merged, so the whole list is
        // redrawn through notifyDataSetChanged.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(int position, DeviceItem item) {
        // position may run from 0 to the current size. Rows at and after it shift down by one, and
        // notifyItemInserted animates only the new row.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public DeviceItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceItem item = items.get(position);
        // An attached native ad takes precedence, so an ad row never shows the ip and mac fields
        // even when they are set.
        if (item.getNativeAd() != null) {
            holder.name.setText(item.getNativeAd().getTitle());
            holder.detail.setText(item.getNativeAd().getDescription());
        } else {
            holder.name.setText(item.self ? activity.getString(R.string.wifi_device_self, item.manufacturer + " " + item.model) : item.ip);
            // The self row's detail holds the IP and MAC, separated by two spaces, because its
            // title no longer shows the IP. Other rows show only the MAC.
            holder.detail.setText(item.self ? item.ip + "  " + item.mac : item.mac);
        }
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_device_name);
            detail = view.findViewById(R.id.tv_device_detail);
        }
    }
}
