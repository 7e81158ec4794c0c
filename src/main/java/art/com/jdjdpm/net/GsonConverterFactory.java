/*
 * Supplies Retrofit with request and response converters for every type, backed by a Gson
 * instance. The converters send bodies as JSON text and turn responses into JSONObject.
 */
package art.com.jdjdpm.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory
{

    /**
     * Uses a Gson with default settings.
     */
    public static GsonConverterFactory createDefault()
    {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson)
    {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson)
    {
        // Rejects null here, so a missing Gson fails at setup rather than on the first call.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    //请求
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                 Annotation[] parameterAnnotations,
                                                 Annotation[] methodAnnotations,
                                                 Retrofit retrofit)
    {
        // Called by Retrofit for each @Body parameter type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));

        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    //响应
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations,
                                                  Retrofit retrofit)
    {
        // Called for each method return type, such as JSONObject in ApiService.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));

        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
