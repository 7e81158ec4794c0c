/*
 * Turns a request body object into a JSON-typed RequestBody built from its toString() text.
 */
package art.com.jdjdpm.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody>
{
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter)
    {

    }

    @Override
    public RequestBody convert(T value) throws IOException
    {
        // For a String this is the string itself, and for a JSONObject it is the JSON text. The
        // value must be non-null.
        String param = value.toString();
        return RequestBody.create(JSON_MEDIA_TYPE, param);
    }
}
