/*
 * Subclass of DetailSimilarImageActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.similar_image.DetailSimilarImageActivity;

public class LiangZiWFDetailSimilarImageActivity extends DetailSimilarImageActivity {
}
