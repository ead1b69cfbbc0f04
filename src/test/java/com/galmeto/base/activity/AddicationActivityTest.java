/*
 * Drives the real-name form as a logged-in user. The confirm button first refuses an empty ID-card
 * field and then an empty name, each with its own toast. With both fields filled, the form submits
 * once, and a second submit gets the in-review toast.
 */
package com.galmeto.base.activity;

import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.calrovel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddicationActivityTest {

    @Test
    public void emptyFieldsAreRefusedAndAValidCardGoesIntoReviewOnce() throws Exception {
        logIn("kai", "kai-1003");
        AddicationActivity form = Robolectric.buildActivity(AddicationActivity.class).setup().get();
        form.findViewById(R.id.tvOK).performClick();
        assertEquals("请输入身份证", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etIdCard)).setText("11010119990101123X");
        form.findViewById(R.id.tvOK).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etName)).setText("Kai Chen");
        form.findViewById(R.id.tvOK).performClick();
        // Submission completes asynchronously, so the looper runs until the success toast appears.
        waitFor(() -> "实名认证已提交，等待审核".equals(ShadowToast.getTextOfLatestToast()));

        form.findViewById(R.id.tvOK).performClick();
        // The same form pressed again is refused, since the first application is already under
        // review.
        waitFor(() -> "your application is in review".equals(ShadowToast.getTextOfLatestToast()));
    }
}
