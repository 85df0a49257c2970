/*
 * Checks that set, add and sub with whole numbers scale them by FixedPoint.N in long arithmetic,
 * in both the instance and static forms, using a million as the whole value.
 */
package pl.zalmenia.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedPointTest {

	@Test
	public void wholeValuesAboveTheIntRange() {
		long million = 1000000L * FixedPoint.N;
		assertEquals(million, new FixedPoint().set(1000000).rawValue());
		assertEquals(2 * million, new FixedPoint(million).add(1000000).rawValue());
		assertEquals(0, new FixedPoint(million).sub(1000000).rawValue());
		assertEquals(2 * million, FixedPoint.add(new FixedPoint(million), 1000000).rawValue());
		assertEquals(0, FixedPoint.sub(new FixedPoint(million), 1000000).rawValue());
	}
}
