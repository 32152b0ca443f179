/*
 * Builds the beans and widgets directly, without starting the app, and checks their rules on small
 * inputs. Covered are the chart bounds of GraphicData, PayResult's split of an Alipay answer, the
 * digit wheels of DownWeightWheelMain on their inflated layout, and the single checked RadioButton
 * of a FlowLayout. The widget tests need only a bare Robolectric Activity as their context.
 */
package com.sylalin.app.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylalin.app.data.orderpack.PayResult;
import com.sylalin.app.data.weight.GraphicData;
import com.sylalin.app.widget.FlowLayout;
import com.sylalin.app.widget.wheel.DownWeightWheelMain;

import database.Weight;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * The rules of the shared beans and widgets that screens rest on: chart bounds, the Alipay answer,
 * the lost-weight digit wheels and the exclusive attribute buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    private static Weight weight(float kg, String bf) {
        Weight weight = new Weight();
        weight.setWeight(kg);
        weight.setBf(bf);
        return weight;
    }

    @Test
    public void graphicData_boundsSkipEmptyDays_andRoundOutwards() {
        GraphicData data = new GraphicData();
        // Type 0 charts the weight: the zero of an empty day stays in the y values, but the bounds
        // skip it. So 62.3 rounds up to 63 and 60.7 down to 60, instead of the minimum being 0.
        data.setType(0);
        data.setValues(Arrays.asList(weight(62.3f, ""), weight(0f, null), weight(60.7f, "21.5")));
        assertEquals(Arrays.asList(62.3f, 0f, 60.7f), data.getyValues());
        assertEquals(63f, data.getMaxYValue(), 0f);
        assertEquals(60f, data.getMinYValue(), 0f);

        // Type 6 charts bf: the empty string reads as 0, which again is skipped for the bounds, so
        // 21.5 gives 22 and 21.
        data.setType(6);
        data.setValues(Arrays.asList(weight(62.3f, ""), weight(60.7f, "21.5")));
        assertEquals(Arrays.asList(0f, 21.5f), data.getyValues());
        assertEquals(22f, data.getMaxYValue(), 0f);
        assertEquals(21f, data.getMinYValue(), 0f);
    }

    @Test
    public void payResult_splitsAlipayAnswer() {
        // The braces around each value are dropped: the status is the text inside {9000}, and the
        // result is the inner text of the last pair, with its quotes kept.
        PayResult result = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("partner=\"2088\"&success=\"true\"", result.getResult());
    }

    @Test
    public void downWeightWheel_indexIsDigitMinusOne_andWraps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_down_weight_wheel, null);
        DownWeightWheelMain wheels = new DownWeightWheelMain(view);
        wheels.initWeightPicker();
        TextView unit = (TextView) view.findViewById(R.id.wheel_unit);
        // After initWeightPicker the unit wheel shows 0.
        assertEquals("0", unit.getText().toString());
        // setUnit takes an index one below the digit shown: 2 shows 3, scrollAll then moves on one
        // to 4, and -1 shows 0.
        wheels.setUnit(2);
        assertEquals("3", unit.getText().toString());
        wheels.scrollAll();
        assertEquals("4", unit.getText().toString());
        wheels.setUnit(-1);
        assertEquals("0", unit.getText().toString());
    }

    @Test
    public void flowLayout_keepsOneButtonChecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with two RadioButtons added directly; a click on the second unchecks the
        // first, so the layout keeps one checked at a time.
        FlowLayout layout = new FlowLayout(activity);
        RadioButton first = new RadioButton(activity);
        RadioButton second = new RadioButton(activity);
        layout.addView(first);
        layout.addView(second);
        first.performClick();
        assertTrue(first.isChecked());
        second.performClick();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
    }
}
