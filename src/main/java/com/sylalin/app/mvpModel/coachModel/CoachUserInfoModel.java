/*
 * Serializable holder that pairs a coach's user record with two qualification snapshots, one kept
 * under check and one under uncheck; it only stores and returns the references it is given, with
 * no checks or copying.
 */
package com.sylalin.app.mvpModel.coachModel;

import java.io.Serializable;

public class CoachUserInfoModel implements Serializable{
    private QualificationInfoModel checkQualificationInfo;
    private QualificationInfoModel uncheckQualificationInfo;
    /**
     * Java serialization of this object also writes userInfo, so CoachUser must itself be
     * Serializable or writeObject throws NotSerializableException.
     */
    private CoachUser userInfo;

    public QualificationInfoModel getCheckQualificationInfo() {
        return checkQualificationInfo;
    }

    public void setCheckQualificationInfo(QualificationInfoModel checkQualificationInfo) {
        this.checkQualificationInfo = checkQualificationInfo;
    }

    public CoachUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CoachUser userInfo) {
        this.userInfo = userInfo;
    }

    public QualificationInfoModel getUncheckQualificationInfo() {
        return uncheckQualificationInfo;
    }

    public void setUncheckQualificationInfo(QualificationInfoModel uncheckQualificationInfo) {
        this.uncheckQualificationInfo = uncheckQualificationInfo;
    }
}
