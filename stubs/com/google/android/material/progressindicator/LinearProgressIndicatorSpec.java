// Stand-in for Material 1.3's LinearProgressIndicatorSpec (material 1.3 does not link with aapt 1; 1.2.1 has no
// progressindicator package). Only the fields that app.core.LinearIndicatorDelegate reads.
package com.google.android.material.progressindicator;

public class LinearProgressIndicatorSpec {
    public int trackThickness;
    public int trackCornerRadius;
    public int trackColor;
    public int showAnimationBehavior;
    public int hideAnimationBehavior;
    public boolean drawHorizontallyInverse;
}
