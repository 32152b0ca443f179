/*
 * Maps integer user codes to drawable resource ids. A user type code picks a round badge or a
 * square icon, and a sex code picks a sex symbol or a default avatar; each method is a stateless
 * lookup with a fixed fallback for unlisted values.
 */
package com.sylalin.app.utils;

import utan.renyuxian.R;

public class UserPropertiesUtils {
    /**
     * Codes 1 to 8 each have their own badge; any other value, such as 0, 9 or -1, falls back to
     * the student badge.
     */
    public static int getUserTypeRes(int teacherType) {
        switch (teacherType) {
            case 1:
                return R.drawable.user_trainer;
            case 2:
                return R.drawable.user_nutritionist;
            case 3:
                return R.drawable.user_psychologist;
            case 4:
                return R.drawable.user_renyumimi;
            case 5:
                return R.drawable.user_gym_trainer;
            case 6:
                return R.drawable.user_opt_psychologist;
            case 7:
                return R.drawable.user_opt_gym_trainer;
            case 8:
                return R.drawable.user_opt_nutritionist;
            default:
                return R.drawable.user_student;
        }
    }

    /**
     * Codes 6, 7 and 8 reuse the icons of codes 3, 5 and 2, and unlisted values share the icon of
     * code 1.
     */
    public static int getUserTypeRes2Square(int teacherType) {
        switch (teacherType) {
            case 1:
                return R.drawable.icon_square_teacher;
            case 2:
                return R.drawable.icon_square_nutritionist;
            case 3:
                return R.drawable.icon_square_psychologist;
            case 4:
                return R.drawable.icon_square_mimi;
            case 5:
                return R.drawable.icon_square_gym_trainer;
            case 6:
                return R.drawable.icon_square_psychologist;
            case 7:
                return R.drawable.icon_square_gym_trainer;
            case 8:
                return R.drawable.icon_square_nutritionist;
            default:
                return R.drawable.icon_square_teacher;
        }
    }

    /**
     * Only 1 gives the boy symbol; every other value, for example 0 or 2, gives the girl symbol.
     */
    public static int getUserSexRes(int sex) {
        int sourceId = R.drawable.sex_boy;
        if (sex != 1) {
            sourceId = R.drawable.sex_girl;
        }

        return sourceId;
    }

    /**
     * Same rule as the sex symbol: 1 gives the male default avatar, anything else the female one.
     */
    public static int getUserDefaultAvatarRes(int sex) {
        int sourceId = R.drawable.default_detail_male;
        if (sex != 1) {
            sourceId = R.drawable.default_detail_female;
        }

        return sourceId;
    }

}
