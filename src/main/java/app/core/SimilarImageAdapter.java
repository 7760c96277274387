/*
 * Fills each row of the similar-photo list with a fresh cell for every photo in the group. Ticking
 * a cell's check box updates the photo's checked state before the outer listener hears of it.
 * Tapping a cell sends the group's photos to the detail screen.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFDetailSimilarImageActivity;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * The similar-photo list: a row per group with its date and its photos, each with a check box and the kept
 * one marked best. A photo's tap opens the detail screen on its group.
 */
public class SimilarImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<SimilarGroup> groups;
    private final SmoothCheckBox.OnCheckedChangeListener listener;

    public SimilarImageAdapter(Context context, List<SimilarGroup> groups, SmoothCheckBox.OnCheckedChangeListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Reuses the recycled row when the list passes one. Its old cells are cleared below.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_similar_group, parent, false);
        SimilarGroup group = groups.get(position);
        ((TextView) row.findViewById(R.id.group_date)).setText(group.getDate());
        LinearLayout cells = row.findViewById(R.id.group_images);
        // A recycled row still holds the cells of the group it showed before, so they are removed
        // before this group's cells are added.
        cells.removeAllViews();
        List<ImageItem> images = group.getImages();
        for (int i = 0; i < images.size(); i++) {
            ImageItem image = images.get(i);
            View cell = inflater.inflate(R.layout.item_image_check, cells, false);
            ImageLoader.with(context).load(image.getPath()).into((ImageView) cell.findViewById(R.id.image));
            cell.findViewById(R.id.best).setVisibility(image.isBest() ? View.VISIBLE : View.GONE);
            SmoothCheckBox check = cell.findViewById(R.id.check);
            check.setChecked(image.isChecked());
            // Updates the model first, so the outer listener sees the new state when it reads the
            // photos.
            check.setOnCheckedChangeListener((box, checked) -> {
                image.setChecked(checked);
                listener.onCheckedChanged(box, checked);
            });
            // The lambda needs an effectively final copy of the loop index.
            int index = i;
            cell.setOnClickListener(v -> openDetail(group, index));
            cells.addView(cell);
        }
        return row;
    }

    private void openDetail(SimilarGroup group, int position) {
        // Sends each photo's path, its current checked state and its index in the group. The
        // tapped cell's index picks the page the detail screen opens on.
        ArrayList<ImageItemEvent> events = new ArrayList<>();
        List<ImageItem> images = group.getImages();
        for (int i = 0; i < images.size(); i++) {
            events.add(new ImageItemEvent(images.get(i).getPath(), images.get(i).isChecked(), i));
        }
        Intent intent = new Intent(context, LiangZiWFDetailSimilarImageActivity.class);
        // The detail screen's hidden keys: its mode (the list's receiver action), the group id, the page, the images
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), group.getId());
        intent.putExtra(StringDecoder.decode(""), position);
        intent.putExtra(StringDecoder.decode(""), events);
        context.startActivity(intent);
    }
}
