/*
 * TextView that draws a solid bar in the text's default color along its bottom edge. It enlarges
 * the bottom padding by the bar's height so the text stays above the bar.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class UnderlineTextView extends TextView
{
    private final Paint mPaint = new Paint();
    private int mUnderlineHeight = 0;

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public UnderlineTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs)
    {
        // Converts 3 dp to whole pixels, for example 6 px at a density of 2.0. The cast truncates
        // any fraction.
        mUnderlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        // Every padding set through this method gets the underline height added to the bottom.
        bottom += mUnderlineHeight;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        mPaint.setColor(getTextColors().getDefaultColor());
        // The bar spans the full width and the last mUnderlineHeight pixels of the height. It is
        // drawn after the text.
        canvas.drawRect(0, getHeight() - mUnderlineHeight, getWidth(), getHeight(), mPaint);
    }
}
