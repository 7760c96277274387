/*
 * Builds one ImageView per page on demand, loads its path through Glide, and removes the view when
 * the pager drops the page. A touch listener records the latest touch position and the click
 * listener reports that spot, so the two listeners share tapX and tapY.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** One whole picture a page; a tap on it is reported with where it fell (fractions of the view). */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<ImageItemEvent> images;
    private OnImageTapListener listener;
    /**
     * Holds the last touch as fractions of the touched view and is overwritten by every touch
     * event on any page; for a tap, the up event is the last one before the click fires.
     */
    private float tapX;
    private float tapY;

    public interface OnImageTapListener {
        void onImageTap(ImageView view, float x, float y);
    }

    public ImagePagerAdapter(Context context, List<ImageItemEvent> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnImageTapListener(OnImageTapListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by the view itself, because instantiateItem returns the view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        ImageLoader.with(context).load(images.get(position).getPath()).into(view);
        // Returning false leaves the event to the view's own handling, so the click listener still
        // fires. For example, a touch at x 270 on a 1080 px wide view stores 0.25.
        view.setOnTouchListener((v, event) -> {
            tapX = event.getX() / v.getWidth();
            tapY = event.getY() / v.getHeight();
            return false;
        });
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageTap(view, tapX, tapY);
            }
        });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
