/*
 * Measures the pixel size of text with a single reused Paint, scaling the font size by the
 * display's scaledDensity. Only the last measurement is cached, keyed on text, font size and
 * typeface. A repeat call with the same three inputs returns the stored width and height without
 * touching the Paint. For multiline text, the height is the single-line font height times the line
 * count.
 */
package com.rentavan.charts.internal;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

/**
 * <p>
 * Measures the display size of text
 * </p>
 */
public class TextMeasurer
{
    private final Paint paint;

//------------------------------------------------------------------------------------------
//  State
//------------------------------------------------------------------------------------------

    private String cachedText;
    private float cachedFontSize;
    private Typeface cachedTypeface;
    private float cachedWidth;
    private float cachedHeight;

//------------------------------------------------------------------------------------------
//  Construction
//------------------------------------------------------------------------------------------

    public TextMeasurer()
    {
        paint = new Paint();
    }

//------------------------------------------------------------------------------------------
//  Measurement
//------------------------------------------------------------------------------------------

    public void measureText(PointF size, String text, float fontSize, Typeface typeface, ChartView2 chartView)
    {
        // text and typeface must not be null. The display density is not part of the key, so a
        // repeat call returns the earlier size even if chartView's density differs.
        if (text.equals(cachedText) && fontSize == cachedFontSize && typeface.equals(cachedTypeface))
        {
            size.x = cachedWidth;
            size.y = cachedHeight;
        }
        else
        {
            paint.setTextSize(fontSize * chartView.getResources().getDisplayMetrics().scaledDensity);
            paint.setTypeface(typeface);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            size.x = measureWidth(text,paint);
            // The height is the font's top-to-bottom span rounded up, which does not depend on the
            // text, so it is the height of one line.
            size.y = (float)Math.ceil(fontMetrics.bottom - fontMetrics.top);

            cachedText = text;
            cachedFontSize = fontSize;
            cachedTypeface = typeface;

            cachedWidth = size.x;
            cachedHeight = size.y;
        }
    }

    public void measureMultiline(PointF size, String text, float fontSize, Typeface typeface, ChartView2 chartView)
    {
        measureText(size, text, fontSize, typeface, chartView);
        // For example, "a\nb" counts 2 lines and doubles the height. The -1 limit keeps a trailing
        // empty line, so "a\n" also counts 2. Empty text gives a height of 0.
        size.y *= countLines(text);
    }

    private float measureWidth(String text, Paint paint)
    {
        float lineWidth;

        if (text.contains("\n"))
        {
            // The width is that of the widest line; lines that split drops at the end are empty
            // and add no width.
            String[] lines = text.split("\n");
            lineWidth = 0;
            for (String line : lines)
            {
                if (paint.measureText(line) > lineWidth)
                {
                    lineWidth = paint.measureText(line);
                }
            }
        }
        else
        {
            lineWidth = paint.measureText(text);
        }

        // Adds 2 pixels and then rounds up; for example, a measured width of 37.3 gives 40.
        return (float)Math.ceil(lineWidth + 2);
    }


    private int countLines(String text)
    {
        int count = 0;

        if (text != null && text.length() > 0)
        {
            count = text.split("\n",-1).length;
        }

        return count;
    }
}
