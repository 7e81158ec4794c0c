/*
 * A plain holder with public fields and no accessors.
 */
package art.com.jdjdpm.part.user.model;

/**
 * A home-page category button; icon is a path under AppConfig.uploadUrl.
 */
public class Classify {
    public Long id;
    public String name;
    public String icon;
}
