/*
 * Tests PickTable in its two modes. In weighted mode choose picks entries at random in proportion
 * to their weights. In sequential mode choose returns the current entry whatever its weight, and
 * next, prev and reset move that position without leaving the list.
 */
package com.zensatec.slots.api.machine;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zensatec.slots.rules.ReelSetID;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PickTableTest {

  private final ReelSetID light = new ReelSetID(1, 0.25f);
  private final ReelSetID heavy = new ReelSetID(2, 0.75f);
  /**
   * A weight of 0 that is still picked in sequential mode shows that weights play no part there.
   */
  private final ReelSetID last = new ReelSetID(3, 0f);

  @Test
  public void choosesByWeight() {
    PickTable table = new PickTable(Arrays.<Pickable>asList(heavy, light));
    int lightCount = 0;
    for (int i = 0; i < 4000; i++) {
      Pickable picked = table.choose();
      // Only entries from the table are ever returned.
      assertTrue(picked == light || picked == heavy);
      if (picked == light)
        lightCount++;
    }
    // 1000 expected; the bounds are more than eight standard deviations away.
    assertTrue("light picked " + lightCount, lightCount > 750 && lightCount < 1250);
  }

  @Test
  public void sequentialFollowsResetNextAndPrevWithinBounds() {
    List<Pickable> entries = Arrays.<Pickable>asList(heavy, light, last);
    PickTable table = new PickTable(entries);
    table.setSequential(true);

    assertSame(heavy, table.choose());
    table.next();
    assertSame(light, table.choose());
    table.next();
    // A second next at the last entry stays there instead of running past the end.
    table.next();
    assertSame(last, table.choose());
    table.prev();
    assertSame(light, table.choose());
    table.reset();
    // prev at the first entry stays at the first.
    table.prev();
    assertSame(heavy, table.choose());
  }
}
