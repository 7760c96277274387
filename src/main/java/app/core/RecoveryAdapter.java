/*
 * The selection is derived from each item's checked flag rather than tracked apart. Bulk changes
 * (setData and clearSelection, through notifyDataSetChanged) and single box toggles all end in
 * publishSelection, which rebuilds the set and sets it on the LiveData. A toggle also tells the
 * optional listener whether that box went on or off.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFDetailSimilarImageActivity;
import com.app.booster.ui.imageRecovery.PictureBackupActivity;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The picture backup grid: each picture with a check box, dimmed once copied. The checked pictures are
 * published as a set after every change; a picture's tap opens the detail screen in preview mode.
 */
public class RecoveryAdapter extends RecyclerView.Adapter<RecoveryAdapter.Holder> {
    /**
     * Filled by copying the given list's elements in setData, so later changes to the caller's
     * list show only after setData runs again.
     */
    private final List<ImageItem> items = new ArrayList<>();
    /**
     * Gets a new set on each publish and has no value until the first data change or toggle;
     * setValue must be called on the main thread.
     */
    private final MutableLiveData<HashSet<ImageItem>> selectedItems = new MutableLiveData<>();
    private OnItemCheckedListener listener;

    public interface OnItemCheckedListener {
        void onItemChecked(boolean isImageChecked);
    }

    /** @param sourceFolder the folder the pictures were looked for in; the grid shows them alike either way */
    public RecoveryAdapter(String sourceFolder) {
        // Turns every full or ranged notify into a fresh selection publish, so setData and
        // clearSelection update observers without extra calls.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                publishSelection();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                publishSelection();
            }
        });
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public void setData(List<ImageItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public LiveData<HashSet<ImageItem>> getSelectedItems() {
        return selectedItems;
    }

    public void clearSelection() {
        // Unchecks the items themselves; the notify that follows rebinds the boxes and, through
        // the observer, publishes an empty set.
        for (ImageItem item : items) {
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }

    private void publishSelection() {
        // Scans every item on each call; when nothing is checked an empty set is published, not
        // null.
        HashSet<ImageItem> selected = new HashSet<>();
        for (ImageItem item : items) {
            if (item.isChecked()) {
                selected.add(item);
            }
        }
        selectedItems.setValue(selected);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_check, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageItem item = items.get(position);
        ImageLoader.with(holder.itemView.getContext()).load(item.getPath()).into(holder.image);
        // Pictures already recovered are drawn at half opacity but can still be checked.
        holder.image.setAlpha(item.isRecovered() ? 0.5f : 1f);
        // The old listener is removed before setChecked, so binding a recycled holder does not
        // fire the previous item's callback and change its state.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.isChecked());
        holder.check.setOnCheckedChangeListener((box, checked) -> {
            item.setChecked(checked);
            publishSelection();
            if (listener != null) {
                listener.onItemChecked(checked);
            }
        });
        // The position is read when tapped, so it follows moves since binding; it can be
        // RecyclerView.NO_POSITION (-1) during a layout change.
        holder.itemView.setOnClickListener(v -> {
            Context context = v.getContext();
            Intent intent = new Intent(context, LiangZiWFDetailSimilarImageActivity.class);
            // The detail screen's hidden keys: the page, then its mode
            intent.putExtra(StringDecoder.decode(""), holder.getAdapterPosition());
            intent.putExtra(StringDecoder.decode(""), PictureBackupActivity.IMAGE_PREVIEW_ACTION);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final SmoothCheckBox check;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            check = view.findViewById(R.id.check);
            // The shared item layout has a "best" marker that this grid always hides.
            view.findViewById(R.id.best).setVisibility(View.GONE);
        }
    }
}
