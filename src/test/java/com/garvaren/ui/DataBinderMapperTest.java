package com.garvaren.ui;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of the app with a data-binding root tag inflates into its binding through the app's mapper. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    @Test
    public void everyBoundLayoutInflatesIntoItsBinding() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_GuDa));
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (File file : new File("src/main/res/layout").listFiles()) {
            // a <merge> layout has no root of its own, so no binding
            if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<merge")) continue;
            String name = file.getName().replace(".xml", "");
            int id = R.layout.class.getField(name).getInt(null);
            try {
                View probe = inflater.inflate(id, null, false);
                if (!(probe.getTag() instanceof String) || !((String) probe.getTag()).startsWith("layout/")) continue;
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
                if (binding == null) failures.add(name + ": the mapper has no binding");
                else bound++;
            } catch (RuntimeException e) {
                failures.add(name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        assertTrue("bindings: " + bound, bound >= 100);
    }
}
