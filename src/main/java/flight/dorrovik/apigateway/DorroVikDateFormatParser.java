/*
 * Converts Date values to and from JSON strings for Gson. One formatter built from the ISO
 * date-time-with-minutes pattern serves both directions, so a value written by serialize can be
 * read back by deserialize.
 */
package flight.dorrovik.apigateway;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.download.LoadedInRuntime;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

public class DorroVikDateFormatParser implements LoadedInRuntime, JsonDeserializer<Date>, JsonSerializer<Date>
{
    /**
     * Created once per parser instance and shared by both methods.
     */
    private DateFormatter format = DateUtils.createDefaultFormatter(DateFormatPattern.ISO_DATE_TIME_MINUTES);

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // Gson's getAsJsonPrimitive throws when the element is an object or array, so only
        // primitive values reach the parse.
        final String string = json.getAsJsonPrimitive().getAsString();
        if (string != null)
        {
            try
            {
                return format.parse(string);
            }
            catch (Exception e)
            {
                // Only text that fails to parse becomes null; any other exception is rethrown to
                // the caller.
                if (!(e instanceof ParseException)) throw e;
                return null;
            }
        }
        return null;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
    {
        return new JsonPrimitive(format.format(src));
    }

}
