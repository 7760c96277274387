/*
 * Turns one IBasicCPUData feed item into a card built from news_item_layout. The constructors
 * inflate the layout and look up the child views once. setData then copies the item's type, title,
 * image URLs and two bottom texts into public fields and calls bindLayout. bindLayout pushes those
 * fields into the views through bindImage. Subclasses can replace bindLayout and still use the
 * same fields. handleClick passes clicks on to whichever item setData stored last.
 */
package com.app.booster.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.booster.R;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.core.ImageCallback;
import app.core.ImageLoader;
import app.core.ImageOptions;
import app.core.LoadStatus;
import app.core.StringDecoder;
import app.core.ViewQuery;

public class NativeCPUView extends RelativeLayout {
    /**
     * Durations in seconds, used by formatRelativeTime to pick a unit. A month is fixed at 30 days
     * and a year at 365, so longer spans are approximate.
     */
    private static final long MINUTE_SECONDS = 60;
    private static final long HOUR_SECONDS = 60 * MINUTE_SECONDS;
    private static final long DAY_SECONDS = 24 * HOUR_SECONDS;
    private static final long MONTH_SECONDS = 30 * DAY_SECONDS;
    private static final long YEAR_SECONDS = 365 * DAY_SECONDS;

    /**
     * View references, filled once by initViews. They are public so a subclass's bindLayout can
     * show or hide them directly.
     */
    public View rootView;
    public TextView topTextView;
    public ImageView leftImage;
    public ImageView midImage;
    public ImageView rightImage;
    public ImageView videoPlayIcon;
    public TextView bottomFirstText;
    public TextView bottomSecondText;
    public LinearLayout threeImageLayout;
    public RelativeLayout bottomLayout;
    public ImageView bigImage;
    public ImageView oldVideoPlayIcon;
    public ImageView spareImage;
    public View dividerLine;
    public RelativeLayout newLayout;
    public ConstraintLayout bigImageLayout;
    public TextView newBottomFirstText;
    public TextView newBottomSecondText;
    public ImageView newBigImage;
    public TextView newTopTextView;
    public Context context;
    public CardView videoCountCard;
    public TextView videoCountText;

    /**
     * Values written by setData and read by bindLayout. A field that the current type branch does
     * not assign keeps its value from the previous setData call.
     */
    public String type;
    public String title;
    public String firstImageUrl;
    public String secondImageUrl;
    public String thirdImageUrl;
    public String sourceName;
    public String detailText;
    public IBasicCPUData cpuData;

    /**
     * Assigned only in setData's fourth type branch; read by NewsNativeCpuView to show the
     * duration.
     */
    public int duration;

    public NativeCPUView(Context context) {
        this(context, null);
    }

    public NativeCPUView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so the views are inflated and looked up exactly once per
     * instance.
     */
    public NativeCPUView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Counts below 10000 are appended as they are, and negative counts become 0. Larger counts
     * become whole ten-thousands, plus one truncated digit of the remainder, plus a suffix. For
     * example, 123456 gives 12, a separator, 3456/1000 = 3, then the suffix. For 120000 the
     * remainder is 0, so only 12 and the suffix are written.
     */
    private String formatCount(int count) {
        StringBuilder countStr = new StringBuilder(StringDecoder.decode(""));
        if (count < 0) {
            countStr.append(0);
        } else if (count < 10000) {
            countStr.append(count);
        } else {
            countStr.append(count / 10000);
            int decimal = count % 10000;
            if (decimal > 0) {
                countStr.append(StringDecoder.decode(""));
                countStr.append(decimal / 1000);
            }

            countStr.append(StringDecoder.decode(""));
        }

        return countStr.toString();
    }

    /**
     * Returns the input unchanged if parsing throws, yields null, or gives a time later than now.
     * Each Throwable is caught for this purpose.
     */
    private String formatRelativeTime(String input) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
            Date parseDate = dateFormat.parse(input);
            if (parseDate == null) {
                return input;
            }
            long pastTime = parseDate.getTime();
            long currTime = System.currentTimeMillis();
            if (currTime < pastTime) {
                return input;
            }
            // Elapsed whole seconds decide the unit. For example, 7300 s is not under 3600 but is
            // under 86400, so it gives 7300/3600 = 2 with the hour text. Anything under 60 s
            // returns a fixed text with no number.
            long diff = (currTime - pastTime) / 1000;
            if (diff < MINUTE_SECONDS) {
                return StringDecoder.decode("");
            }
            if (diff < HOUR_SECONDS) {
                return (int) (diff / MINUTE_SECONDS) + StringDecoder.decode("");
            } else if (diff < DAY_SECONDS) {
                return (int) (diff / HOUR_SECONDS) + StringDecoder.decode("");
            } else if (diff < MONTH_SECONDS) {
                return (int) (diff / DAY_SECONDS) + StringDecoder.decode("");
            } else if (diff < YEAR_SECONDS) {
                // Months are counted as 30 days here. For example, 100 days is 8640000 s, and
                // 8640000/2592000 = 3.
                return (int) (diff / MONTH_SECONDS) + StringDecoder.decode("");
            }
            return (int) (diff / YEAR_SECONDS) + StringDecoder.decode("");
        } catch (Throwable ignoreTh) {
        }
        return input;
    }

    /**
     * inflate with attachToRoot true adds the layout's children to this RelativeLayout and returns
     * this view. So rootView is the card itself, and each findViewById searches its own children.
     */
    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
        rootView = inflater.inflate(R.layout.news_item_layout, this, true);

        topTextView = rootView.findViewById(R.id.top_text_view);
        leftImage = rootView.findViewById(R.id.image_left);
        midImage = rootView.findViewById(R.id.image_mid);
        rightImage = rootView.findViewById(R.id.image_right);
        videoPlayIcon = rootView.findViewById(R.id.video_play);
        bottomFirstText = rootView.findViewById(R.id.bottom_first_text);
        bottomSecondText = rootView.findViewById(R.id.bottom_second_text);
        threeImageLayout = rootView.findViewById(R.id.ll_three_image);
        bottomLayout = rootView.findViewById(R.id.rl_bottom);
        bigImage = rootView.findViewById(R.id.image_big);
        oldVideoPlayIcon = rootView.findViewById(R.id.video_play_old);
        dividerLine = rootView.findViewById(R.id.v_line);
        newLayout = rootView.findViewById(R.id.rl_new);
        bigImageLayout = rootView.findViewById(R.id.rl_big_image);
        newBottomFirstText = rootView.findViewById(R.id.bottom_first_text_new);
        newBottomSecondText = rootView.findViewById(R.id.bottom_second_text_new);
        newBigImage = rootView.findViewById(R.id.image_big_pic);
        newTopTextView = rootView.findViewById(R.id.top_text_view_new);
        videoCountText = rootView.findViewById(R.id.tx_video_count);
        videoCountCard = rootView.findViewById(R.id.cv_count);
    }

    /**
     * Picks URLs in priority order. Three or more small images give the first three. Otherwise the
     * first large image is used, and failing that the thumbnail. The second and third URLs are set
     * to empty strings in the last two cases, which makes bindLayout choose the single-image
     * layout.
     */
    private void parseImageUrls(IBasicCPUData data) {
        List<String> imageUrls = data.getImageUrls();
        List<String> smallsUrls = data.getSmallImageUrls();

        if (smallsUrls != null && smallsUrls.size() > 2) {
            firstImageUrl = smallsUrls.get(0);
            secondImageUrl = smallsUrls.get(1);
            thirdImageUrl = smallsUrls.get(2);
        } else if (imageUrls != null && imageUrls.size() > 0) {
            firstImageUrl = imageUrls.get(0);
            secondImageUrl = "";
            thirdImageUrl = "";
        } else {
            firstImageUrl = data.getThumbUrl();
            secondImageUrl = "";
            thirdImageUrl = "";
        }

    }

    /**
     * 绑定文字或图片
     *
     * @param type 1 文字的原生样式，2 是图片原生样式
     */
    public void bindImage(View view, ViewQuery imageLoader, String url,
                          int type) {
        // For an empty value, an ImageView gets the placeholder and keeps its current visibility.
        // Any other view is hidden, so an empty title or source text removes its TextView.
        if (TextUtils.isEmpty(url)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.image_placeholder);
            } else {
                view.setVisibility(GONE);
            }
        } else {
            // Makes the view visible before binding. This also undoes a GONE left by an earlier
            // item when the same card is filled again.
            view.setVisibility(VISIBLE);
            // 文本默认
            if (type == 1) {
                ((ViewQuery) imageLoader.select(view)).text(url);
            } else if (type == 2) {
                // In type 2, ImageView targets load through ImageLoader with a center crop and
                // RoundedCorners(12). Other views go through ViewQuery with a callback. Types
                // other than 1 and 2 only make the view visible.
                if (view instanceof ImageView) {

                    // Stops without loading when the host Activity is already destroyed. The view
                    // stays visible and keeps whatever image it had.
                    if (context instanceof Activity) {
                        if (((Activity) context).isDestroyed()) {
                            return;
                        }
                    }

                    ImageLoader.with(view)
                            .load(url)
                            .apply(new ImageOptions()
                                    .transform(new CenterCrop(), new RoundedCorners(12)))
                            .into(((ImageView) view));
                } else {
                    ((ViewQuery) imageLoader.select(view)).image(url, false, true,
                            0, 0, new ImageCallback() {
                                @Override
                                public void onImageLoaded(String imageUri, ImageView view,
                                                          Bitmap loadedImage, LoadStatus result) {
                                    // The bitmap is applied only if the view is still visible when
                                    // the load finishes. A view hidden in the meantime is not
                                    // filled.
                                    if (view.getVisibility() == View.VISIBLE) {
                                        view.setImageBitmap(loadedImage);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Does nothing when no loader is given. The single-image layout is used unless both the second
     * and third URLs are non-empty, which parseImageUrls provides only when three small images
     * exist.
     */
    public void bindLayout(ViewQuery imageLoader) {
        if (imageLoader != null) {
            StringDecoder.decode("").equalsIgnoreCase(type);
            boolean isVideo = StringDecoder.decode("").equalsIgnoreCase(type);
            //标题
            bindImage(topTextView, imageLoader, title, 1);
            //隐藏分割线
            dividerLine.setVisibility(View.GONE);
            // The single-image branch hides the three small images but leaves threeImageLayout and
            // newLayout as they are. The three-image branch hides the big image and newLayout.
            if (TextUtils.isEmpty(secondImageUrl) || TextUtils.isEmpty(thirdImageUrl)) {
                //单图
                bindImage(bigImage, imageLoader, firstImageUrl, 2);
                //其他图片不显示
                leftImage.setVisibility(View.GONE);
                midImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
            } else {
                bindImage(leftImage, imageLoader, firstImageUrl, 2);
                bindImage(midImage, imageLoader, secondImageUrl, 2);
                bindImage(rightImage, imageLoader, thirdImageUrl, 2);
                //隐藏单图
                bigImage.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);

            }
            //视频布局
            oldVideoPlayIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            //底部
            bindImage(bottomFirstText, imageLoader, sourceName, 1);
            bindImage(bottomSecondText, imageLoader, detailText, 1);

        }
    }

    /**
     * Does nothing until setData has stored an item. The card itself is passed as the clicked
     * view.
     */
    public void handleClick() {
        if (null != cpuData) {
            cpuData.handleClick(this);
        }
    }

    /**
     * Null data is ignored and the card keeps its previous content. Type branches are tested in
     * order. The first uses the brand name, with a decoded fallback when it is empty, plus a fixed
     * detail text. The second and third both use the author and the relative update time. The
     * fourth stores the duration and uses the author and the formatted play count. bindLayout runs
     * in every case, including unmatched types.
     */
    public void setData(IBasicCPUData data,
                        ViewQuery imageLoader) {
        if (data != null) {
            cpuData = data;
            // 设置 type、 title
            type = data.getType();
            title = data.getTitle();
            // 设置图片URL
            parseImageUrls(data);
            // 设置底部
            if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                sourceName = data.getBrandName();
                if (TextUtils.isEmpty(sourceName)) {
                    sourceName = StringDecoder.decode("");
                }
                detailText = StringDecoder.decode("");
            } else if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                sourceName = data.getAuthor();
                detailText = formatRelativeTime(data.getUpdateTime());
            } else if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                sourceName = data.getAuthor();
                detailText = formatRelativeTime(data.getUpdateTime());
            } else if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                duration = data.getDuration();
                sourceName = data.getAuthor();
                // 对播放量做了格式化
                detailText = formatCount(data.getPlayCounts());
            }
            // 根据type展示对应样式
            bindLayout(imageLoader);
        }
    }
}
