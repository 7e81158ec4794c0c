/*
 * One banner entry; getImagePath exposes its image field, which BannerAdapter appends to the
 * upload base.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.part.user.view.ImageSource;

public class BannerData extends ImageSource {
    public int type;
    public String url;
    public String title;
    public String image;
    public int id;

    @Override
    public String getImagePath() {
        return image;
    }
}
