/*
 * A RelativeLayout that serves as the frame of the popup windows. It draws a background image and
 * can place a close button at the top right and a back button at the top left, and it forwards
 * their clicks to a PopWindowInterface listener. Both constructors delegate to mBasePopWindow; the
 * second first replaces the design width and height. Sizes are given in design units and
 * multiplied by the scale. The touch listeners swap between normal and pressed images and leave
 * the event unconsumed, so the click listeners still fire.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class BasePopWindow extends RelativeLayout
{
    private Context context;
    private PopWindowInterface listener;
    private View viewBack;
    private View viewClose;
    private float _scale;

    private boolean _backButtonDown = false;
    private boolean _closeButtonDown = false;
    private boolean _needBackButton = true;
    private boolean _needCloseButton = true;
    /**
     * Unscaled design width; the close button's position is derived from it.
     */
    private int DesignBackgroundWidth = 524;
    private int DesignBackgroundHeight = 366;

    public BasePopWindow(Context mContext, float scale, boolean isbigwindow, boolean needBack, boolean needClose, PopWindowInterface iPopWindowInterface)
    {
        super(mContext); 
        mBasePopWindow(mContext, scale, isbigwindow, needBack, needClose, iPopWindowInterface);
    }
    /**
     * Passes isbigwindow as false, so the given height is never replaced by the big-window value.
     */
    public BasePopWindow(Context mContext, float scale, int _Width, int _Height, boolean needBack, boolean needClose, PopWindowInterface iPopWindowInterface)
    {
        super(mContext);
        // Must be assigned before mBasePopWindow, because refreshBackGround, which it calls, reads
        // the width to place the close button.
        DesignBackgroundWidth=_Width;
        DesignBackgroundHeight=_Height;
        mBasePopWindow(mContext, scale, false, needBack, needClose, iPopWindowInterface);
    }
    /**
     * Create BasePopWindow Function
     * 
     * @param mContext
     *            : application's context
     * @param scale
     *            : scale factor.
     * @param needBack
     *            : need Back button.
     * @param needClose
     *            : need Close button.
     * @param iPopWindowInterface
     *            : Listener.
     */
    private void mBasePopWindow(Context mContext, float scale, boolean isbigwindow, boolean needBack, boolean needClose, PopWindowInterface iPopWindowInterface)
    {
        context = mContext;
        listener = iPopWindowInterface;
        _scale = scale;
        _needBackButton = needBack;
        _needCloseButton = needClose;
        // The big-window option only replaces the design height; the width keeps its current
        // value.
        if(isbigwindow)
            DesignBackgroundHeight=550;
        // Adds child views on each call; it runs once per construction here.
        refreshBackGround();
    }

    private void backClick()
    {
        listener.backbuttonclick();

    }

    private void closeClick()
    {
        listener.closewindow();
    }
    private void refreshBackGround()
    {
        setBackgroundDrawable(createWindowBackBround(""));
        if (_needCloseButton)
        {
            viewClose = new View(context);
            this.addView(viewClose);
            RelativeLayout.LayoutParams viewCloseParams = new RelativeLayout.LayoutParams((int) (60 * _scale), (int) (60 * _scale));
            // Right-aligned through a left margin: with width 524 and scale 1.0 the margin is 459,
            // so the 60-wide button ends at 519, 5 units in from the edge, matching the back
            // button's 5-unit left margin.
            viewCloseParams.leftMargin = (int) ((DesignBackgroundWidth-65) * _scale);
            viewCloseParams.topMargin = 0;
            viewClose.setLayoutParams(viewCloseParams);
            viewClose.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.getMyBitmap(context, UiStringValues.POPWINDOWPICPATH + "close.png"))); 
            viewClose.setOnTouchListener(new OnTouchListener()
            {  
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "close_click.png") );
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "close.png") );
                    }
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still fires when the finger is released.
                    return false;
                }
            }); 
            viewClose.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    // Calls the listener, which must be non-null whenever either button is
                    // enabled.
                    closeClick();
                }
            });
        }
        if (_needBackButton)
        {
            viewBack = new View(context);
            this.addView(viewBack);
            RelativeLayout.LayoutParams viewBackParams = new RelativeLayout.LayoutParams((int) (60 * _scale), (int) (60 * _scale));
            viewBackParams.topMargin = 0;
            // The 5-unit margin mirrors the close button's gap on the right.
            viewBackParams.leftMargin = (int) (5 * _scale);
            viewBack.setLayoutParams(viewBackParams);
            viewBack.setBackgroundDrawable(UiPublicFunctions.bitmapToDrawable(UiPublicFunctions.getMyBitmap(context, UiStringValues.POPWINDOWPICPATH + "back.png")));
            viewBack.setOnTouchListener(new OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "back_click.png"));
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        v.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "back.png"));
                    }
                    return false;
                }
            });

            viewBack.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    // Delegates to the listener's backbuttonclick through backClick.
                    backClick();
                }
            });
        }
      
    }

    private Drawable createWindowBackBround(String type)
    {
        // Always loads the same background image from the pop-window picture path.
        return UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "background.png") ;
    }
}
