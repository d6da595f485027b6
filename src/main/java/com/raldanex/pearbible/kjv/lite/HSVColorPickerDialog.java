/*
 * Builds a color picker dialog in which a square hue-saturation wheel, a brightness slider and a
 * preview swatch are stacked vertically and chained by listeners. A touch on the wheel yields a
 * full-brightness color that goes to the slider, which keeps its own brightness and reports the
 * combined color to the dialog. A touch on the slider changes only the brightness. The dialog
 * keeps the latest reported color in selectedColor and paints the preview with it, and the OK
 * button hands that value to the caller's listener. Both views draw from bitmaps they rebuild
 * whenever their size changes.
 */
package com.raldanex.pearbible.kjv.lite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Dialog for picking a color.
 * 
 */
@SuppressWarnings("deprecation")
public class HSVColorPickerDialog extends AlertDialog {

    private HSVColorWheel colorWheel;
    private HSVValueSlider valueSlider;
    private View colorPreview;
    private final ColorListener colorListener;
    /**
     * Starts as the initial color and changes only through the slider's listener, which also
     * repaints the preview. Wheel touches reach it through the slider, so it holds the color last
     * shown in the preview.
     */
    private int selectedColor;

    /**
     * Implement this interface to receive a callback when a color is picked.
     */
    public interface ColorListener {

        /**
         * Receives an ARGB color; the dialog's own views also use this interface to pass colors
         * from wheel to slider to dialog.
         */
        public void onColorChanged(Integer color);
    }

    /**
     * Create an instance of the color picker dialog.
     * 
     * @param context
     *            Context the dialog runs in.
     * @param color
     *            Initial color to select.
     * @param listener
     *            Listener to receive a callback when the color is selected.
     */
    public HSVColorPickerDialog(Context context, int color, ColorListener listener) {
        super(context);
        selectedColor = color;
        colorListener = listener;
        colorWheel = new HSVColorWheel(context);
        valueSlider = new HSVValueSlider(context);

        final int fillWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Sizes are dp converted to pixels; at density 2, margin is 40 px, border 2 px and
        // sliderSize 100 px, so the slider and preview frames are each 104 px tall.
        final int margin = (int) (20 * context.getResources().getDisplayMetrics().density);
        final int border = (int) (1 * context.getResources().getDisplayMetrics().density);

        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams wheelParams = new RelativeLayout.LayoutParams(fillWidth, fillWidth);
        wheelParams.bottomMargin = (int) (20 * context.getResources().getDisplayMetrics().density);

        // A wheel touch reports a full-brightness color; passing true makes the slider keep its
        // current brightness, so only hue and saturation change.
        colorWheel.setListener(new ColorListener() {

            @Override
            public void onColorChanged(Integer color) {
                valueSlider.setColor(color, true);
            }
        });
        // Only positions the marker; the wheel's setColor never calls its listener, so nothing
        // reaches the slider here.
        colorWheel.setColor(color);
        // The BELOW rules refer to these ids, stacking the wheel, the slider frame and the preview
        // frame from top to bottom.
        colorWheel.setId(R.id.id1);
        layout.addView(colorWheel, wheelParams);

        final int sliderSize = (int) (50 * context.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        // The black background shows through the padding and forms a border of one dp around the
        // slider.
        frame.setBackgroundColor(0xFF000000);
        frame.setPadding(border, border, border, border);
        frame.setId(R.id.id2);
        RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(fillWidth, border * 2 + sliderSize);
        sliderParams.bottomMargin = (int) (20 * context.getResources().getDisplayMetrics().density);
        sliderParams.addRule(RelativeLayout.BELOW, R.id.id1);
        layout.addView(frame, sliderParams);
        // Runs before the slider listener is attached, so no callback fires while colorPreview is
        // still unassigned; false lets the slider adopt the initial color's own brightness.
        valueSlider.setColor(color, false);
        valueSlider.setListener(new ColorListener() {

            @Override
            public void onColorChanged(Integer color) {
                selectedColor = color;
                colorPreview.setBackgroundColor(color);
            }
        });
        frame.addView(valueSlider);

        // The variable is reused for a second bordered frame that holds the preview swatch.
        frame = new FrameLayout(context);
        frame.setBackgroundColor(0xFF000000);
        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(fillWidth, sliderSize + border * 2);
        frame.setPadding(border, border, border, border);
        previewParams.addRule(RelativeLayout.BELOW, R.id.id2);
        layout.addView(frame, previewParams);
        colorPreview = new View(context);
        colorPreview.setBackgroundColor(selectedColor);
        frame.addView(colorPreview);

        // clickListener is a field initializer, so it is already assigned when the constructor
        // body reaches these calls.
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), clickListener);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), clickListener);

        setView(layout, margin, margin, margin, margin);
    }

    private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    // Reports the color last delivered by the slider; AlertDialog dismisses itself
                    // after a button click.
                    colorListener.onColorChanged(selectedColor);
                    break;
                case AlertDialog.BUTTON_NEUTRAL:
                    dialog.dismiss();
                    colorListener.onColorChanged(Color.WHITE);
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    dialog.dismiss();
                default:
                    break;
            }
        }
    };

    /**
     * Custom view which shows a color wheel on which colors are selected. A
     * separate listener can be implemented to receive notifications of color
     * changes. The color wheel contains most but not all available colors such
     * as black and dark gray.
     */
    private static class HSVColorWheel extends View {

        /**
         * Side in pixels of one grid cell; the wheel is computed on a coarse grid and scaled up,
         * so at density 2 each cell covers 4 by 4 pixels.
         */
        private int cellSize;
        private int gridWidth, gridHeight;
        private int[] gridPixels;
        private int[] pixels;
        private Bitmap bitmap;
        private Rect wheelRect;
        /**
         * Set in onSizeChanged: radius and outerRadius are in pixels and place the marker, while
         * gridRadius, innerRadius and ringWidth are in grid cells and shape the bitmap.
         */
        private float radius, innerRadius, outerRadius, gridRadius, ringWidth;
        /**
         * Current selection; only hue and saturation steer the marker, and the value component
         * stays as setColor left it.
         */
        float[] hsv = { 0.0f, 0.0f, 1.0f };
        private ColorListener listener;
        private Paint paint = new Paint();
        private Point markerPos = new Point();
        /**
         * wheelRect is inset by markerHalfSize on every side, leaving room for the marker to reach
         * past the rim.
         */
        private int markerSize, markerHalfSize;
        private final Context context;

        public HSVColorWheel(Context context) {
            super(context);
            this.context = context;
            init();
        }

        public HSVColorWheel(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.context = context;
            init();
        }

        private void init() {
            final float density = context.getResources().getDisplayMetrics().density;
            cellSize = (int) (2 * density);
            markerSize = (int) (10 * density);
            paint.setStrokeWidth((int) (2 * density));
            markerHalfSize = markerSize / 2;
        }

        public void setListener(ColorListener listener) {
            this.listener = listener;
        }

        public void setColor(int color) {
            Color.colorToHSV(color, hsv);
            // Only redraws the marker; no listener is called.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, wheelRect, null);
                // Hue is stored as the atan2 angle plus 180 degrees, and -cos and -sin undo that
                // shift: hue 180 gives a=π and the marker sits right of center, where updateBitmap
                // painted hue 180.
                float a = hsv[0] / 180.0f * (float) Math.PI;
                // Saturation 1 puts the marker on a circle of outerRadius around the center, which
                // lies radius pixels in from wheelRect's left and top.
                markerPos.x = (int) wheelRect.left + (int) (-Math.cos(a) * hsv[1] * outerRadius + radius);
                markerPos.y = (int) wheelRect.top + (int) (-Math.sin(a) * hsv[1] * outerRadius + radius);
                canvas.drawLine(markerPos.x - markerSize, markerPos.y, markerPos.x + markerSize, markerPos.y, paint);
                canvas.drawLine(markerPos.x, markerPos.y - markerSize, markerPos.x, markerPos.y + markerSize, paint);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Example at density 2 with a 420 by 420 view: markerHalfSize is 10, so wheelRect
            // spans 10 to 410 and the bitmap is 400 by 400.
            wheelRect = new Rect(markerHalfSize, markerHalfSize, w - markerHalfSize, h - markerHalfSize);
            bitmap = Bitmap.createBitmap(w - markerHalfSize * 2, h - markerHalfSize * 2, Bitmap.Config.ARGB_8888);
            // Integer division happens before the float assignment, so a width of 401 gives radius
            // 200.
            radius = Math.min(wheelRect.width(), wheelRect.height()) / 2;
            outerRadius = radius * 0.97f;
            // Grid sizes round down; width 400 with cellSize 4 gives a 100 by 100 grid, gridRadius
            // 50, innerRadius 48.5 and ringWidth 1.5 cells.
            gridWidth = wheelRect.width() / cellSize;
            gridHeight = wheelRect.height() / cellSize;
            gridRadius = Math.min(gridWidth, gridHeight) / 2;
            innerRadius = gridRadius * 0.97f;
            ringWidth = gridRadius - innerRadius;
            gridPixels = new int[gridWidth * gridHeight];
            pixels = new int[wheelRect.width() * wheelRect.height()];
            // Bitmap and buffers depend on the size, so the wheel is recomputed on every size
            // change.
            updateBitmap();
        }

        private void updateBitmap() {
            final int w = wheelRect.width(), h = wheelRect.height();
            float[] hsv = { 0.0f, 0.0f, 1.0f };
            // y is incremented at the start of every row, including the first, so with gridRadius
            // 50 rows run from y=-49 to 50 while x runs from -50 to 49.
            int x = (int) -gridRadius, y = (int) -gridRadius, alpha;
            double d;
            for (int i = 0; i < gridPixels.length; ++i, ++x) {
                if (i % gridWidth == 0) {
                    x = (int) -gridRadius;
                    ++y;
                }
                d = Math.sqrt(x * x + y * y);
                if (d <= gridRadius) {
                    // atan2 gives -180 to 180 degrees, which the shift moves into 0 to 360 for the
                    // hue.
                    hsv[0] = (float) (Math.atan2(y, x) / Math.PI * 180) + 180;
                    // Saturation reaches 1 at innerRadius; cells in the outer ring get values
                    // above 1.
                    hsv[1] = (float) (d / innerRadius);
                    // Cells inside innerRadius are opaque; across the ring alpha falls linearly,
                    // so d=49.25 with innerRadius 48.5 and ringWidth 1.5 gives 255-127=128.
                    alpha = d <= innerRadius ? 0xff : 0xff - (int) ((d - innerRadius) / ringWidth * 255);
                    gridPixels[i] = Color.HSVToColor(alpha, hsv);
                } else {
                    // Cells beyond gridRadius stay fully transparent.
                    gridPixels[i] = 0;
                }
            }
            for (x = 0; x < w; ++x) {
                int xMin = x / cellSize;
                // Clamps edge pixels left over when the size is not a multiple of cellSize; width
                // 401 with cellSize 4 maps x=400 to cell 100, clamped to 99.
                if (xMin >= gridWidth) xMin = gridWidth - 1;
                for (y = 0; y < h; ++y) {
                    int yMin = y / cellSize;
                    if (yMin >= gridHeight) yMin = gridHeight - 1;
                    // Both this index and the grid index treat the loop's x as the row and y as
                    // the column, so bitmap row r takes grid row r/cellSize. This holds because
                    // onMeasure keeps the view square, making w equal h and gridWidth equal
                    // gridHeight.
                    final int idx = y + x * h;
                    pixels[idx] = gridPixels[yMin + xMin * gridHeight];
                }
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            // The smaller offered size is used for both sides, so the wheel is always square.
            int min = Math.min(w, h);
            setMeasuredDimension(min, min);
        }

        /**
         * This uses the same atan2 + 180 hue mapping as the bitmap. Saturation is clamped to 0..1,
         * so a touch outside the wheel yields the rim color at that angle. x and y are view
         * coordinates, measured from the wheel's center inside wheelRect. It writes hue and
         * saturation into the given array and keeps its value component; the color it returns
         * is at full brightness, so a dark value does not lose hue and saturation.
         */
        public int colorAt(int x, int y, float[] hsv) {
            final int dx = (int) (x - wheelRect.left - radius), dy = (int) (y - wheelRect.top - radius);
            final double d = Math.sqrt(dx * dx + dy * dy);
            hsv[0] = (float) (Math.atan2(dy, dx) / Math.PI * 180) + 180;
            hsv[1] = Math.max(0.0f, Math.min(1.0f, (float) (d / outerRadius)));
            return Color.HSVToColor(new float[] { hsv[0], hsv[1], 1.0f });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (listener != null) {
                        // colorAt writes the new hue and saturation into this view's hsv, so the
                        // redraw moves the marker; without a listener hsv is left unchanged.
                        final int c = colorAt((int) event.getX(), (int) event.getY(), hsv);
                        listener.onColorChanged(c);
                    }
                    invalidate();
                    // Returning true for ACTION_DOWN keeps the following move events coming to
                    // this view.
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Custom view which shows a color slider on which colors are selected. A
     * separate listener can be implemented to receive notifications of color
     * changes.
     */
    private static class HSVValueSlider extends View {

        private int[] pixels;
        private Bitmap bitmap;
        private ColorListener listener;
        private Rect srcRect, dstRect;
        /**
         * Hue and saturation come from setColor; the value component is the slider position from 0
         * to 1.
         */
        float[] hsv = { 0.0f, 0.0f, 1.0f };

        public HSVValueSlider(Context context) {
            super(context);
        }

        public HSVValueSlider(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setListener(ColorListener listener) {
            this.listener = listener;
        }

        public void setColor(int color, boolean notifyListener) {
            // The old brightness is saved first because colorToHSV overwrites all three
            // components. With notifyListener true it is restored, so a wheel pick keeps the
            // slider position; with false the color's own brightness is adopted. The listener runs
            // whenever one is set, whatever the flag.
            final float v = hsv[2];
            Color.colorToHSV(color, hsv);
            if (notifyListener) hsv[2] = v;
            if (listener != null) listener.onColorChanged(Color.HSVToColor(hsv));
            rebuildBitmap();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The gradient is one row w pixels wide, stretched by dstRect to the view's full
            // height.
            srcRect = new Rect(0, 0, w, 1);
            dstRect = new Rect(0, 0, w, h);
            bitmap = Bitmap.createBitmap(w, 1, Bitmap.Config.ARGB_8888);
            pixels = new int[w];
            rebuildBitmap();
        }

        private void rebuildBitmap() {
            // Before the first layout there is no bitmap; onSizeChanged calls this again once the
            // size is known.
            if (bitmap == null) return;
            final int width = getWidth();
            // A local copy with value 1 lets the loop vary brightness without touching the
            // selection.
            final float[] hsv = { this.hsv[0], this.hsv[1], 1.0f };
            // Marker column: value 0.5 on a width of 200 gives 100, so columns 99 to 101 are drawn
            // as the marker.
            final int wp = (int) (this.hsv[2] * width);
            final float s = 1.0f / width;
            float v = 0.0f;
            int idx = 0;
            for (int i = 0; i < width; ++i, ++idx) {
                // v grows before use, so column i gets value (i+1)/width and the last column
                // reaches about 1.
                v += s;
                if (i >= wp - 1 && i <= wp + 1) {
                    // Marker columns are gray opposite in brightness to the gradient under them.
                    // Subtracting 0x1000000 wraps the int so alpha becomes 0xFF: v=0.5 gives
                    // c=128, and 0x808080-0x1000000 is 0xFF808080.
                    int c = 0xff - (int) (0xff * v);
                    pixels[idx] = c * 0x010101 - 0x1000000;
                } else {
                    hsv[2] = v;
                    pixels[idx] = Color.HSVToColor(hsv);
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, 1);
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // x is clamped to the last column and divided by the width, so a touch at
                    // x=250 on a 200-pixel slider gives 199/200 = 0.995 and a touch left of the
                    // view gives 0.
                    final float v = (float) Math.max(0, Math.min(bitmap.getWidth() - 1, (int) event.getX()))
                            / bitmap.getWidth();
                    // Callbacks and redraws happen only when the value actually changes.
                    if (hsv[2] != v) {
                        hsv[2] = v;
                        if (listener != null) listener.onColorChanged(Color.HSVToColor(hsv));
                        rebuildBitmap();
                        invalidate();
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
