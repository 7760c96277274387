/*
 * Reads a Lottie position object either as one animated path or as separate animated x and y
 * floats. Names are matched by their index in NAMES: the first is parsed as a path, the second and
 * third as x and y. String values for x or y are skipped and flagged as expressions, which adds
 * one warning after the object closes. A parsed path wins over any x and y; otherwise they form a
 * split-dimension value, with null for a missing axis.
 */
package app.core;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.AnimatablePathValueParser;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PointParser {

    private static final JsonReader.Options NAMES = JsonReader.Options.of(
            "", "", "");

    private PointParser() {}

    public static AnimatablePathValue parseShapes(JsonReader reader, LottieComposition composition) throws IOException {
        // Lottie's own AnimatablePathValueParser.parse does this with its package-private keyframe parsers.
        return AnimatablePathValueParser.parse(reader, composition);
    }

    public static AnimatableValue<PointF, PointF> parsePositionValue(JsonReader reader, LottieComposition composition)
            throws IOException {
        AnimatableFloatValue xValue = null;
        AnimatableFloatValue yValue = null;
        AnimatablePathValue point = null;
        boolean hasExpressions = false;
        reader.beginObject();
        // The reader must be at the object's start, and each branch must consume exactly one value
        // so the loop stays aligned until the closing brace.
        while (reader.peek() != JsonReader.Token.END_OBJECT) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    point = parseShapes(reader, composition);
                    break;
                case 1:
                    if (reader.peek() == JsonReader.Token.STRING) {
                        reader.skipValue();
                        hasExpressions = true;
                    } else {
                        xValue = AnimatableValueParser.parseFloat(reader, composition);
                    }
                    break;
                case 2:
                    if (reader.peek() == JsonReader.Token.STRING) {
                        reader.skipValue();
                        hasExpressions = true;
                    } else {
                        yValue = AnimatableValueParser.parseFloat(reader, composition);
                    }
                    break;
                default:
                    // An unmatched name is still pending, so the name is skipped before its value.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        if (hasExpressions) {
            composition.addWarning("Lottie doesn't support expressions.");
        }
        if (point != null) {
            return point;
        }

        return new AnimatableSplitDimensionPathValue(xValue, yValue);
    }
}
