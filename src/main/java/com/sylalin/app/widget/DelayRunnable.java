/*
 * Runnable that hands the object stored by setObj to the listener when run; a listener must be set
 * first, or run throws NullPointerException, and the isRun flag is only stored and returned here.
 */
package com.sylalin.app.widget;

public class DelayRunnable implements Runnable{
    
    private Object obj; 
    private OnRunListener runListener;
    private Boolean isRun = false;
    

    public Boolean getIsRun() {
        return isRun;
    }

    public void setIsRun(Boolean isRun) {
        this.isRun = isRun;
    }

    //设置runnable接口监听
    public void setOnRunListener(OnRunListener runListener) {
         this.runListener = runListener;
    }
    
    public void setObj(Object obj) {
        this.obj = obj;
    }


    @Override
    public void run() {
        runListener.run(obj);
    }
}
