/*
 * Shared stateless parser that reads a point by passing the reader and scale straight to
 * PointParsers.parsePoint. The private constructor leaves INSTANCE as the only instance.
 */
package app.json.point;

import android.graphics.PointF;

import java.io.IOException;

import app.json.reader.JsonReader;

public class PointArrayParser implements ValueParser<PointF> {
  public final static PointArrayParser INSTANCE = new PointArrayParser();

  private PointArrayParser() { }

  @Override
  public PointF parse(JsonReader reader, float scale) throws IOException {
    return PointParsers.parsePoint(reader, scale);
  }
}
