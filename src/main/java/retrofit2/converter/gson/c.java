/*
 * Turns a response body into an object by reading one JSON value with a Gson TypeAdapter from the
 * body's character stream, then closing the body whether reading succeeded or failed.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class c implements Converter {
  private final Gson a;
  private final TypeAdapter b;

  c(Gson gson, TypeAdapter adapter) {
    this.a = gson;
    this.b = adapter;
  }

  @Override public Object convert(Object o) throws IOException {
    // Throws ClassCastException unless o is a ResponseBody.
    return b((ResponseBody) o);
  }

  public Object b(ResponseBody responseBody) throws IOException {
    JsonReader jsonReader = a.newJsonReader(responseBody.charStream());
    try {
      Object result = b.read(jsonReader);
      // Content after the first value, e.g. {"a":1}{"b":2}, makes the call fail rather than being
      // silently dropped.
      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
        throw new JsonIOException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      responseBody.close();
    }
  }
}
