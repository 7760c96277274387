package com.app.booster.ui.similar_image;

/**
 * The screen {@code LiangZiWFImageViewPageActivity} extends. Nothing in the app starts it, so it holds only
 * what the subclass needs: a screen of this package.
 */
public class ImageViewPageActivity extends SingleActivity {
}
