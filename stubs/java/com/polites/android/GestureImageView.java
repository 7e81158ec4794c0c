// Stand-in for the GestureImageView library (not served by any registry): a plain ImageView,
// without pinch zoom.
package com.polites.android;

import android.content.Context;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    /**
     * Only this constructor is offered here; the library's GestureImageView also has constructors
     * that take an AttributeSet.
     */
    public GestureImageView(Context context) {
        super(context);
    }
}
