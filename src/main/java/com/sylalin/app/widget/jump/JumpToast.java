/*
 * Shows a text message in a full-screen, pass-through overlay window, then flies it away with
 * JumpAnimation. init must run on the main thread before any showMessage call, since it creates
 * the handler, the WindowManager and the single shared container. Public showMessage posts message
 * 101 to the main-thread handler, and the private showMessage sets the text and attaches the
 * window. It then posts 102 after SHOW_DURATION to start the jump. When the jump ends, the window
 * is removed and JumpToastInter.jumpDone is called. All state is static and shared by every
 * caller.
 */
package com.sylalin.app.widget.jump;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.app.data.product.JumpToastInter;
import com.sylalin.app.utils.system.ScreenUtils;

import utan.renyuxian.R;

public class JumpToast {
    /**
     * Delay in milliseconds between attaching the overlay and starting the jump animation.
     */
    private static final int SHOW_DURATION = 300;

    private static WindowManager mWindowManager;

    private static View mContainer;

    private static Context mContext;

    private static TextView mTv;
    private static LinearLayout mParent;

    private static Handler mUiHandler;
    
    public static JumpToastInter jumpToastInter;
    /**
     * When false, queued messages are dropped before the text or the window is touched.
     */
    private static boolean isShow = true;
    
    public static void setJumpToastInter(JumpToastInter jump){
    	jumpToastInter = jump;
    }
    
    public static void setShow(boolean isShow){
    	JumpToast.isShow = isShow;
    }

    /**
     * targetX is passed to the animation as is, while targetY first goes through
     * ScreenUtils.dip2px.
     */
    private static int targetX, targetY;
    
    private static void runJumpAnimation(){
    	JumpAnimation mJumpAnimation = new JumpAnimation(targetX, ScreenUtils.dip2px(targetY));
    	mJumpAnimation.setDuration(1200);
    	mJumpAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(jumpToastInter != null){
					jumpToastInter.jumpStart();
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Checking the parent avoids removing a window that cancelCurrentToast already
				// removed.
				if (mContainer.getParent() != null) {
					mWindowManager.removeView(mContainer);
				}
				
				if(jumpToastInter != null){
					jumpToastInter.jumpDone();
				}
			}
		});
    	mParent.startAnimation(mJumpAnimation);
    }
    

    public static void init(Application context) {
        // new Handler() binds to the calling thread's looper, so a call from any other thread
        // returns without initialising anything.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        mContext = context;
        mUiHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                case 101:
                    showMessage((String) msg.obj, Toast.LENGTH_SHORT);
                    break;
                case 102:
                	// If the window was cancelled during the 300 ms wait, no animation is started.
                	if (mContainer.getParent() != null) {
                		runJumpAnimation();
    				}
                	break;
                }
                super.handleMessage(msg);
            }
        };

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// The container is created once; later init calls reuse it.
		if (mContainer == null) {
			createContainer();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;

			// Attach the container invisibly once so it is laid out before the first real use
			mContainer.setVisibility(View.INVISIBLE);
			// The first attach is invisible. After 500 ms it is removed and made visible, unless
			// showMessage already did that.
			mWindowManager.addView(mContainer, params);
			mContainer.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mContainer.getVisibility() == View.INVISIBLE) {
						if (mContainer.getParent() != null) {
							mWindowManager.removeView(mContainer);
						}
						mContainer.setVisibility(View.VISIBLE);
					}
				}
			}, 500);
		}
    }
    
    public static void setTargetPosition(int x, int y){
    	 targetX = x;
         targetY = y;
    }

    /**
     * Safe to call from any thread because the work is handed to the main-thread handler.
     */
    public static void showMessage(String msg) {
        Message message = new Message();
        message.what = 101;
        message.obj = msg;
        mUiHandler.sendMessage(message);
    }

    public static void showMessage(int msg) {
        Message message = new Message();
        message.what = 101;
        // The resource id is turned into a string before posting, so the handler always receives a
        // String.
        message.obj = mContext.getApplicationContext().getString(msg);
        mUiHandler.sendMessage(message);
    }

    private static void createContainer() {
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.view_jump_toast, null);
        mTv = (TextView) mContainer.findViewById(R.id.jump_toast_text);
        mParent = (LinearLayout) mContainer.findViewById(R.id.jump_toast_parent);
    }

    private static void showMessage(String msg, int Length) {
    	
    	if(!isShow){
    		return;
    	}
    	
        mTv.setText(msg);
        // Ends the invisible layout pass from init early so this message is shown.
        if (mContainer.getVisibility() == View.INVISIBLE) {
            if (mContainer.getParent() != null) {
                mWindowManager.removeView(mContainer);
            }
            mContainer.setVisibility(View.VISIBLE);
        }
        // If the overlay is already attached, only the text changes and no new jump is scheduled.
        if (mContainer.getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.TOP;
            params.y = 0;
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Not touchable or focusable, so touches and key input go to the app window
            // underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.format = PixelFormat.TRANSLUCENT;
            params.verticalMargin = 0;
            params.windowAnimations = 0;

            mWindowManager.addView(mContainer, params);

            mUiHandler.sendEmptyMessageDelayed(102, SHOW_DURATION);
        }
    }

    /**
     * Removing the window early also makes the pending 102 message skip the animation.
     */
    public static void cancelCurrentToast() {
        if (mContainer != null) {
            if (mContainer.getParent() != null) {
                mWindowManager.removeView(mContainer);
            }
        }
    }

}
