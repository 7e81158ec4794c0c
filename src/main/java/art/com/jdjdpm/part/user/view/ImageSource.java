/*
 * Abstract base whose concrete subclasses each supply an image path as a String.
 */
package art.com.jdjdpm.part.user.view;

public abstract class ImageSource {
    public abstract String getImagePath();
}
