/*
 * Builds LiquidInputPinView with no attributes and checks two things. The first is the rule
 * check's result after each setPinValue, read from the validate listener, together with the error
 * text the view shows. The second is the input type the mask toggle switches between.
 */
package asia.liquidinc.ekyc.applicant.common.ui.widget;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.verify.PinInputRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The PIN field checks each change against its rule and masks by default. */
@RunWith(RobolectricTestRunner.class)
public class LiquidInputPinViewTest {

    @Test
    public void eachChangeIsCheckedAgainstTheRule() {
        LiquidInputPinView view = new LiquidInputPinView(RuntimeEnvironment.getApplication(), null);
        List<Boolean> results = new ArrayList<>();
        // The listener adds each check's result, so the last element answers the most recent
        // value.
        view.setPinValidateListener(results::add);
        view.setInputRule(PinInputRule.PIN4);

        // Under PIN4, three digits fail, while five are cut to four by the field and then pass.
        view.setPinValue("123");
        assertEquals(false, results.get(results.size() - 1));
        view.setPinValue("12345");
        assertEquals("the length filter keeps 4 digits", "1234", view.getInputtedPinValue());
        assertEquals(true, results.get(results.size() - 1));

        // Under SIGNATURE_PASSWORD the lowercase value fails and shows the rule's errorRes text;
        // the uppercase one passes and clears that text.
        view.setInputRule(PinInputRule.SIGNATURE_PASSWORD);
        view.setPinValue("abc123");
        assertEquals(false, results.get(results.size() - 1));
        assertEquals(view.getContext().getString(PinInputRule.SIGNATURE_PASSWORD.errorRes), view.errorView.getText().toString());
        view.setPinValue("ABC123");
        assertEquals(true, results.get(results.size() - 1));
        assertEquals("", view.errorView.getText().toString());
    }

    @Test
    public void theToggleShowsAndHidesTheInput() {
        LiquidInputPinView view = new LiquidInputPinView(RuntimeEnvironment.getApplication(), null);
        view.setInputRule(PinInputRule.MY_NUMBER);
        // The input starts masked with the number password variation; one click gives plain
        // TYPE_CLASS_NUMBER, and a second click masks it again.
        assertTrue((view.pinInput.getInputType() & InputType.TYPE_NUMBER_VARIATION_PASSWORD) != 0);
        view.maskToggle.performClick();
        assertEquals(InputType.TYPE_CLASS_NUMBER, view.pinInput.getInputType());
        view.maskToggle.performClick();
        assertTrue((view.pinInput.getInputType() & InputType.TYPE_NUMBER_VARIATION_PASSWORD) != 0);
    }
}
