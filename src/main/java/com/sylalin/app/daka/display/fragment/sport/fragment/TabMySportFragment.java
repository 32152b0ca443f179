/*
 * Reuses TabCommentSportFragment's list and picking unchanged and overrides only loadSports, the
 * single hook through which the parent fetches the sports it shows.
 */
package com.sylalin.app.daka.display.fragment.sport.fragment;

import com.sylalin.db.repository.function.SportFunctionRepository;

import database.SportInfo;

import java.util.List;

/**
 * The "my sports" tab of the sport picker: the sports the user created (type 1 in the local
 * store), listed and picked like the common ones.
 */
public class TabMySportFragment extends TabCommentSportFragment {

    @Override
    protected List<SportInfo> loadSports() {
        return SportFunctionRepository.getSportInfosByType(1);
    }
}
