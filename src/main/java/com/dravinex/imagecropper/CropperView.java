/*
 * Draws an adjustable crop rectangle over a screen-sized view: half-disc handles at the edge
 * midpoints resize it, and a center disc moves it. The first onDraw centers a rectangle of the
 * size given to setCropSize and records it as the outer limit. onDraw refreshes the handle boxes
 * in handleMap, onTouchEvent hit-tests them to choose activeHandle and moves edges, and
 * getCropBounds reports the result relative to the initial rectangle.
 */
package com.dravinex.imagecropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A view that draws a crop rectangle with handles on its edges and in its
 * center, which the user can drag to define a cut-out area.
 */
public class CropperView extends View {
    /**
     * Cleared by reset; while false, the next onDraw rebuilds the crop rectangle and its limits
     * from cropWidth and cropHeight.
     */
    private boolean initialized = false;

    private Paint strokePaint;
    private Paint highlightPaint;
    // Keyed by identity: the handle boxes are moved in place, which changes their hash codes.
    private Map handleMap = new IdentityHashMap();
    private CropHandle activeHandle = CropHandle.NONE;

    private float viewWidth; // measured width
    private float viewHeight; // measured height
    private float cropLeft; // x-coordinate of the left border of the crop area
    private float cropRight; // x-coordinate of the right border of the crop area
    private float cropTop; // y-coordinate of the top border of the crop area
    private float cropBottom; // y-coordinate of the bottom border of the crop area
    private float cropHeight;
    private float cropWidth;
    private RectF topHandleRect;
    private RectF leftHandleRect;
    private RectF bottomHandleRect;
    private RectF rightHandleRect;
    private RectF centerHandleRect;

    private Context context;

    /**
     * Edges of the first rectangle laid out after construction or reset; touch moves keep the crop
     * area inside them, and getCropBounds measures from minTop and minLeft.
     */
    private float minTop;
    private float maxBottom;
    private float minLeft;
    private float maxRight;

    public CropperView(Context context) {
        super(context);
        this.context = context;
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CropperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * onDraw reads these only while initialized is false, so a new size appears on first layout or
     * after reset; the move checks also use them as upper limits.
     */
    public final void setCropSize(int width, int height) {
        this.cropWidth = width;
        this.cropHeight = height;
        invalidate();
    }

    public final float getCropHeight() {
        return this.cropHeight;
    }

    /**
     * Ignores the measure specs and sizes the view to the full default display, caching that size
     * for centering in onDraw.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = (float) getScreenWidth();
        this.viewHeight = (float) getScreenHeight();
        setMeasuredDimension(getScreenWidth(), getScreenHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        View parent = (View) getParent();

        float centerX;
        // delta is how far the view plus its vertical margins overflows the parent; a 1920 high
        // view in a 1700 high parent with no margins gives 220, lifting the rectangle by 110.
        int delta = (int) (params.topMargin + params.bottomMargin - parent.getHeight() + viewHeight);
        float centerY;
        final int r = 45;

        if (!initialized) {
            cropLeft = this.viewWidth / 2f - (cropWidth / 2);
            cropTop = this.viewHeight / 2f - (cropHeight / 2) - (delta / 2);
            cropRight = cropLeft + this.cropWidth;
            cropBottom = cropTop + this.cropHeight;
            initialized = true;

            // The starting rectangle becomes the outer limit, so dragging can only shrink the area
            // or move it inside this box.
            minTop = cropTop;
            maxBottom = cropBottom;
            minLeft = cropLeft;
            maxRight = cropRight;
        }

        // The midpoints of the current rectangle.
        centerX = cropLeft + (cropRight - cropLeft) / 2f;
        centerY = cropTop + (cropBottom - cropTop) / 2f;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.CYAN);
        highlightPaint.setColor(Color.RED);

        // top
        canvas.drawLine(cropLeft, cropTop, cropRight, cropTop, strokePaint);

        // right
        canvas.drawLine(cropRight, cropTop, cropRight, cropBottom, strokePaint);

        // bottom
        canvas.drawLine(cropRight, cropBottom, cropLeft, cropBottom, strokePaint);

        // left
        canvas.drawLine(cropLeft, cropBottom, cropLeft, cropTop, strokePaint);

        // Each handle box is a 90 by 90 square (r is 45) centered on its point; later draws update
        // the same RectF in place so the identity keys in handleMap stay valid.
        if (topHandleRect == null) {
            topHandleRect = new RectF(centerX - r, cropTop - r, centerX + r, cropTop + r);
        } else {
            topHandleRect.set(new RectF(centerX - r, cropTop - r, centerX + r, cropTop + r));
        }
        // Android measures arc angles clockwise from three o'clock, so 0 to 180 fills the lower
        // half, facing into the crop area; each edge handle's start angle makes its half-disc
        // point inward.
        canvas.drawArc(topHandleRect, 0, 180, true, activeHandle == CropHandle.MIDDLE_TOP ? highlightPaint : strokePaint);

        if (rightHandleRect == null) {
            rightHandleRect = new RectF(cropRight - r, centerY - r, cropRight + r, centerY + r);
        } else {
            rightHandleRect.set(new RectF(cropRight - r, centerY - r, cropRight + r, centerY + r));
        }
        canvas.drawArc(rightHandleRect, 90, 180, true, activeHandle == CropHandle.MIDDLE_RIGHT ? highlightPaint : strokePaint);

        if (bottomHandleRect == null) {
            bottomHandleRect = new RectF(centerX - r, cropBottom - r, centerX + r, cropBottom + r);
        } else {
            bottomHandleRect.set(new RectF(centerX - r, cropBottom - r, centerX + r, cropBottom + r));
        }
        canvas.drawArc(bottomHandleRect, 180, 180, true, activeHandle == CropHandle.MIDDLE_BOTTOM ? highlightPaint : strokePaint);

        if (leftHandleRect == null) {
            leftHandleRect = new RectF(cropLeft - r, centerY - r, cropLeft + r, centerY + r);
        } else {
            leftHandleRect.set(new RectF(cropLeft - r, centerY - r, cropLeft + r, centerY + r));
        }
        canvas.drawArc(leftHandleRect, 270, 180, true, activeHandle == CropHandle.MIDDLE_LEFT ? highlightPaint : strokePaint);

        if (centerHandleRect == null) {
            centerHandleRect = new RectF(centerX - r, centerY - r, centerX + r, centerY + r);
        } else {
            centerHandleRect.set(new RectF(centerX - r, centerY - r, centerX + r, centerY + r));
        }
        canvas.drawArc(centerHandleRect, 0, 360, true, activeHandle == CropHandle.CENTER ? highlightPaint : strokePaint);

        // Re-putting the same five objects keeps the map at five entries; it is empty until the
        // first draw, so earlier touches select nothing.
        handleMap.put(topHandleRect, CropHandle.MIDDLE_TOP);
        handleMap.put(rightHandleRect, CropHandle.MIDDLE_RIGHT);
        handleMap.put(bottomHandleRect, CropHandle.MIDDLE_BOTTOM);
        handleMap.put(leftHandleRect, CropHandle.MIDDLE_LEFT);
        handleMap.put(centerHandleRect, CropHandle.CENTER);
    }

    private int getScreenWidth() {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }

    private int getScreenHeight() {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press outside every box leaves NONE, so following moves change nothing until
                // the next press.
                activeHandle = CropHandle.NONE;
                Set rects = handleMap.keySet();
                Iterator iterator = rects.iterator();
                while (iterator.hasNext()) {
                    RectF rect = (RectF) iterator.next();
                    // IdentityHashMap iteration order is unspecified, so where boxes overlap the
                    // handle chosen is whichever is found first.
                    if (rect.contains(x, y)) {
                        activeHandle = (CropHandle) handleMap.get(rect);
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activeHandle = CropHandle.NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activeHandle != CropHandle.NONE) {
                    if (activeHandle == CropHandle.MIDDLE_TOP) {
                        // An edge move is taken only if the size stays under the configured size,
                        // within the limit, and over 180 from the opposite edge; with cropBottom
                        // 1000 and minTop 400, y = 850 is rejected since 1000 - 850 is 150.
                        // Rejected moves are not clamped.
                        if (cropBottom - y < cropHeight && y >= minTop && y < cropBottom - 180f)
                            cropTop = y;
                    } else if (activeHandle == CropHandle.MIDDLE_BOTTOM) {
                        if (y - cropTop < cropHeight && y <= maxBottom && y > cropTop + 180f)
                            cropBottom = y;
                    } else if (activeHandle == CropHandle.MIDDLE_LEFT) {
                        if (cropRight - x < cropWidth && x >= minLeft && x < cropRight - 180f)
                            cropLeft = x;
                    } else if (activeHandle == CropHandle.MIDDLE_RIGHT) {
                        if (x - cropLeft < cropWidth && x <= maxRight && x > cropLeft + 180f)
                            cropRight = x;
                    } else if (activeHandle == CropHandle.CENTER) {
                        // Keeps the current size and centers the rectangle on the finger; vertical
                        // and horizontal shifts are checked separately, so one axis can still move
                        // when the other is blocked.
                        float height = cropBottom - cropTop;
                        float width = cropRight - cropLeft;
                        float newTop = y - height / 2;
                        float newBottom = newTop + height;
                        if (newTop > minTop && newBottom < maxBottom) {
                            cropTop = newTop;
                            cropBottom = newBottom;
                        }

                        float newLeft = x - width / 2;
                        float newRight = newLeft + width;
                        if (newLeft > minLeft && width / 2 + x < maxRight) {
                            cropLeft = x - width / 2;
                            cropRight = newRight;
                        }
                    }
                }
                break;

            default:
                return true;
        }

        invalidate();
        return true;
    }

    /**
     * Returns the four coordinates that define a cut-out area. The four coordinates in the order of top, right, bottom, left.
     *
     * @return the four coordinates that define a cut-out area
     */
    public final int[] getCropBounds() {
        // Shifted so the initial rectangle's top-left is 0,0 and truncated to int; with minLeft
        // 100 and cropRight 700 the right value is 600.
        return new int[]{(int) (cropTop - minTop), (int) (cropRight - minLeft), (int) (cropBottom - minTop), (int) (cropLeft - minLeft)};
    }

    /**
     * Resets the cut-out area to default values.
     */
    public final void reset() {
        // Only clears the flag; the rectangle is rebuilt on the next draw from the current
        // cropWidth and cropHeight.
        this.initialized = false;
        invalidate();
    }
}
