/*
 * Retrofit Converter.Factory that uses one Gson instance for both directions: for each declared
 * type it asks Gson for the matching TypeAdapter and wraps it in b for request bodies or in c for
 * response bodies.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class a extends Converter.Factory {
  /**
   * Creates an instance using {@code gson} for conversion. Request bodies are encoded as UTF-8.
   */
  public static a f(Gson gson) {
    // Rejecting null here means the converters built later always hold a usable Gson.
    if (gson == null) throw new NullPointerException("gson == null");
    return new a(gson);
  }

  private final Gson a;

  private a(Gson gson) {
    this.a = gson;
  }

  @Override
  public Converter requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // The annotations and retrofit arguments are not used; only the type picks the adapter, so
    // Gson's registered adapters and settings decide the JSON form.
    TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
    return new b(a, adapter);
  }

  @Override
  public Converter responseBodyConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
    return new c(a, adapter);
  }
}
