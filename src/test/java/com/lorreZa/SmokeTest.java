package com.lorreZa;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        ActivityController<HomeActivity> c = AppHost.startHome();
        HomeActivity a = c.get();
        assertNotNull(a.findViewById(R.id.list));
        System.out.println("W=" + HomeActivity.width + " H=" + HomeActivity.height);
    }
}
