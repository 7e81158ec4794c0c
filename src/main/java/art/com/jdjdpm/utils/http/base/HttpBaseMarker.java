package art.com.jdjdpm.utils.http.base;

/**
 * Declares no fields or methods, so an instance carries no state.
 */
public class HttpBaseMarker {
}
