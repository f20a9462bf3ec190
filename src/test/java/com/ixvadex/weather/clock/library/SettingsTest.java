package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void opens() {
        ActivitySettings a = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertNotNull(a);
    }
}
