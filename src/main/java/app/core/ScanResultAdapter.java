/*
 * Binds antivirus results to rows. Each item's name is tried first as an installed package and,
 * failing that, shown as a file path.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.io.File;
import java.util.List;

/**
 * The antivirus lines: an app shows its label and icon, a file its name, a check its label; the box shows
 * {@code checked} and, for an item offered for fixing ({@code selected}), toggles it.
 */
public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.Holder> {
    private final Context context;
    private final List<AntivirusItem> items;

    public ScanResultAdapter(Context context, List<AntivirusItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_scan_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AntivirusItem item = items.get(position);
        PackageManager pm = context.getPackageManager();
        try {
            // The name is looked up as a package. If no app has it, the catch below treats it as a
            // path.
            holder.name.setText(pm.getApplicationLabel(pm.getApplicationInfo(item.name, 0)));
            holder.icon.setImageDrawable(pm.getApplicationIcon(item.name));
        } catch (PackageManager.NameNotFoundException e) {
            // A path shows only its last segment, so "a/b/x.apk" shows "x.apk".
            holder.name.setText(new File(item.name).getName());
            // Holders are recycled, so the icon is cleared here; otherwise a previous row's app
            // icon would stay.
            holder.icon.setImageDrawable(null);
        }
        holder.check.setChecked(item.checked);
        // The box still shows the checked state when disabled, but only selected items can be
        // toggled.
        holder.check.setEnabled(item.selected);
        // The listener is set again on every bind so a recycled holder writes to its current item.
        // It reads the box after the click has already flipped it.
        holder.check.setOnClickListener(v -> item.checked = holder.check.isChecked());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final CheckBox check;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            name = view.findViewById(R.id.tv_name);
            check = view.findViewById(R.id.cb_check);
        }
    }
}
