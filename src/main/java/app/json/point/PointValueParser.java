/*
 * Reads a PointF from the next JSON value, chosen by the peeked token. Arrays and objects go to
 * PointParsers.parsePoint, while a bare number starts an inline coordinate pair.
 */
package app.json.point;

import android.graphics.PointF;

import java.io.IOException;

import app.json.reader.JsonReader;

public class PointValueParser implements ValueParser<PointF> {
  public final static PointValueParser INSTANCE = new PointValueParser();

  private PointValueParser() { }

  @Override
  public PointF parse(JsonReader reader, float scale) throws IOException {
    JsonReader.JsonToken token = reader.peek();
    if (token == JsonReader.JsonToken.BEGIN_ARRAY) {
      return PointParsers.parsePoint(reader, scale);
    } else if (token == JsonReader.JsonToken.BEGIN_OBJECT) {
      return PointParsers.parsePoint(reader, scale);
    } else if (token == JsonReader.JsonToken.NUMBER) {
      // Here the reader is already inside an open container. The first two numbers become x and y,
      // each times scale, and the remaining values are skipped so the caller can close it; e.g. 2,
      // 3, 0 with scale 1.5 gives (3.0, 4.5).
      PointF point = new PointF(
          (float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
      while (reader.hasNext()) {
        reader.skipValue();
      }
      return point;
    }

    // Any other token, such as a string or null, ends in this exception.
    throw new IllegalArgumentException("Cannot convert json to point. Next token is " +
        token);
  }
}
