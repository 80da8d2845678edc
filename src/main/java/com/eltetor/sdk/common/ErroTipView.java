/*
 * Draws an error tip bubble: a red rounded body below a 30 px top strip, a red upward triangle
 * inside that strip spanning x 50 to 70, and white tip text inside the body. The text comes from
 * the textTip XML attribute or from setTextTip, which redraws the view. A single Paint is reused,
 * and its color and stroke are set again before each shape.
 */
package com.eltetor.sdk.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eltetor.sdk.R;

public class ErroTipView extends View {
    private Paint mpaint = new Paint();
    String textTip = "输入文本不合法";
    private  float[] radiusArray = new float[]{0,0,0,0,0,0,0,0};
    private CornerPathEffect[] mCornerPathEffect;
    /**
     * Corner radius in pixels, applied equally to all four corners of the body.
     */
    int radius = 16;
    /**
     * Height of the strip above the body that holds the pointer; the body and text baseline are
     * both offset by it.
     */
    int toptrangile = 30;
    /**
     * X of the pointer's left base corner.
     */
    int left = 50;
    /**
     * Passed to Paint.setTextSize, so it is in pixels, not scaled units.
     */
    int textsize = 14;
    /**
     * Half the pointer's base width; the base spans left to left plus twice this value.
     */
    int traniglewidth = 10;

    public ErroTipView(Context context){
        super(context);
    }

    public ErroTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the tip text from the view's styled XML attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ErroTipView);
        CharSequence cst =  typedArray.getText(R.styleable.ErroTipView_textTip);
        // keep the default tip when the attribute is not set
        if (cst != null) {
            textTip = cst.toString();
        }
        typedArray.recycle();
    }

    public String getTextTip() {
        return textTip;
    }

    public void setTextTip(String textTip) {
        this.textTip = textTip;
        // invalidate schedules onDraw so the new text appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Color and style are set on every draw because the text step below leaves the paint white
        // with stroke width 3.
        mpaint.setColor(Color.RED);
        mpaint.setStyle(Paint.Style.FILL);

        Path path=new Path();
        // The body fills the full width from y 30 to the bottom. Eight equal radii mean each
        // corner gets radius 16 on both axes.
        path.addRoundRect(new RectF(0,toptrangile,getWidth(),getHeight()),new float[]{radius,radius,radius,radius,radius,radius,radius,radius},Path.Direction.CCW);
        canvas.drawPath(path,mpaint);

        mpaint.setStrokeWidth(3);
        mpaint.setColor(Color.WHITE);
        mpaint.setTextSize(textsize);
        mpaint.setTextAlign(Paint.Align.LEFT);
        Rect textbounds = new Rect();
        // Measures the text's pixel bounds for the baseline calculation below.
        mpaint.getTextBounds(textTip,0,textTip.length(),textbounds);
        Paint.FontMetricsInt fontMetricsInt = mpaint.getFontMetricsInt();
        // Baseline = text height minus half the font's top and bottom metrics, plus the 30 px
        // strip and 5 px padding. For example, with bounds height 10, top -15 and bottom 4: 10 -
        // (-7) - 2 + 35 = 50, using Java integer division.
        int textY = textbounds.height()-fontMetricsInt.top/2-fontMetricsInt.bottom/2+toptrangile+5;
        // Text starts 30 px from the left edge, left-aligned.
        canvas.drawText(textTip, 30, textY, mpaint);

        Path trialpath = new Path();
        // Triangle points are (50,30), apex (60,0) and (70,30), so it points upward from the
        // body's top edge.
        trialpath.moveTo(left,toptrangile);
        trialpath.lineTo(left+traniglewidth,0);
        trialpath.lineTo(left+traniglewidth*2,toptrangile);
        // Style is still FILL, so the open path is filled as a closed triangle in the body's red.
        mpaint.setStrokeWidth(1);
        mpaint.setColor(Color.RED);
        canvas.drawPath(trialpath,mpaint);



    }


}
