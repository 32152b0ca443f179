package com.sylalin.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sylalin.app.utils.data.WeightUtils;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.system.IDCardUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import database.SaidUser;
import utan.renyuxian.StartHost;

/**
 * Rules of the shared helpers that screens act on: the ID card check of the address form, the
 * size text of the update download and the energy baseline of a weighing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreRulesTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    @Test
    public void idCardNeedsRealDateAndCheckCharacter() {
        assertTrue(IDCardUtils.verify("11010519491231002X"));
        assertTrue(IDCardUtils.verify("11010519491231002x"));
        assertFalse(IDCardUtils.verify("110105194912310021"));
        assertFalse(IDCardUtils.verify("110105194902300020"));
        assertTrue(IDCardUtils.verify("110105491231002"));
        assertFalse(IDCardUtils.verify("12345"));
    }

    @Test
    public void updateSizesAreShownShort() {
        assertEquals("512B", FileUtils.formatFileSize(512));
        assertEquals("1.50KB", FileUtils.formatFileSize(1536));
        assertEquals("2.00MB", FileUtils.formatFileSize(2L * 1024 * 1024));
    }

    @Test
    public void bmrBaselineOfAGirlOf16IsBelowABoysOfHerAge() {
        SaidUser girl = new SaidUser(null, null, "16", null, "160", "00", "50", null, null);
        // 25.3 kcal per kg a day, under the 27.0 of a boy of 15 to 17 and the 29.6 of a girl of 12 to 14
        assertEquals(1265f, WeightUtils.getBmrStandards(girl).get(0), 0.01f);
    }
}
