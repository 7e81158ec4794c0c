/*
 * Reply base whose result code and message are public fields, readable directly or through the
 * getters.
 */
package art.com.jdjdpm.utils.http.base;

/**
 * Fields every reply carries: the result code (1 = ok) and the server's message.
 */
public class BaseModel {
    public int result;
    public String message;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
