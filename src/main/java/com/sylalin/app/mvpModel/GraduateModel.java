/*
 * Holds three ints: graduateTime, plus isGraduate and isUpPicture used as 0/1 flags. The setters
 * accept any int. The default 0 matches the "no" state of both flags.
 */
package com.sylalin.app.mvpModel;

public class GraduateModel {
    private int  graduateTime;//毕业天数
    private int  isGraduate;//是否已毕业，  0：未毕业，1：毕业
    private int  isUpPicture;//是否已上传过毕业照，0：否 1：是

    public int getGraduateTime() {
        return graduateTime;
    }

    public void setGraduateTime(int graduateTime) {
        this.graduateTime = graduateTime;
    }

    public int getIsGraduate() {
        return isGraduate;
    }

    public void setIsGraduate(int isGraduate) {
        this.isGraduate = isGraduate;
    }

    public int getIsUpPicture() {
        return isUpPicture;
    }

    public void setIsUpPicture(int isUpPicture) {
        this.isUpPicture = isUpPicture;
    }
}
