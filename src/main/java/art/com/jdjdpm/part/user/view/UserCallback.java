/*
 * Empty interface declaring no methods, so implementing it adds no obligations.
 */
package art.com.jdjdpm.part.user.view;

public interface UserCallback {

}
