/*
 * Stores the group id, the from-center flag and an optional callback for subclasses to read. The
 * focus and blur hooks do nothing. Visibility and activity-result calls pass straight to the
 * superclass.
 */
package com.sylalin.app.daka.display.fragment.base;

import android.content.Intent;

public class SubSportFragment extends BaseSportFragment {
    
    protected String mGroupId;
    protected boolean mIsFromCenter;
    protected final int FROM_CENTER = 1;
    
    protected RequestCallBack requestCallBack;

    @Override
    public void onFocus() {
        
    }

    @Override
    public void onBlur() {
        
    }

    @Override
    public void setGroupId(String groupid) {
        mGroupId = groupid;
    }

    @Override
    public void setIsFromCenter(boolean isFromCenter) {
        mIsFromCenter = isFromCenter;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void setRequestCallBack(RequestCallBack callBack) {
        this.requestCallBack = callBack;
    }
    
    /**
     * A single no-argument callback, stored by setRequestCallBack. It is not called in this class.
     */
    public interface RequestCallBack {
        public void callBack();
    }

}
