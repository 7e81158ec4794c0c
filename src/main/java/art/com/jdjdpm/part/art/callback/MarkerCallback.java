/*
 * Declares no methods; implementing it only marks a class as this type.
 */
package art.com.jdjdpm.part.art.callback;

public interface MarkerCallback {

}
