/*
 * Three integers describe the removal: the list position, the photo kind and an action code. Each
 * is set through its own setter before posting, and none has a getter.
 */
package com.sylalin.app.event;

/**
 * Posted by the coach profile editor when a photo was removed: which kind, at which position. The
 * coach pages receive it but read nothing from it yet.
 */
public class CoachEditEvent {
    private int mPosition;
    private int mDelIcontype;
    private int mAction;

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setDelIcontype(int delIcontype) {
        mDelIcontype = delIcontype;
    }

    public void setAction(int action) {
        mAction = action;
    }
}
