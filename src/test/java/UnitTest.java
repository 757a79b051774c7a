/*
 * Checks Unit pricing and experience at levels 1 and 6: from basePrice 100 the price is 50 then
 * 100, and level-up experience is 500 then 3000.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitTest {
  @Test
  public void maxHpAndValueScaleWithLevel() {
    Unit general = new Unit();
    general.basePrice = 100;
    general.level = 1;
    assertEquals(50, general.getPrice());
    assertEquals(500, general.getLevelUpExp());
    general.level = 6;
    assertEquals(100, general.getPrice());
    assertEquals(3000, general.getLevelUpExp());
  }
}
