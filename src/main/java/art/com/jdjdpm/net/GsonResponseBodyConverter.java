/*
 * Reads each response as a JSONObject. Valid JSON is parsed as-is, other text is wrapped under a
 * data key, and an empty body yields an empty object.
 */
package art.com.jdjdpm.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {

    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the whole body and closes it, so the body can be read only once.
        String respStr = value.string();
        JSONObject object;
        try {
            object = new JSONObject(respStr);
        } catch (JSONException e) {
            e.printStackTrace();
            object = new JSONObject();
            try {
                if (!TextUtils.isEmpty(respStr))
                    object.put("data", respStr);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
        // This is an unchecked cast. T must be JSONObject or a supertype, or the caller gets a
        // ClassCastException.
        return (T) object;
    }
}
