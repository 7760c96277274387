/*
 * Gson adapter that reads and writes java.sql.Time as 12-hour text with an AM/PM marker, such as
 * 03:15:07 PM. FACTORY hands out a new adapter only when the requested raw type is exactly
 * java.sql.Time.
 */
package app.core;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeAdapter extends TypeAdapter<java.sql.Time> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Returning null lets Gson try other factories for every other type.
            return typeToken.getRawType() == java.sql.Time.class ? (TypeAdapter<T>) new TimeAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat is not thread-safe, so read and write are synchronized on the adapter. The
     * AM/PM text follows the default locale.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override public synchronized java.sql.Time read(JsonReader in) throws IOException {
        // A JSON null is consumed and read as a null Time.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            Date date = format.parse(in.nextString());
            return new java.sql.Time(date.getTime());
        } catch (ParseException e) {
            // Text that does not match the pattern surfaces as Gson's JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override public synchronized void write(JsonWriter out, java.sql.Time value) throws IOException {
        // A null value is written as JSON null.
        out.value(value == null ? null : format.format(value));
    }
}
