/*
 * Runs a CCBaseActivity subclass through a full lifecycle and checks the order in which the base
 * class calls its template hooks. StepsActivity records each hook in a list. Its layout is the
 * platform's simple_list_item_1, so finding text1 proves that the layout was inflated.
 */
package com.baidu.travelnew.corecomponent.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CCBaseActivityTest {

    @Test
    public void screenRunsTheTemplateStepsInOrder() {
        ActivityController<StepsActivity> controller = Robolectric.buildActivity(StepsActivity.class).setup();
        StepsActivity activity = controller.get();
        assertNotNull(activity.findViewById(android.R.id.text1));
        // release is only recorded if the activity is taken all the way to destroy.
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("isSpecialToFinish", "layout", "initViews", "initData", "release"),
                activity.steps);
    }

    public static class StepsActivity extends CCBaseActivity {
        final List<String> steps = new ArrayList<>();

        @Override
        protected boolean isSpecialToFinish() {
            steps.add("isSpecialToFinish");
            // Returning false lets creation continue; the later entries in the list show that the
            // other hooks ran after this one.
            return false;
        }

        @Override
        protected int getLayoutId() {
            // getLayoutId may be called more than once, so recording it once keeps the expected
            // list independent of the number of calls.
            if (!steps.contains("layout")) {
                steps.add("layout");
            }
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews() {
            steps.add("initViews");
        }

        @Override
        protected void initData() {
            steps.add("initData");
        }

        @Override
        protected void release() {
            steps.add("release");
        }
    }
}
