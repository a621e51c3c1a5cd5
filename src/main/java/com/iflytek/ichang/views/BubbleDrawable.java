/*
 * Fills a rounded bubble with a small triangular arrow, drawn as one closed path inside the
 * Drawable's bounds. setArrow sets the arrow's tip x and size and marks the drawable configured.
 * draw then reads these fields, recomputes the arrow's left edge and the corner size from the
 * current bounds, and traces the outline clockwise from the top-left. A band arrowSize pixels high
 * is kept at both top and bottom: with hasArrow true the triangle rises into the top band,
 * otherwise it hangs into the bottom band.
 */
package com.iflytek.ichang.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/*******************************************************************************
 * 绘制指定格式的气泡图案(带箭头)
 ******************************************************************************/
public final class BubbleDrawable extends Drawable
{
    /**
     * 标志是否有箭头
     */
    private boolean hasArrow = false;
    
    /**
     * 箭头的横坐标位置,未设置时取正中间
     */
    private int arrowPosition = 30;
    
    /**
     * 箭头尺寸大小
     */
    private int arrowSize = 10;
    
    /**
     * 默认四角的弧度
     */
    private int cornerRadius = 15;
    
    /**
     * 默认的"气球"颜色
     */
    private int color = Color.parseColor("#F50087");
    
    /**
     * 画笔
     */
    private Paint paint = new Paint();
    
    /**
     * 标志气球图片是否改写了
     */
    private boolean configured = false;
    
    /**
     * 设置箭头的位置
     * @param has       是否有箭头
     * @param offset    箭头的偏移坐标
     * @param arrowSize 箭头尺寸
     */
    public final void setArrow(boolean has, int offset, int arrowSize)
    {
        this.hasArrow = has;
        this.arrowSize = arrowSize;
        // Stores the arrow's left base x, since offset is the tip: setArrow(true, 50, 10) gives
        // arrowPosition 40, so the base runs from 40 to 60 and the tip sits at 50.
        this.arrowPosition = offset - this.arrowSize;
        this.configured = true;
    }
    
    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
    }

    @Override
    public void setAlpha(int alpha)
    {
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void draw(Canvas canvas)
    {
        Rect bounds = getBounds();
        RectF rect = new RectF(bounds);
        // An unconfigured bubble centres the tip: width 200 and arrowSize 10 give arrowPosition
        // 90, so the tip is at 100. The value is written back to the field on every draw.
        if (!configured)
            arrowPosition = (int)(rect.width() / 2) - arrowSize;
        else
        {
            // 箭头偏移小于高度一半时修正为高度一半
            if (arrowPosition < rect.height() / 2)
            {
                // With height 60 the minimum is 30. The raised value is stored in the field, so
                // later draws keep it even if the bounds change.
                arrowPosition = (int) (rect.height() / 2);
            }
        }
        
        // This is the body's bottom edge: height 60 and arrowSize 10 give 50, and cornerRadius
        // then becomes 40. Each corner oval below is cornerRadius wide and high, so the visible
        // corner radius is half of that, 20.
        int physicalSystemHeight = (int) (rect.height() - arrowSize);
        cornerRadius = (int) (physicalSystemHeight * 4.0F / 5.0F);
        
        Path path = new Path();
        // 从气球的左上角开始
        path.moveTo(cornerRadius, arrowSize); 
        if (hasArrow)
        {
            // 绘制三角箭头
            path.lineTo(arrowPosition, arrowSize);
            // The top arrow's tip is at y 0, arrowSize above the body's top edge.
            path.lineTo(arrowPosition + arrowSize, 0);
            path.lineTo(arrowPosition + arrowSize * 2, arrowSize);
        }
        // 绘制右上角
        path.lineTo(bounds.width() - cornerRadius, arrowSize);
        RectF oval = new RectF(bounds.right - cornerRadius, arrowSize, bounds.right, cornerRadius + arrowSize);
        path.arcTo(oval, 270, 90); // 右上角圆弧
        
        // 绘制右下角
        path.lineTo(bounds.width(), physicalSystemHeight - cornerRadius);
        oval = new RectF(bounds.right - cornerRadius, physicalSystemHeight - cornerRadius, bounds.right, physicalSystemHeight);
        path.arcTo(oval, 0, 90); // 右下角圆弧
        
        // 然后再绘制底角的小尖头
        if (!hasArrow)
        {
            path.lineTo(arrowPosition + arrowSize * 2, physicalSystemHeight);
            // The bottom arrow's tip reaches the bounds' bottom, arrowSize below the body.
            path.lineTo(arrowPosition + arrowSize, bounds.height());
            path.lineTo(arrowPosition, physicalSystemHeight);
        }
        
        // 绘制左下角
        path.lineTo(cornerRadius, physicalSystemHeight);
        oval = new RectF(0, physicalSystemHeight - cornerRadius, cornerRadius, physicalSystemHeight);
        path.arcTo(oval, 90, 90); // 左下角圆弧
        
        // 绘制左上角
        path.lineTo(0, cornerRadius + arrowSize);
        oval = new RectF(0, arrowSize, cornerRadius, cornerRadius + arrowSize);
        path.arcTo(oval, 180, 90); // 左上角圆弧
        
        // The same Paint is reused on every draw. color is private and only set where it is
        // declared, so every draw fills with that value.
        path.close();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true); // 抗锯齿
        canvas.drawPath(path, paint);
    }
    
}
