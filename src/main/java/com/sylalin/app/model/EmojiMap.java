/*
 * Builds three ordered maps from an emoji code to its asset path, once per process, one map per
 * folder under emoji in the assets. The constructor checks for the delete picture first, so every
 * page can end with the delete key. getInstance makes the single instance on its first call. The
 * getters hand back the same maps on every call, so a caller that changes one changes it for every
 * other user.
 */
package com.sylalin.app.model;

import android.content.res.AssetManager;

import com.ixnefen.app.sdk.utancommon.App;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import utan.renyuxian.R;

/**
 * The three pages of chat emoji: code ("[name]") to picture file in the assets. Each page is the
 * folder emoji/one, emoji/two or emoji/three, a picture "name.png" giving the code "[name]"; the
 * delete key (the emoji_back text) ends every page when emoji/emoji_back.png is shipped.
 */
public final class EmojiMap {

    private static final String ROOT = "emoji";
    private static final String BACK_FILE = ROOT + "/emoji_back.png";
    private static EmojiMap sInstance;

    private final Map<String, String> mOne;
    private final Map<String, String> mTwo;
    private final Map<String, String> mThree;

    private EmojiMap() {
        AssetManager assets = App.getApplication().getAssets();
        String back = App.getApplication().getString(R.string.emoji_back);
        // Checked once here rather than once per page, so all three pages agree on whether they
        // end with the delete key.
        boolean hasBack = exists(assets, BACK_FILE);
        mOne = page(assets, "one", back, hasBack);
        mTwo = page(assets, "two", back, hasBack);
        mThree = page(assets, "three", back, hasBack);
    }

    public static synchronized EmojiMap getInstance() {
        if (sInstance == null) {
            sInstance = new EmojiMap();
        }
        return sInstance;
    }

    public Map<String, String> getOneEmoji() {
        return mOne;
    }

    public Map<String, String> getTwoEmoji() {
        return mTwo;
    }

    public Map<String, String> getThreeEmoji() {
        return mThree;
    }

    private static Map<String, String> page(AssetManager assets, String folder, String back,
            boolean hasBack) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        String dir = ROOT + "/" + folder;
        try {
            String[] files = assets.list(dir);
            if (files != null) {
                // Sorting by file name fixes the order, and the LinkedHashMap keeps it, so "a.png"
                // comes before "b.png" on the page.
                Arrays.sort(files);
                for (String file : files) {
                    if (file.endsWith(".png")) {
                        // Cutting off the four characters of ".png" turns "smile.png" in page one
                        // into the code "[smile]" with the path "emoji/one/smile.png".
                        map.put("[" + file.substring(0, file.length() - 4) + "]", dir + "/" + file);
                    }
                }
            }
        } catch (IOException e) {
            // no such page: it stays empty
        }
        // Added after the pictures so it is the last entry; a page with no pictures gets no delete
        // key and stays empty.
        if (hasBack && !map.isEmpty()) {
            map.put(back, BACK_FILE);
        }
        return map;
    }

    private static boolean exists(AssetManager assets, String path) {
        try {
            assets.open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
