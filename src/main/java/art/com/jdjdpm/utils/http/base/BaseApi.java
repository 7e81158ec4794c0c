package art.com.jdjdpm.utils.http.base;

/**
 * Common superclass of the API singletons (MainApi, UserApi, ArtApi, IntegralShopApi, GameService).
 * Declares no fields or methods, so an instance carries no state.
 */
public class BaseApi {
}
