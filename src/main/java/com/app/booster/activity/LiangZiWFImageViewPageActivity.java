/*
 * Subclass of ImageViewPageActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.similar_image.ImageViewPageActivity;

public class LiangZiWFImageViewPageActivity extends ImageViewPageActivity {
}
