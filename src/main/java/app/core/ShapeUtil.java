package app.core;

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
    public static ShapeTreatment createShape(int shapeType) {
        switch (shapeType) {
            case 0:
                return new DefaultShapeTreatment();

            case 1:
                return new AlternateShapeTreatment();

            default:
                return createDefaultShape();
        }
    }

    /**
     * 创建默认{@link ShapeTreatment}
     *
     * @return {@link DefaultShapeTreatment}
     */
    @NonNull
    public static ShapeTreatment createDefaultShape() {
        return new DefaultShapeTreatment();
    }

    /**
     * @return 新的{@link GradientShape}
     */
    @NonNull
    public static GradientShape createGradientShape() {
        return new GradientShape();
    }

    /**
     * 背景为{@link ShapedBackgroundDrawable}时设置其数值
     *
     * @param view         目标View
     * @param currentRadii 数值
     */
    public static void setViewCornerRadius(@NonNull View view, float currentRadii) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof ShapedBackgroundDrawable) {
            ShapedBackgroundDrawable shape = (ShapedBackgroundDrawable) drawable;
            shape.setCornerRadius(currentRadii);
        }
    }

    /**
     * 刷新View的形状
     *
     * @param view 目标View
     */
    public static void refreshViewShape(@NonNull View view) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof ShapedBackgroundDrawable) {
            ShapedBackgroundDrawable shape = (ShapedBackgroundDrawable) drawable;
            updateShapeCorners(view, shape);
        }
    }

    /**
     * 按目标View更新形状
     *
     * @param view  目标View
     * @param shape {@link ShapedBackgroundDrawable}
     */
    public static void updateShapeCorners(@NonNull View view, @NonNull ShapedBackgroundDrawable shape) {
        if (shape.needsCornerUpdate()) {
            shape.setCorners(ViewUtils.getCorners(view));
        }
    }
}
