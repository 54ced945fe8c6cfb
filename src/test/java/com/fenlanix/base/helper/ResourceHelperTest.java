/*
 * Checks that getValueByDesc returns the route_key entry that pairs with a route_name description,
 * for two different lines.
 */
package com.fenlanix.base.helper;

import static org.junit.Assert.assertEquals;

import org.fenlanix.tjdt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceHelperTest {

	@Test
	public void findsTheKeyThatPairsWithADescription() {
		ResourceHelper helper = new ResourceHelper();
		// The resources must be set before any lookup.
		helper.setResources(RuntimeEnvironment.getApplication().getResources());
		assertEquals("R6", helper.getValueByDesc("6号线", R.array.route_name, R.array.route_key));
		assertEquals("R1", helper.getValueByDesc("1号线", R.array.route_name, R.array.route_key));
	}
}
