package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.garvaren.ui.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A data-binding class on its layout: tagged views found, variables bound into them. */
@RunWith(RobolectricTestRunner.class)
public class CompanionSearchTagBindingTest {

    @Test
    public void tagViewsAreFoundAndTheVariablesBound() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_love_companion_search_tag, null, false);
        CompanionSearchTagBindingImpl binding = new CompanionSearchTagBindingImpl(null, root);

        assertSame(binding, DataBindingUtil.getBinding(root));
        assertSame(root.getChildAt(0), binding.tagText);
        View selectedMark = root.getChildAt(1);

        binding.setText("Sweet");
        binding.setSelected(false);
        binding.executePendingBindings();
        assertEquals("Sweet", binding.tagText.getText().toString());
        assertEquals(View.INVISIBLE, selectedMark.getVisibility());

        binding.setSelected(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, selectedMark.getVisibility());
    }
}
