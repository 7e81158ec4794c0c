/*
 * Draws the view's image clipped to a circle, optionally ringed by a stroked border. Whatever
 * image is set is turned into a Bitmap and wrapped in a clamped BitmapShader. The shader's matrix
 * scales and centres the bitmap over the image rectangle the way center-crop would, and onDraw
 * paints one circle with that shader plus a stroked circle for the border. Changes to the image,
 * the size, the border width or the overlay flag all go through updateShader, which recomputes the
 * rectangles and radii; border colour and colour filter only touch their paints. A setter called
 * from the superclass constructor runs before initialize, so its updateShader is only flagged and
 * replayed later.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import art.com.jdjdpm.R;

public class MyRoundImageView extends AppCompatImageView {
    /**
     * The only scale type this view allows: getScaleType always reports it and setScaleType throws
     * for any other.
     */
    private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    /**
     * Pixel format for bitmaps rendered from drawables that are not BitmapDrawables.
     */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private final RectF imageRect = new RectF();       // 图片显示区域
    private final RectF viewRect = new RectF();        // 控件区域

    private int borderColor = Color.BLACK; // 边界颜色；
    private int borderWidth; // 边界宽

    /**
     * When false, the image rectangle is inset by borderWidth on every side so the ring sits
     * outside the picture; when true, the image fills the view and the border is drawn over its
     * edge.
     */
    private boolean borderOverlay;  // 边界重合

    private float circleRadius;               // 图像圆半径
    /**
     * Measured to the stroke's centre line, so half the stroke lies outside it and the outer edge
     * just touches the view's shorter side.
     */
    private float borderRadius;               // 边框圆半径
    private int bitmapWidth;                  // 图像宽度
    private int bitmapHeight;                 // 图像高度

    private Bitmap bitmap;                    // 图片
    private BitmapShader shader;              // 渲染类
    private final Matrix shaderMatrix = new Matrix(); // 特殊矩阵，缩放使用

    private final Paint imagePaint = new Paint();     // 图像画笔
    private final Paint borderPaint = new Paint();    // 边界画笔

    private ColorFilter colorFilter;                   // 颜色过滤器

    /**
     * initialized stays false until initialize runs; pendingSetup records an updateShader call
     * that arrived before then.
     */
    private boolean initialized, pendingSetup;   // 初始化

    public MyRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 读取属性
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MyRoundImageView, defStyle, 0);

        borderWidth = a.getDimensionPixelSize(R.styleable.MyRoundImageView_border_width, 0);
        borderColor = a.getColor(R.styleable.MyRoundImageView_border_color, Color.BLACK);
        borderOverlay = a.getBoolean(R.styleable.MyRoundImageView_border_overlay, false);
        // The TypedArray must be recycled once its values are read.
        a.recycle();

        // Runs after the border attributes are read, so a replayed updateShader uses them.
        initialize();
    }

    /**
     * Returns null for a null drawable or when memory runs out. A BitmapDrawable is used directly;
     * anything else is rendered into a new bitmap at its intrinsic size, or 2x2 when it has none.
     */
    private Bitmap toBitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            // 创建bitmap
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                // A ColorDrawable, or a shape or gradient without a size, has no intrinsic size, so
                // a fixed 2x2 bitmap is used; the shader matrix stretches it to fill the circle.
                bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds match the new bitmap, so the drawable fills all of it, including the 2x2
            // case.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void initialize() {
        // 设置缩放模式
        super.setScaleType(defaultScaleType);

        initialized = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    /**
     * Rebuilds the shader, both paints and the geometry from the current bitmap, border settings
     * and view size, then repaints.
     */
    private void updateShader() {
        if (!initialized) {
            pendingSetup = true;
            return;
        }

        // With no bitmap (none set, or conversion failed) it returns before touching the paints or
        // radii.
        if (bitmap == null) {
            return;
        }

        // 设置图片的渲染控制器
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // 设置图像画笔
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        // 边框画笔
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        // 图的宽和高
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // 设置控件区域
        viewRect.set(0, 0, getWidth(), getHeight());

        // 边框圆半径
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);

        // 图像显示区域
        imageRect.set(viewRect);
        // Continuing the example without overlay, the image rectangle becomes 92x72 and
        // circleRadius is 36, exactly the border's inner edge.
        if (!borderOverlay) imageRect.inset(borderWidth, borderWidth);

        // 图像圆半径
        circleRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);

        // 设置缩放矩阵
        updateShaderMatrix();

        invalidate();
    }

    private void updateShaderMatrix() {
        // 特殊矩阵重置
        shaderMatrix.set(null);

        float scale;            // 缩放比例
        float dx = 0, dy = 0;   // 图片偏移量

        // Compares aspect ratios by cross-multiplying (bitmapWidth/bitmapHeight against
        // width/height) without dividing; a wider bitmap is fitted to the height and cropped at
        // the sides, otherwise it is fitted to the width.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            // 位图宽高比大于显示区域
            scale = imageRect.height() / bitmapHeight;
            // Example: a 200x100 bitmap in an 80x80 rectangle gives scale 0.8, scaled width 160,
            // dx = (80 - 160) / 2 = -40, so the middle 80 px show.
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            // 位图宽高比不大于显示区域
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        // 设置缩放比例
        shaderMatrix.setScale(scale, scale);

        // 设置图片显示位置
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);

        // Only called from updateShader after the shader is created, so shader is not null here.
        shader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return defaultScaleType;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable nothing is drawn, not even the border.
        if (getDrawable() == null) {
            return;
        }

        // 画主圆
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);

        // 画边框
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only false is accepted, and even that is not passed on to super.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * The colour changes no geometry, so only the paint and a repaint are needed.
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderColorResource(int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        updateShader();
    }

    /**
     * Width affects both radii and the image inset, so the whole shader setup is rebuilt.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compares by reference; the filter is applied to the image paint only, not the border.
        if (cf == colorFilter) {
            return;
        }

        colorFilter = cf;
        imagePaint.setColorFilter(colorFilter);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A bitmap set directly is used as is, without going through toBitmap.
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The drawable super loaded from the resource is read back and converted.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }


    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any type but CENTER_CROP throws; CENTER_CROP itself is ignored because initialize
        // already set it.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
