/*
 * Describes an image upload. Input holds the file, a target width and height, a size limit and a
 * type code, and writes all of them into a JSON body for /gateway/auth/common/saveImg.htm. The
 * response carries a path string.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImgModel extends BaseModel{
    public String path;


    public static class Input implements JsonRequestSpec {
        public File img;
        public int w;
        public int h;
        public int type;
        /**
         * Not a constructor argument, so every request sends 1 unless a caller sets this public
         * field afterwards.
         */
        public Integer original = 1;
        public Integer maxSize = 1024;

        public Input(File img, int w, int h, Integer maxSize, int type) {
            this.img = img;
            this.w = w;
            this.h = h;
            // Overwrites the 1024 default even with null, so the default never outlives
            // construction. Passing null leaves maxSize out of the body.
            this.maxSize = maxSize;
            this.type = type;
        }

        public static Input buildInput(File img, int w, int h, Integer maxSize, int type) {
            return new Input(img, w, h, maxSize, type);
        }

        @Override
        public JSONObject createJsonRequestParams() {

            JSONObject params = new JSONObject();
            try {
                // Example: buildInput(file, 300, 200, 512, 2) yields img, w 300, h 200, original
                // 1, maxSize 512 and type 2.
                params.put("img", img);
                params.put("w", w);
                params.put("h", h);
                params.put("original", original);
                params.put("maxSize", maxSize);
                params.put("type", type);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return params;
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public String getRequestUrl() {
            return "/gateway/auth/common/saveImg.htm";
        }
    }
}
