package com.garvaren.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Long text folds to its first lines with an "expand" toggle; short text shows no toggle. */
@RunWith(RobolectricTestRunner.class)
public class ExpandLayoutTest {

    private static ExpandLayout laidOut(CharSequence text) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandLayout layout = new ExpandLayout(activity, null);
        activity.setContentView(layout);
        layout.setContent(text);
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 300, layout.getMeasuredHeight());
        ShadowLooper.idleMainLooper();
        return layout;
    }

    @Test
    public void longTextFoldsAndTheToggleExpandsIt() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("line ").append(i).append('\n');
        }
        ExpandLayout layout = laidOut(text);
        TextView content = (TextView) layout.getChildAt(0);
        TextView toggle = (TextView) layout.getChildAt(1);

        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("展开", toggle.getText().toString());
        assertEquals(2, content.getMaxLines());

        toggle.performClick();
        assertEquals("收起", toggle.getText().toString());
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
    }

    @Test
    public void shortTextHasNoToggle() {
        ExpandLayout layout = laidOut("one line");
        assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
    }
}
