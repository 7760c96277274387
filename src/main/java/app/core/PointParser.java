package app.core;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PointParser {

    private static final JsonReader.Options NAMES = JsonReader.Options.of(
            "", "", "");

    private PointParser() {}

    public static KeyframeList parseShapes(JsonReader reader, LottieComposition composition) throws IOException {
        List<Keyframe<PointF>> keyframes = new ArrayList<>();

        // Either an array of keyframes or a single value.
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                keyframes.add(ShapeDataParser.parse(reader, composition));
            }
            reader.endArray();
            ShapeUtils.closeShapes(keyframes);
        } else {
            keyframes.add(new Keyframe<>(ValueParser.parse(reader, PointFactory.getInstance())));
        }

        return new KeyframeList(keyframes);
    }

    public static Animatable<PointF, PointF> parsePositionValue(JsonReader reader, LottieComposition composition)
            throws IOException {
        AnimatableFloatValue xValue = null;
        AnimatableFloatValue yValue = null;
        KeyframeList point = null;
        boolean hasExpressions = false;
        reader.beginObject();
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
                        xValue = AnimatableValueParser.parse(reader, composition);
                    }
                    break;
                case 2:
                    if (reader.peek() == JsonReader.Token.STRING) {
                        reader.skipValue();
                        hasExpressions = true;
                    } else {
                        yValue = AnimatableValueParser.parse(reader, composition);
                    }
                    break;
                default:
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

        return new AnimatablePathValue(xValue, yValue);
    }
}
