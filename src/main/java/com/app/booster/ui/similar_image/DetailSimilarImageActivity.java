/*
 * Shows a pager of full images, lets the user tick them one at a time, and keeps a strip of
 * thumbnails of the ticked images in step with the pager. onCreate reads the mode and detail flag
 * from the intent. initViews then builds imageList, either from PictureBackupActivity.mDataList in
 * one decoded mode or from a serialized extra, seeds selectedList with the items already checked,
 * and registers selectionReceiver. A user tick goes through onCheckedChanged into imageList.
 * updateSelection then keeps selectedList sorted and its adapter notified, and
 * sendSelectionBroadcast reports the tick with the mode as the action. Unticks sent back to this
 * screen arrive through selectionReceiver and take the same update path.
 */
package com.app.booster.ui.similar_image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFImageRecoveryActivity;
import com.app.booster.ui.imageRecovery.ImageRecoveryActivity;
import com.app.booster.ui.imageRecovery.PictureBackupActivity;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.util.Optional;
import java.util.stream.Collectors;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.FileSizeFormatter;
import app.core.TimeUtils;
import app.core.ToastUtils;
import app.core.StringDecoder;
import app.core.FolderUtils;
import app.core.SelectedImageAdapter;
import app.core.SelectedItemDecoration;
import app.core.ImageItemEvent;
import app.core.AlertDialogBuilder;
import app.core.ImagePagerAdapter;
import app.core.ImageItem;

public class DetailSimilarImageActivity extends SingleActivity {
    /**
     * Registers the receiver for exactly one action string; each registration must be paired with
     * removeCallback on the same context, because Android throws IllegalArgumentException when a
     * receiver that was never registered is unregistered.
     */
    public static void addCallback(Context context, BroadcastReceiver broadcastReceiver, String str) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(str);
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Sorts by ascending position, so selectedList follows pager order; positions here are list
     * indices, so the subtraction stays well inside int range.
     */
    public static int compareByPosition(ImageItemEvent imageItem, ImageItemEvent imageItem2) {
        return imageItem.position - imageItem2.position;
    }

    public static void removeCallback(Context context, BroadcastReceiver broadcastReceiver) {
        context.unregisterReceiver(broadcastReceiver);
    }

    private ImageView backButton;
    private LinearLayout bottomLayout;

    private SmoothCheckBox checkBox;
    /**
     * Defaults to true; when false, initViews hides the position counter and the bottom bar and
     * shows a file size instead, and hideImageTitle toggles only the title bar.
     */
    private boolean detailMode;
    private String filePath;

    /**
     * Index in this list is the shared key: the receiver's extra, the pager page, the check box
     * and updateSelection all address items by it.
     */
    private List<ImageItemEvent> imageList;

    private ImageView infoButton;
    public TextView picturePosTextView;
    private TextView selectedCountView;
    /**
     * Checked subset of imageList, kept sorted by position; it backs selectedAdapter, so each add
     * or remove is followed by a notify call.
     */
    private List<ImageItemEvent> selectedList;
    private SelectedImageAdapter selectedAdapter;
    private RecyclerView selectedRecycler;
    private RelativeLayout titleLayout;
    private TextView sizeView;
    private TextView actionButton;
    private ImagePagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Chooses the data source, the selection limit, the labels and the broadcast action; it may be
     * null when the extra is absent, which both equals styles used here tolerate.
     */
    private String mode;
    private SharedPreferences preferences;
    /**
     * Applies unticks sent from elsewhere, identified by an imageList index in an int extra.
     */
    private final BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
                // Broadcasts can still arrive while the activity is closing; returning keeps the
                // views from being touched then.
                if (DetailSimilarImageActivity.this.isFinishing()) {
                    return;
                }
                int intExtra = intent.getIntExtra(StringDecoder.decode(""), -1);
                // -1 is the default when the index extra is missing, and such broadcasts are
                // ignored.
                if (intExtra != -1) {
                    ImageItemEvent imageItem = DetailSimilarImageActivity.this.imageList.get(intExtra);
                    imageItem.setChecked(false);
                    // Only the visible page's check box shows this item; other pages pick up the
                    // cleared flag in onPageSelected.
                    if (intExtra == DetailSimilarImageActivity.this.viewPager.getCurrentItem()) {
                        DetailSimilarImageActivity.this.checkBox.setChecked(false);
                    }
                    // The flag is cleared first, so updateSelection takes its removal branch for
                    // this index.
                    DetailSimilarImageActivity.this.updateSelectedCount();
                    DetailSimilarImageActivity.this.updateSelection(intExtra);
                }
            }
        }
    };

    private boolean isCurrentPage(ImageItemEvent imageItem) {
        return imageItem.position == viewPager.getCurrentItem();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCheckClick(View view) {
        // The pressed state marks the toggle as a user action for the checked-change listener.
        checkBox.setPressed(true);
        checkBox.toggle(true);
        checkBox.setPressed(false);
    }

    /**
     * The imageList flag and the count always follow the box, but the limit check, the strip
     * update and the broadcast run only while the box is pressed, which onCheckClick arranges for
     * taps by the user.
     */
    private void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {
        int currentItem = viewPager.getCurrentItem();
        imageList.get(currentItem).setChecked(isChecked);
        updateSelectedCount();
        if (checkBox.isPressed()) {
            // At most nine images in this decoded mode: size is read before this item joins the
            // strip, so the ninth tick (size 8) passes and a tenth (size 9) reverts the box and
            // shows a toast, after imageList already holds the new flag.
            if ((StringDecoder.decode("").equals(mode)) && selectedList.size() >= 9 && isChecked) {
                checkBox.setChecked(false);
                ToastUtils.show(getString(R.string.iamge_recovery_out_toast));
                return;
            }
            // updateSelection reads the flag written above to choose between adding and removing.
            updateSelection(currentItem);
            sendSelectionBroadcast(currentItem);
        }
    }

    private void onImageTouch(ImageView imageView, float f, float f2) {
        hideImageTitle();
    }

    private void onInfoClick(View view) {
        showImageInfo();
    }

    /**
     * Only the decoded recovery mode reacts, starting the recovery screen with the value 101 under
     * a decoded key; other modes ignore the click.
     */
    private void onRecoverClick(View view) {
        if (TextUtils.equals(mode, StringDecoder.decode(""))) {
            Intent intent = new Intent(this, LiangZiWFImageRecoveryActivity.class);
            intent.putExtra(StringDecoder.decode(""), 101);
            startActivity(intent);
        }
    }

    /**
     * Strip click callback: i is the pager index to show, and the jump is made without page
     * animation.
     */
    private void setCurrentPage(int i, int i2) {
        viewPager.setCurrentItem(i, false);
    }

    /**
     * If the visible page is not selected, nothing scrolls. Otherwise the strip scrolls only when
     * that entry is not fully on screen; with items 2 to 5 fully visible, entry 7 scrolls into
     * view and entry 3 does not.
     */
    private void scrollToCurrentPicture() {
        Optional<ImageItemEvent> findFirst = selectedList.stream().filter(this::isCurrentPage).findFirst();
        if (findFirst.isPresent()) {
            ImageItemEvent imageItem = findFirst.get();
            int indexOf = selectedList.indexOf(imageItem);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) selectedRecycler.getLayoutManager();
            int findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int findLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (indexOf < findFirstCompletelyVisibleItemPosition || indexOf > findLastCompletelyVisibleItemPosition) {
                selectedRecycler.scrollToPosition(indexOf);
            }
        }
    }

    /**
     * The action is the mode string itself, so listeners subscribe per mode; the item goes with
     * its current checked flag, plus filePath when the intent supplied one.
     */
    private void sendSelectionBroadcast(int i) {
        Intent intent = new Intent();
        intent.setAction(mode);
        if (filePath != null) {
            intent.putExtra(StringDecoder.decode(""), filePath);
        }
        intent.putExtra(StringDecoder.decode(""), imageList.get(i));
        sendBroadcast(intent);
    }

    private void showImageInfo() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_image_info, null);
        TextView textView = inflate.findViewById(R.id.file_name);
        TextView textView2 = inflate.findViewById(R.id.file_last_modify);
        TextView textView3 = inflate.findViewById(R.id.file_dimension);
        TextView textView4 = inflate.findViewById(R.id.file_size);
        TextView textView5 = inflate.findViewById(R.id.file_path);
        ImageItemEvent imageItem = imageList.get(viewPager.getCurrentItem());
        File file = new File(imageItem.getPath());
        textView.setText(file.getName());
        textView2.setText(TimeUtils.formatTime(file.lastModified(), (StringDecoder.decode(""))));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the file header, so width and height are filled in without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        textView3.setText(getResources().getString(R.string.image_dimension, String.valueOf(options.outWidth), String.valueOf(options.outHeight)));
        textView4.setText(FileSizeFormatter.format(file.length()));
        textView5.setText(file.getPath());
        new AlertDialogBuilder(this).setTitle(getResources().getString(R.string.image_info)).setView(inflate).setPositiveButton(R.string.ok, null).show();
    }

    private void initViews() {
        List<ImageItemEvent> imageList;
        int currentItem = 0;
        Intent intent = getIntent();
        if (intent != null) {
            // Decoded backup mode: the shared list is copied before the loop, and each event takes
            // its list index as position, which keeps positions equal to pager indices.
            if ((StringDecoder.decode("").equals(mode))) {
                imageList = new ArrayList<>();
                List<ImageItem> mDataList = new ArrayList<>(PictureBackupActivity.mDataList);
                for (int i = 0; i < mDataList.size(); i = i + 1) {
                    ImageItem mediaItem = mDataList.get(i);
                    imageList.add(new ImageItemEvent(mediaItem.getPath(), mediaItem.isChecked(), i));
                }
            } else {
                imageList = (List<ImageItemEvent>) intent.getSerializableExtra(StringDecoder.decode(""));
            }
            this.imageList = imageList;
            // A missing extra becomes an empty list, which the check below turns into finish().
            if (this.imageList == null) {
                this.imageList = new ArrayList<>();
            }
            // Starting page comes from an int extra and defaults to 0.
            currentItem = intent.getIntExtra(StringDecoder.decode(""), 0);
            if (intent.hasExtra(StringDecoder.decode(""))) {
                this.filePath = intent.getStringExtra(StringDecoder.decode(""));
            }
        }
        // With nothing to show, finish and return before any view, adapter or receiver is set;
        // onCreate checks isFinishing for this case.
        if (this.imageList == null || this.imageList.isEmpty()) {
            finish();
            return;
        }
        infoButton = findViewById(R.id.image_info);
        this.selectedRecycler = findViewById(R.id.select_recycler);
        viewPager = findViewById(R.id.viewpager);
        titleLayout = findViewById(R.id.rl_detail_title);
        bottomLayout = findViewById(R.id.bottom_layout);
        checkBox = findViewById(R.id.check);
        this.selectedCountView = findViewById(R.id.select);
        this.sizeView = findViewById(R.id.size);
        actionButton = findViewById(R.id.picture_action_btn);
        picturePosTextView = findViewById(R.id.picture_position);
        backButton = findViewById(R.id.iv_back);
        infoButton.setOnClickListener(this::onInfoClick);
        this.adapter = new ImagePagerAdapter(this, this.imageList);
        this.adapter.setOnImageTapListener(this::onImageTouch);
        viewPager.setAdapter(this.adapter);
        viewPager.setCurrentItem(currentItem);
        if (this.imageList.get(currentItem).isChecked()) {
            checkBox.setChecked(true);
        }
        // Counter is the one-based page, a decoded separator, then the total; page index 2 of 10
        // images reads 3, separator, 10.
        picturePosTextView.setText(this.viewPager.getCurrentItem() + 1 + StringDecoder.decode("") + this.imageList.size());
        updateSelectedCount();
        if (!this.detailMode) {
            picturePosTextView.setVisibility(View.GONE);
            if (this.imageList != null && this.imageList.size() > 0) {
                sizeView.setVisibility(View.VISIBLE);
                // Size shown is that of the first image in the list, not of the starting page.
                this.sizeView.setText(FolderUtils.formatSize(new File(this.imageList.get(0).getPath()).length()));
            }
            bottomLayout.setVisibility(View.GONE);
        }
        this.selectedList = new ArrayList();
        // The adapter is given the starting page's path, to mark the thumbnail of the visible
        // image.
        this.selectedAdapter = new SelectedImageAdapter(this.selectedList, this.imageList.get(currentItem).getPath());
        this.selectedAdapter.setOnItemClickListener(this::setCurrentPage);
        this.selectedRecycler.addItemDecoration(new SelectedItemDecoration());
        this.selectedRecycler.setAdapter(this.selectedAdapter);
        // Seeds the strip with items already checked, in imageList order; the strip stays hidden
        // when none are.
        List<ImageItemEvent> collect = this.imageList.stream().filter(ImageItemEvent::isChecked).collect(Collectors.toList());
        if (!collect.isEmpty()) {
            this.selectedRecycler.setVisibility(View.VISIBLE);
            this.selectedList.addAll(collect);
            this.selectedAdapter.notifyDataSetChanged();
        } else {
            this.selectedRecycler.setVisibility(View.GONE);
        }
        scrollToCurrentPicture();
        if (TextUtils.equals(mode, StringDecoder.decode(""))) {
            actionButton.setText(getResources().getString(R.string.image_recovery));
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton.setText(getResources().getString(R.string.image_delete));
        }
        actionButton.setOnClickListener(this::onRecoverClick);
        // Disabled until something is selected; updateSelection keeps this in step afterwards.
        actionButton.setEnabled(!selectedList.isEmpty());
        selectedCountView.setOnClickListener(this::onCheckClick);
        // Registered after adapter is assigned, with no early return in between, so onDestroy can
        // use a non-null adapter as the sign that this line ran.
        ImageRecoveryActivity.addCallback(this, selectionReceiver, StringDecoder.decode(""));
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Same counter format as in initViews, refreshed for the new page.
                DetailSimilarImageActivity.this.picturePosTextView.setText(DetailSimilarImageActivity.this.viewPager.getCurrentItem() + 1 + StringDecoder.decode("") + DetailSimilarImageActivity.this.imageList.size());
                // The box is not pressed here, so any checked-change callback from this sync skips
                // the limit check, the strip update and the broadcast.
                DetailSimilarImageActivity.this.checkBox.setChecked(DetailSimilarImageActivity.this.imageList.get(i).isChecked());
                // The marked thumbnail follows the page, and a full refresh redraws the old and
                // new marks.
                DetailSimilarImageActivity.this.selectedAdapter.setCurrentPath(DetailSimilarImageActivity.this.imageList.get(DetailSimilarImageActivity.this.viewPager.getCurrentItem()).getPath());
                DetailSimilarImageActivity.this.selectedAdapter.notifyDataSetChanged();
                DetailSimilarImageActivity.this.scrollToCurrentPicture();
            }
        });
        backButton.setOnClickListener(this::onBackClick);
        checkBox.setOnCheckedChangeListener(this::onCheckedChanged);
    }

    /**
     * Counts checked flags over the whole imageList rather than reading selectedList; only the
     * label resource depends on mode.
     */
    private void updateSelectedCount() {
        int i = 0;
        if (imageList != null && imageList.size() > 0) {
            for (ImageItemEvent imageItem : imageList) {
                if (imageItem.isChecked()) {
                    i++;
                }
            }
        }
        if (StringDecoder.decode("").equals(mode)) {
            selectedCountView.setText(getString(R.string.image_recovery_selected, String.valueOf(i)));
        } else {
            selectedCountView.setText(getString(R.string.picture_selected, String.valueOf(i)));
        }
    }

    private void updateSelection(int i) {
        ImageItemEvent imageItem = imageList.get(i);
        if (imageItem.isChecked()) {
            selectedList.add(imageItem);
            // Re-sorting after each add makes the inserted index given to the adapter match the
            // item's sorted slot; adding position 4 to positions 2 and 7 notifies an insert at 1.
            Collections.sort(selectedList, DetailSimilarImageActivity::compareByPosition);
            // The first entry is refreshed as a whole data set change.
            if (selectedList.size() == 1) {
                selectedAdapter.notifyDataSetChanged();
            } else {
                selectedAdapter.notifyItemInserted(selectedList.indexOf(imageItem));
                scrollToCurrentPicture();
            }
        } else {
            // The index is taken before removal so notifyItemRemoved gets the old slot; unticking
            // an item that is not in the strip returns without touching visibility or the button.
            int indexOf = selectedList.indexOf(imageItem);
            if (indexOf == -1) {
                return;
            }
            selectedList.remove(imageItem);
            if (selectedList.isEmpty()) {
                selectedAdapter.notifyDataSetChanged();
            } else {
                selectedAdapter.notifyItemRemoved(indexOf);
            }
        }
        if (!selectedList.isEmpty()) {
            selectedRecycler.setVisibility(View.VISIBLE);
        } else {
            selectedRecycler.setVisibility(View.GONE);
        }
        actionButton.setEnabled(!selectedList.isEmpty());
    }

    /**
     * Toggles the bars rather than only hiding them; it is called on every image tap.
     */
    public void hideImageTitle() {
        // Detail mode toggles the title and bottom bars together and switches the status bar to
        // dark grey when they show and to black when they hide.
        if (this.detailMode) {
            if (titleLayout.getVisibility() == View.GONE) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_333333));
                titleLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                return;
            }
            getWindow().setStatusBarColor(getResources().getColor(R.color.common_black));
            titleLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (titleLayout.getVisibility() == View.GONE) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail_image);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_333333));
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // mode and detailMode must be read before initViews, which branches on both.
        mode = getIntent().getStringExtra(StringDecoder.decode(""));
        detailMode = getIntent().getBooleanExtra(StringDecoder.decode(""), true);
        initViews();
        // initViews finishes on an empty list and leaves viewPager and the other views unset, so
        // setListeners must not run then.
        if (isFinishing()) {
            return;
        }
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is non-null only when initViews got past its empty-list exit, which is the path
        // that registers selectionReceiver.
        if (adapter != null) {
            removeCallback(this, selectionReceiver);
        }
    }
}
