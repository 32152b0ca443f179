/*
 * Turns plain clicks on a TextView into double-click detection. Each click runs doubleEven. A
 * first click sets the shared runnable's flag and posts that runnable to clear it DELAY_MILLIS
 * later. Any further click while the flag is still set fires the listener. Single clicks fire
 * nothing.
 */
package com.sylalin.app.widget.doubleClick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DoubleClickTextView extends TextView {
    /**
     * Clicks closer together than this many milliseconds count as a double click.
     */
    private static final int DELAY_MILLIS = 300;//Time window for the second click of a double click
    private OnDoubleClickListener mOnDoubleClickListener;
	/**
	 * Shared by every click: its isRun flag is true while the double-click window is open.
	 */
	private DoubleRunnable dRunnable = new DoubleRunnable();
    
	public  DoubleClickTextView(Context context) {
        super(context);
    }
	
	public DoubleClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleClickTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    /**
     * The click listener is installed only here and replaces any click listener already set on the
     * view.
     */
    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.mOnDoubleClickListener = onDoubleClickListener;
        setOnClickListener(new OnClickListener() {
             
            @Override
            public void onClick(View v) {
                if (mOnDoubleClickListener != null) {
                	//处理双击事件  
                	 doubleEven(DELAY_MILLIS);
                }
            }
        });
    }
 
    
    /**
     * Example: a click at 0 ms sets the flag and schedules the reset for 300 ms, so a click at 200
     * ms fires onDoubleClick. The flag is cleared only by the runnable, so a third click at 250 ms
     * fires again.
     */
    private void doubleEven(int delayMillis) {		
		if (!dRunnable.getIsRun()) {
			dRunnable.setIsRun(true);
			postDelayed(dRunnable, delayMillis);//延时三百，以防止误操作
		}else{
			if(mOnDoubleClickListener!=null){			
				mOnDoubleClickListener.onDoubleClick(DoubleClickTextView.this);
			}
		}
	}
	
	
	class DoubleRunnable implements Runnable{
		private Boolean isRun = false;
		
		public Boolean getIsRun() {
			return isRun;
		}

		public void setIsRun(Boolean isRun) {
			this.isRun = isRun;
		}
		@Override
		public void run() {
			// Closes the window, so the next click starts a new double-click attempt.
			isRun = false;
		}		
	}
		
}
