/*
 * Checks that WBShareActivity is already finishing once Robolectric's setup has created, started
 * and resumed it.
 */
package com.ralbetec.jalnoren.fireman;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {

    @Test
    public void startsAndEndsItself() {
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
    }
}
