/*
 * Checks how MarketIdx picks a store, either from the name it is given or, when the name is empty,
 * from the device maker that Robolectric reports. It also checks how ShowPage turns a store and a
 * page number into a started intent. Each check builds its own MarketIdx and reads the next intent
 * recorded on the shadow activity.
 */
package com.garrizo.crazytankslite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garrizo.game.GarrizoGame;
import com.garrizo.game.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MarketIdxTest {
	@Test
	public void marketComesFromItsNameOrTheDeviceMaker() {
		// Names built at run time count as the same market.
		assertEquals("AMAZON", new MarketIdx(new String("AMAZON")).mMarket);
		ShadowBuild.setManufacturer("BN LLC");
		// An empty name falls back to the device maker: "BN LLC" gives NOOK, "Amazon" gives
		// AMAZON, and any other maker, here "samsung", gives GOOGLE.
		assertEquals("NOOK", new MarketIdx(new String("")).mMarket);
		ShadowBuild.setManufacturer("Amazon");
		assertEquals("AMAZON", new MarketIdx("").mMarket);
		ShadowBuild.setManufacturer("samsung");
		assertEquals("GOOGLE", new MarketIdx("").mMarket);
		try {
			// The constructor must throw for a name it has no links for; fail is reached only if
			// it returns.
			new MarketIdx("STEAM");
			fail("a market without links is refused");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void showPageOpensTheStorePage() {
		CrazyTanksLite activity = Launch.start();

		new MarketIdx("GOOGLE").ShowPage(activity, 1);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("market://details?id=com.garrizo.crazytanks", page.getDataString());

		// Page 100 opens the publisher listing (showAll) for another package, not the detail page
		// of this game.
		new MarketIdx("AMAZON").ShowPage(activity, 100);
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.beecells&showAll=1",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// A NOOK page opens through the store's own action, with the product id passed as an extra
		// instead of a link.
		new MarketIdx(new String("NOOK")).ShowPage(activity, 1);
		page = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.bn.sdk.shop.details", page.getAction());
		assertEquals("2940147128497", page.getStringExtra("product_details_ean"));

		// NOOK has no publisher page, and the library asks for no page.
		new MarketIdx("NOOK").ShowPage(activity, 100);
		GarrizoGame.mMarketLink.OpenBrowser(activity);
		// Each getNextStartedActivity call above took its intent off the queue, so null here means
		// OpenBrowser started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
