/*
 * Builds square thumbnails in code for the checked pictures. The one whose path equals currentPath
 * gets a colored background that shows as a frame. Taps report the picture's page and its strip
 * index to the listener.
 */
package app.core;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The strip of checked pictures under the detail pager; the current picture is framed, a tap pages to it. */
public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ImageItemEvent> images;
    /**
     * Compared against each picture's path when a row is bound. After setCurrentPath the caller
     * must notify the adapter for the frame to move.
     */
    private String currentPath;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /** @param position the picture's page; @param index its place in the strip */
        void onItemClick(int position, int index);
    }

    public SelectedImageAdapter(List<ImageItemEvent> images, String currentPath) {
        this.images = images;
        this.currentPath = currentPath;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // The cell is 56dp square, for example 168 px at density 3.
        int side = (int) (56 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        // The padding is side/28, which is 2dp at any density, so the background color shows as a
        // 2dp frame around the picture.
        view.setPadding(side / 28, side / 28, side / 28, side / 28);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageItemEvent image = images.get(position);
        ImageView view = (ImageView) holder.itemView;
        ImageLoader.with(view.getContext()).load(image.getPath()).into(view);
        view.setBackgroundColor(image.getPath().equals(currentPath) ? 0xFF2F7BF6 : Color.TRANSPARENT);
        view.setOnClickListener(v -> {
            if (listener != null) {
                // The strip index is read when the tap happens, so it follows later moves. It is
                // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                listener.onItemClick(image.position, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
