package io.aida.carrot.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fits its picture into the view and can zoom in on a point of it. At the
 * minimum zoom the whole picture shows; the picture never leaves a gap at an edge it overflows.
 * toImageX and toImageY turn view coordinates back into picture pixels.
 */
public class TouchImageView extends ImageView {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f;

    private float zoom = MIN_ZOOM;
    private float focusX = 0.5f;
    private float focusY = 0.5f;
    private float scale = 1f;
    private float translateX;
    private float translateY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Zooms to scale (1 = whole picture) with the point at the given fractions of the picture's
     * width and height in the middle of the view, as far as the edges allow.
     */
    public void setZoom(float scale, float focusX, float focusY) {
        this.zoom = scale;
        this.focusX = focusX;
        this.focusY = focusY;
        fitImage();
    }

    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    public float getMinZoom() {
        return MIN_ZOOM;
    }

    public float toImageX(float viewX) {
        return (viewX - translateX) / scale;
    }

    public float toImageY(float viewY) {
        return (viewY - translateY) / scale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Applies the zoom and focus to the current picture and view size; waits while either is
     * missing.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();

        scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight) * zoom;
        translateX = edgeTranslation(viewWidth / 2f - focusX * imageWidth * scale, imageWidth * scale, viewWidth);
        translateY = edgeTranslation(viewHeight / 2f - focusY * imageHeight * scale, imageHeight * scale, viewHeight);

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        setImageMatrix(matrix);
    }

    /**
     * Centres a picture smaller than the view; otherwise keeps the wanted offset within the edges.
     */
    private static float edgeTranslation(float wanted, float imageSize, float viewSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2f;
        }
        return Math.min(0f, Math.max(viewSize - imageSize, wanted));
    }
}
