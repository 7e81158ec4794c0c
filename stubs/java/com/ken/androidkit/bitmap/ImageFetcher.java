// Stand-in for the com.ken.androidkit image loader (not served by any registry): keeps the
// placeholder it is given; the app loads its images with Picasso.
package com.ken.androidkit.bitmap;

import android.content.Context;

public class ImageFetcher {
    private int loadingImage;

    public ImageFetcher(Context context, int imageSize) {
    }

    public void setLoadingImage(int resId) {
        this.loadingImage = resId;
    }
}
