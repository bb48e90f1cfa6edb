/*
 * Checks how a restrain strategy turns a node count into a restrained count, which strategy texts
 * are refused, and how DrmControl keeps or replaces its per-app map. A strategy is a list of
 * min|max|percent ranges, and the expected sizes show that a max of -1 leaves a range open upward.
 */
package com.telnonor.antvip.client.internal.restrainstrategy;

import com.telnonor.antvip.client.internal.drm.DrmControl;

import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RestrainStrategyTest {

    @Test
    public void sizesAreTheCeilingOfTheRangePercent() {
        // The two ranges are 1 to 10 at 50% and 20 upward at 20%, and a size outside both passes
        // through unchanged.
        RestrainStrategy strategy = new DefaultRestrainStrategy("1|10|50, 20|-1|20");
        assertEquals(0, strategy.getRestrainedSize(0));
        assertEquals(1, strategy.getRestrainedSize(1));
        // 3 * 50% = 1.5 is rounded up to 2, and 21 * 20% = 4.2 gives 5 below, while 15 lies
        // between the ranges and stays 15.
        assertEquals(2, strategy.getRestrainedSize(3));
        assertEquals(5, strategy.getRestrainedSize(10));
        assertEquals(15, strategy.getRestrainedSize(15));
        assertEquals(5, strategy.getRestrainedSize(21));
    }

    @Test
    public void badStrategiesAreRefused() {
        // In order: too few fields, a non-number, a negative bound, min above max, overlapping
        // ranges, and percents of 0 and 101.
        String[] bad = { "1|2", "a|2|50", "-1|5|50", "5|1|50", "1|5|50,5|9|50", "1|5|0", "1|5|101" };
        for (String text : bad) {
            try {
                new DefaultRestrainStrategy(text);
                fail("accepted " + text);
            } catch (IllegalArgumentException expected) {
            }
        }
        // The builder must refuse a missing strategy, a blank app name, a blank strategy and an
        // extra colon.
        String[] badApps = { "app", " :1|2|50", "app: ", "a:b:1|2|50" };
        for (String text : badApps) {
            try {
                RestrainStrategyBuilder.buildRestrainStrategies(text);
                fail("accepted " + text);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void appsMapToTheirStrategiesAndABadUpdateKeepsTheOld() {
        // The later app1 entry replaces the earlier one and the spaces around * are trimmed, so
        // two keys remain.
        Map<String, RestrainStrategy> map = RestrainStrategyBuilder.buildRestrainStrategies("app1:1|-1|50; * :1|-1|20;app1:1|-1|10");
        assertEquals(2, map.size());
        assertEquals(1, map.get("app1").getRestrainedSize(10));
        assertEquals(2, map.get("*").getRestrainedSize(10));
        assertTrue(RestrainStrategyBuilder.buildRestrainStrategies(" ").isEmpty());

        DrmControl drm = new DrmControl();
        assertEquals(25, drm.getRestrainStrategies().get("*").getRestrainedSize(50));
        assertEquals(49, drm.getRestrainStrategies().get("*").getRestrainedSize(49));
        // Here min is above max, so the update is refused and both the old text and the old map
        // stay.
        drm.setRestrainStrategy("app1:5|1|50");
        assertEquals("*:50|-1|50", drm.getRestrainStrategy());
        assertEquals(25, drm.getRestrainStrategies().get("*").getRestrainedSize(50));
        // A valid update replaces the whole map, so the default * entry is gone.
        drm.setRestrainStrategy("app1:1|-1|50");
        assertEquals(2, drm.getRestrainStrategies().get("app1").getRestrainedSize(3));
        assertEquals(null, drm.getRestrainStrategies().get("*"));
    }
}
