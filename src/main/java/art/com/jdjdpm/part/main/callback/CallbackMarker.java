package art.com.jdjdpm.part.main.callback;

/**
 * Declares no methods; implementing it only adds this type.
 */
public interface CallbackMarker {
}
