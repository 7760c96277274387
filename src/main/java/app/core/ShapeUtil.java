/*
 * Material shape helpers. createShape maps 0 to a rounded corner treatment and 1 to a cut corner
 * treatment, and any other value to the rounded default. The view helpers act only when the
 * background is a MaterialShapeDrawable; otherwise they do nothing.
 */
package app.core;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

public class ShapeUtil {

    private ShapeUtil() {
    }

    /**
     * 根据类型创建对应的{@link ShapeTreatment}，未知类型返回默认实现
     *
     * @param shapeType 类型（0 或 1）
     * @return {@link ShapeTreatment}
     */
    @NonNull
    public static CornerTreatment createShape(int shapeType) {
        switch (shapeType) {
            case 0:
                return new RoundedCornerTreatment();

            case 1:
                return new CutCornerTreatment();

            default:
                // Any other value, including a negative one, falls back to createDefaultShape.
                return createDefaultShape();
        }
    }

    /**
     * 创建默认{@link ShapeTreatment}
     *
     * @return {@link DefaultShapeTreatment}
     */
    @NonNull
    public static CornerTreatment createDefaultShape() {
        return new RoundedCornerTreatment();
    }

    /**
     * @return 新的{@link GradientShape}
     */
    @NonNull
    public static EdgeTreatment createGradientShape() {
        // Returns a new plain EdgeTreatment on each call.
        return new EdgeTreatment();
    }

    /**
     * 背景为{@link ShapedBackgroundDrawable}时设置其数值
     *
     * @param view         目标View
     * @param currentRadii 数值
     */
    public static void setViewCornerRadius(@NonNull View view, float currentRadii) {
        // A background of another type, or no background, is left unchanged. setCornerSize applies
        // the radius to every corner.
        Drawable drawable = view.getBackground();
        if (drawable instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable shape = (MaterialShapeDrawable) drawable;
            shape.setCornerSize(currentRadii);
        }
    }

    /**
     * 刷新View的形状
     *
     * @param view 目标View
     */
    public static void refreshViewShape(@NonNull View view) {
        // Passes the drawable to updateShapeCorners only when the background is a
        // MaterialShapeDrawable.
        Drawable drawable = view.getBackground();
        if (drawable instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable shape = (MaterialShapeDrawable) drawable;
            updateShapeCorners(view, shape);
        }
    }

    /**
     * 按目标View更新形状
     *
     * @param view  目标View
     * @param shape {@link ShapedBackgroundDrawable}
     */
    public static void updateShapeCorners(@NonNull View view, @NonNull MaterialShapeDrawable shape) {
        // Parent elevation is copied only when the elevation overlay is enabled, so the overlay
        // tint follows the view's absolute elevation in its hierarchy.
        if (shape.isElevationOverlayEnabled()) {
            shape.setParentAbsoluteElevation(ViewUtils.getParentAbsoluteElevation(view));
        }
    }
}
