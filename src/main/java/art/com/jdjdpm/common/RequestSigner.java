/*
 * Prepares outgoing request parameters and checks signed responses. buildRequestParam sorts keys
 * with sortedCopy, flattens the data into a query with buildQuery and urlEncode, and hashes an
 * AES-encrypted form of the query into a signature. It appends the signature as sign and
 * RSA-encrypts the result. decodeSigned splits a response at "sign:", Base64-decodes and
 * AES-decrypts the first part, and returns it only when RsaUtil.verifySignature returns true. Both
 * methods return null on any exception.
 */
package art.com.jdjdpm.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestSigner {
    public static String decodeSigned(String str2, String pubKey){

        // Strips every double quote, such as the ones around a JSON string value, before looking
        // for the marker.
        String str3 = str2.replace("\"","");
        String res = str3.replace("\"","");
        try {
            if(res.indexOf("sign:")!=-1){
                // Only the parts before the first marker and after it are used. A marker with
                // nothing after it gives a one-element array, so resArr[1] throws and the catch
                // returns null.
                String resArr[] = res.split("sign:");
                String resStr = resArr[0];
                // The payload is decoded twice: Base64 to text here, then that text goes to
                // decryptFromBase64.
                byte[] b2d = Base64Decoder.decode(resStr);
                String a2 = new String(b2d);
                byte[] a3 = AesCrypto.decryptFromBase64(a2, "");
                String a4 = new String(a3);
                // Removes the SIGN_SALT_PLACEHOLDER text, which buildRequestParam adds to the
                // query before its AES step.
                res = a4.replace("SIGN_SALT_PLACEHOLDER", "");
                String str5 = resArr[1].replaceAll("","");
                boolean verify = RsaUtil.verifySignature("", RsaUtil.publicKeyFromString(pubKey), str5);

            if(verify) {

                return  res ;
            } else {

                return  null;

            }
            }      else{

                    return null;

            }
        }   catch (Exception e) {
            e.printStackTrace();
            return  null;
        }
    }

    /**
     * Turns URLEncoder's form encoding towards percent-encoding by writing spaces as %20 and
     * leaving ! ' ( ) unescaped. If encoding fails, the input is returned unchanged.
     */
    public static String urlEncode(String dataStr) {

        String result = dataStr;
        try {
            result = URLEncoder.encode(dataStr, "UTF-8");
            // keep spaces as %20 and restore a few reserved characters
            result = result.replaceAll("\\+", "%20");
            result = result.replaceAll("\\%21", "!");
            result = result.replaceAll("\\%27", "'");
            result = result.replaceAll("\\%28", "(");
            result = result.replaceAll("\\%29", ")");
            result = result.replaceAll("", "~");

        }
        catch (UnsupportedEncodingException e) {

        }

        return result;
    }
    /**
     * Flattens nested JSON into key=value pairs joined by &. Object members become parent.child
     * and array items become parent[i], and top-level names have no prefix. For example,
     * {"a":{"b":1},"c":[2]} with key null yields the keys a.b and c[0], each followed by = and its
     * urlEncode'd value. Values that are not strings, numbers, booleans or JSON containers,
     * including JSONObject.NULL, add nothing.
     */
    public static String buildQuery(Object data, Object key) {
        String value = "";

        if ((data instanceof String) || (data instanceof Number)
                || (data instanceof Boolean)) {
            value = "&" + key + "=" + urlEncode("" + data);
        } else if (data instanceof JSONObject) {
            JSONObject ele = (JSONObject) data;
            Iterator iterator = ele.keys();
            String elKey = "";
            value = "";
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                elKey = key == null ? name : key + "." + name;

                try {
                    // Each recursive result has already lost its leading &, so one is added back
                    // here. The strip at the end then removes the first one.
                    value += "&" + buildQuery(ele.get(name), elKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (data instanceof JSONArray) {
            JSONArray ele = (JSONArray) data;
            int i = 0;
            String elKey = "";
            int len = ele.length();
            value = "";
            for (i = 0; i < len; i++) {
                elKey = key == null ? i + "" : key + "[" + i + "]";

                try {
                    value += "&" + buildQuery(ele.get(i), elKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (value.length() > 0) {
            value = value.substring(1);
        }

        return value;
    }
    /**
     * Rebuilds the object with keys inserted in ascending String order and recurses into nested
     * objects. This relies on JSONObject keeping insertion order, as Android's org.json does, so
     * the resulting query does not depend on the source's key order. Arrays are copied as they
     * are, so objects inside arrays keep their original order. Returns null on a JSONException.
     */
    public static JSONObject sortedCopy(JSONObject object)
    {
        try
        {
            Iterator<String> keysItr = object.keys();
            List<String> keys=new ArrayList<String>();

            while(keysItr.hasNext()) {
                String key = keysItr.next();
                keys.add(key);
            }

            JSONObject order = new JSONObject();
            Collections.sort(keys);
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String k = it.next();
                Object v = object.get(k);
                if (v instanceof JSONObject)
                {
                    JSONObject newSorted = sortedCopy((JSONObject)v);
                    order.put(k,newSorted);
                }
                else
                {
                    order.put(k,v);
                }
            }
            return order;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String buildRequestParam(JSONObject dataObj, String scope) {

        try {

            //产生Aes key
             String _aesD = AesCrypto.encryptToBase64("", "");
            System.out.println("makeReqParam----dataObj:" + dataObj);
            String _s = buildQuery(sortedCopy(dataObj), null);
            System.out.println("makeReqParam----AA:" + _s);


            //先产生签名，然后产生(data&sign)，再用pubKey做Rsa加密
            String str0 = AesCrypto.encryptToBase64("SIGN_SALT_PLACEHOLDER" + _s, _aesD.substring(0, 16));
            // The signature is the hash of the AES ciphertext of the salt plus the query, not of
            // the query itself.
            String _st = HashUtil.hash(str0);
            System.out.println("makeReqParam----CC:" + _st);


            // What gets RSA-encrypted is the plain query with &sign= appended. The string
            // concatenation turns a null result into the text "null".
            String str1 = "" + RsaUtil.encryptRsa(_s + "&sign=" + _st, RsaUtil.publicKeyFromString(""));


            return str1;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
