package app.core;

import androidx.annotation.Nullable;

public class ShapeModel implements app.core.ContentModel {
    private final String name;
    @Nullable private final app.core.AnimatableFloatValue endValue;
    private final app.core.AnimatableFloatValue startValue;
    private final AnimatableTransform offset;
    private final boolean hidden;

    public ShapeModel(String name,
                      @Nullable app.core.AnimatableFloatValue startValue, @Nullable app.core.AnimatableFloatValue endValue, AnimatableTransform offset,
                      boolean hidden) {
        this.name = name;
        this.startValue = startValue;
        this.endValue = endValue;
        this.offset = offset;
        this.hidden = hidden;
    }

    @Override @Nullable public Content toContent(LottieDrawable drawable, BaseLayer layer) {
        return new ShapeContent(drawable, layer, this);
    }

    @Nullable public app.core.AnimatableFloatValue getStartValue() {
        return startValue;
    }


    public String getName() {
        return name;
    }

    @Nullable
    public app.core.AnimatableFloatValue getEndValue() {
        return endValue;
    }

    public AnimatableTransform getOffset() {
        return offset;
    }

    public boolean isHidden() {
        return hidden;
    }
}
