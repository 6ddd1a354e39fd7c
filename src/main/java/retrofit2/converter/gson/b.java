/*
 * Turns an object into a JSON request body: the Gson TypeAdapter writes it as UTF-8 text into an
 * in-memory Okio buffer, and the bytes are sent with the media type application/json;
 * charset=UTF-8.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class b implements Converter {
  private static final MediaType c = MediaType.get("application/json; charset=UTF-8");
  private static final Charset d = Charset.forName("UTF-8");

  private final Gson a;
  private final TypeAdapter b;

  b(Gson gson, TypeAdapter adapter) {
    this.a = gson;
    this.b = adapter;
  }

  @Override public RequestBody convert(Object value) throws IOException {
    Buffer buffer = new Buffer();
    Writer writer = new OutputStreamWriter(buffer.outputStream(), d);
    // Building the writer through gson.newJsonWriter applies that Gson's writer settings, such as
    // pretty printing and null serialization.
    JsonWriter jsonWriter = a.newJsonWriter(writer);

    b.write(jsonWriter, value);
    // Closing flushes the characters still held by the OutputStreamWriter into the buffer; reading
    // the bytes before this could lose the end of the JSON.
    jsonWriter.close();
    return RequestBody.create(c, buffer.readByteString());
  }
}
