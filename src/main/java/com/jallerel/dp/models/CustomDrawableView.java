/*
 * Draws one semi-transparent, anti-aliased oval whose position, size and colour are fixed when the
 * full constructor runs. That constructor builds the ShapeDrawable and sets its bounds once. After
 * that, onDraw only paints the oval, and onMeasure always reports the fixed size published by
 * DrumKitActivity instead of negotiating with the parent. The getters and setters work on the
 * stored coordinate and size fields.
 */
package com.jallerel.dp.models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.jallerel.dp.ui.activities.DrumKitActivity;

public class CustomDrawableView extends View
{
    public static final String LOG_TAG = "jallerel";

    private ShapeDrawable mDrawable;
    private int x;
    private int y;
    private int drawableWidth;
    private int drawableHeight;
    private boolean isOnBar;
    
    public CustomDrawableView(Context context)
    {
        super(context);
    }

    public CustomDrawableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Bounds run from (x, y) to (x + width, y + height): for x = 10, y = 20, width 30 and height
     * 40, the oval fills 10,20 to 40,60.
     */
    public CustomDrawableView(Context context, int x, int y, int width, int height, boolean isOnBar, boolean highlight)
    {
        super(context);

        this.x = x;
        this.y = y;
        this.drawableWidth = width;
        this.drawableHeight = height;
        this.isOnBar = isOnBar;

        mDrawable = new ShapeDrawable(new OvalShape());

        if (highlight)
        {
            mDrawable.getPaint().setColor(0xFFFC231E);
        }
        else
        {
            mDrawable.getPaint().setColor(0xFFFCD116);
        }

        // Alpha 200 out of 255 lets whatever lies beneath show through slightly.
        mDrawable.setAlpha(200);

        mDrawable.setBounds(this.x, this.y, this.x + this.drawableWidth, this.y + this.drawableHeight);

        int color = 0xFFFCD116; // default

        // The on-bar green takes priority over the highlight red; with neither flag set, the
        // yellow default stays.
        if (isOnBar)
        {
            color = 0xFF10FF00;
        }
        else if (highlight)
        {
            color = 0xFFFC231E;
        }

        mDrawable.getPaint().setColor(color);

        mDrawable.getPaint().setAntiAlias(true);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        mDrawable.draw(canvas);
    }    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(DrumKitActivity.ON_MEASURE_WIDTH, DrumKitActivity.ON_MEASURE_HEIGHT);
    }

    @Override
    public float getX()
    {
        return this.x;
    }

    /**
     * This takes an int, so it overloads rather than overrides View.setX(float); a call with a
     * float argument reaches the View version instead.
     */
    public void setX(int x)
    {
        this.x = x;
    }

    @Override
    public float getY()
    {
        return this.y;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public void setDrawableWidth(int width)
    {
        this.drawableWidth = width;
    }

    public int getDrawableWidth()
    {
        return this.drawableWidth;
    }

    public void setDrawableHeight(int height)
    {
        this.drawableHeight = height;
    }
    
    public int getDrawableHeight()
    {
        return this.drawableHeight;
    }
}
