/*
 * Picasso transformation that shrinks an image to the current width of a target ImageView and
 * keeps its aspect ratio. Call setTarget before the transformation runs; with no target, images
 * pass through unchanged.
 */
package art.com.jdjdpm.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

public class WidthFitTransformation implements Transformation {

    private ImageView target;

    public void setTarget(ImageView target) {

        this.target = target;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        if (target == null)
            return source;

        // A view that has not been laid out reports width 0, which sends the image through
        // unchanged at the zero check below.
        int targetWidth = target.getWidth();

        if (source.getWidth() == 0)
            return source;

        //如果图片小于设置的宽度，则返回原图
        if (source.getWidth() < targetWidth)
            return source;

        // For example, a 2000x1000 source with a 500-pixel target gives ratio 0.5 and a 500x250
        // result. The cast truncates any fractional height.
        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
        int targetHeight = (int) (targetWidth * aspectRatio);
        if (targetHeight != 0 && targetWidth != 0) {
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            // Picasso expects the input bitmap to be recycled whenever a different bitmap is
            // returned.
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }
            return result;
        } else {
            return source;
        }
    }

    @Override
    public String key() {

        return "transformation" + " desiredWidth";
    }

}
