/*
 * Subclass of SimilarImagefilterActivity that adds no members and inherits everything.
 */
package com.app.booster.activity;

import com.app.booster.ui.similar_image.SimilarImagefilterActivity;

public class LiangZiWFSimilarImagefilterActivity extends SimilarImagefilterActivity {
}
