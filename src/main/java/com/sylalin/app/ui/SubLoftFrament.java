/*
 * Abstract fragment base over LoftFragment with empty result, show and hide handlers. It passes
 * visibility and activity results on to the parent class, requires subclasses to handle loaded
 * data, and keeps one optional finish listener.
 */
package com.sylalin.app.ui;

import android.content.Intent;

public abstract class SubLoftFrament extends LoftFragment {


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResult(Object object) {
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }


    public abstract void onDataLoaded(Object data);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Stays null until setListener is called.
     */
    public OnFinishListener listener;
    
    public void setListener(OnFinishListener listener){
    	this.listener = listener;
    }

	public interface OnFinishListener{
		void onFinished();
	}
}
