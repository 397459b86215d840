// Stand-in for the colour picker library (com.flask.colorpicker), which no registry here serves:
// shows `density` colours of full saturation around a wheel, the selected one in the middle; a tap
// selects the nearest colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        setMinimumHeight((int) (240 * context.getResources().getDisplayMetrics().density));
    }

    public void setDensity(int density) {
        colors = new int[density];
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.35f;
    }

    private float x(int i) {
        return getWidth() / 2f + radius() * (float) Math.cos(2 * Math.PI * i / colors.length);
    }

    private float y(int i) {
        return getHeight() / 2f + radius() * (float) Math.sin(2 * Math.PI * i / colors.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot = radius() / 4;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawCircle(x(i), y(i), dot, paint);
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, dot * 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && colors.length > 0) {
            int nearest = 0;
            for (int i = 1; i < colors.length; i++) {
                if (Math.hypot(x(i) - event.getX(), y(i) - event.getY())
                        < Math.hypot(x(nearest) - event.getX(), y(nearest) - event.getY())) {
                    nearest = i;
                }
            }
            setSelectedColor(colors[nearest]);
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
