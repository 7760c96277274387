/*
 * Holds a name, two animated float values, a transform and a hidden flag for a Lottie repeater.
 * toContent wraps a new Repeater built from them in a RepeaterContent on every call, and the
 * getters return the stored fields.
 */
package app.core;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.RepeaterContent;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.content.Repeater;
import com.airbnb.lottie.model.layer.BaseLayer;
import androidx.annotation.Nullable;

public class ShapeModel implements ContentModel {
    private final String name;
    @Nullable private final AnimatableFloatValue endValue;
    private final AnimatableFloatValue startValue;
    private final AnimatableTransform offset;
    private final boolean hidden;

    public ShapeModel(String name,
                      @Nullable AnimatableFloatValue startValue, @Nullable AnimatableFloatValue endValue, AnimatableTransform offset,
                      boolean hidden) {
        this.name = name;
        this.startValue = startValue;
        this.endValue = endValue;
        this.offset = offset;
        this.hidden = hidden;
    }

    @Override @Nullable public Content toContent(LottieDrawable drawable, BaseLayer layer) {
        // The fields reach the Repeater constructor in the order name, startValue, endValue,
        // offset, hidden, so reordering these arguments changes what each value means to the
        // repeater.
        return new RepeaterContent(drawable, layer, new Repeater(name, startValue, endValue, offset, hidden));
    }

    @Nullable public AnimatableFloatValue getStartValue() {
        return startValue;
    }


    public String getName() {
        return name;
    }

    @Nullable
    public AnimatableFloatValue getEndValue() {
        return endValue;
    }

    public AnimatableTransform getOffset() {
        return offset;
    }

    public boolean isHidden() {
        return hidden;
    }
}
