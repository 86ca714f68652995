/*
 * Builds a PolystarShape from one JSON object by reading its keys in any order into locals, then
 * passing them all to the constructor. Keys absent from the input leave their value null (hidden
 * stays false), and unknown keys are skipped along with their values.
 */
package app.json.point;

import android.graphics.PointF;

import java.io.IOException;

import app.json.reader.JsonReader;
import app.model.animatable.AnimatableFloatValue;
import app.model.animatable.AnimatableValue;
import app.model.content.PolystarShape;

class RectangleShapeParser {
  /**
   * Each key's position in this list is the case number that selectName returns below, so
   * reordering it changes which local each key fills.
   */
  private static final JsonReader.JsonOptions NAMES = JsonReader.JsonOptions.of(
      "nm", "sy", "pt", "p", "r", "or", "os", "ir", "is", "hd");

  static PolystarShape parse(JsonReader reader, com.airbnb.lottie.d_2 composition) throws IOException {
    String name = null;
    PolystarShape.Type type = null;

    AnimatableFloatValue position = null;
    AnimatableValue<PointF, PointF> size = null;
    AnimatableFloatValue roundedness = null;
    AnimatableFloatValue ir = null;
    AnimatableFloatValue or = null;
    AnimatableFloatValue is = null;
    AnimatableFloatValue os = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          // The numeric sy value is mapped to a type through PolystarShape.Type.forValue.
          type = PolystarShape.Type.forValue(reader.nextInt());
          break;
        case 2:
          // As listed in NAMES, key pt fills position and key p fills size.
          position = FloatValueParser.parseFloat(reader, composition, false);
          break;
        case 3:
          size = AnimatablePointParser.parse(reader, composition);
          break;
        case 4:
          roundedness = FloatValueParser.parseFloat(reader, composition, false);
          break;
        case 5:
          or = FloatValueParser.parseFloat(reader, composition);
          break;
        case 6:
          os = FloatValueParser.parseFloat(reader, composition, false);
          break;
        case 7:
          ir = FloatValueParser.parseFloat(reader, composition);
          break;
        case 8:
          is = FloatValueParser.parseFloat(reader, composition, false);
          break;
        case 9:
          hidden = reader.nextBoolean();
          break;
        // A name not in NAMES lands here, and both the name and its whole value are consumed so
        // the loop can move on to the next key.
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    // The constructor takes the inner values before the outer ones: ir, or, is, os.
    return new PolystarShape(name, type, position, size, roundedness, ir, or, is, os, hidden);
  }
}
