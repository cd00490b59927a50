/*
 * Opens a store page for a game in one of three markets, given explicitly or detected from the
 * device manufacturer. The constructor checks the market name and fills a map keyed by market
 * name, underscore and lowercase game name. ShowPage builds that key from ParseLinkIdx and sends
 * either a URI view intent or, for the third market, a product-details intent that carries a
 * product code.
 */
package com.garrizo.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class MarketLink {
	public String mMarket = null;
	private HashMap<String, String> mLinks = null;

	public MarketLink(String _market) {
		// Only an empty name triggers detection; null is not treated as empty and fails the check
		// below with a RuntimeException.
		mMarket = ("".equals(_market) ? GetMarket() : _market);

		if (!"GOOGLE".equals(mMarket) && !"AMAZON".equals(mMarket) && !"NOOK".equals(mMarket))
			throw new RuntimeException("MarketLink: wrong market name");

		mLinks = new HashMap<String, String>();
		// Garrizo page in Google market
		mLinks.put("GOOGLE_garrizo", "market://search?q=pub:Garrizo");
		// Google market links for applications
		mLinks.put("GOOGLE_microcellsplus", "market://details?id=com.garrizo.microcellsplus");
		mLinks.put("GOOGLE_victorymarchdeluxe", "market://details?id=com.garrizo.victorymarchdeluxe");
		mLinks.put("GOOGLE_alienmarch", "market://details?id=com.garrizo.alienmarch");
		mLinks.put("GOOGLE_beecells", "market://details?id=com.garrizo.beecells");
		mLinks.put("GOOGLE_blocksclassic", "market://details?id=com.garrizo.blocksclassic");
		mLinks.put("GOOGLE_jetdudes", "market://details?id=com.garrizo.jetdudes");
		mLinks.put("GOOGLE_crazytanks", "market://details?id=com.garrizo.crazytanks");
		mLinks.put("GOOGLE_uboot", "market://details?id=com.garrizo.uboot");
		mLinks.put("GOOGLE_victoryday", "market://details?id=com.garrizo.victoryday");
		mLinks.put("GOOGLE_victorymarch", "market://details?id=com.garrizo.victorymarch");

		// Garrizo page in Amazon market
		mLinks.put("AMAZON_garrizo", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.beecells&showAll=1");
		// Amazon market links for applications
		mLinks.put("AMAZON_microcellsplus", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.microcellsplus");
		mLinks.put("AMAZON_victorymarchdeluxe", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.victorymarchdeluxe");
		mLinks.put("AMAZON_alienmarch", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.alienmarch");
		mLinks.put("AMAZON_beecells", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.beecells");
		mLinks.put("AMAZON_blocksclassic", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.blocksclassic");
		mLinks.put("AMAZON_jetdudes", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.jetdudes");
		mLinks.put("AMAZON_crazytanks", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.crazytanks");
		mLinks.put("AMAZON_uboot", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.uboot");
		mLinks.put("AMAZON_victoryday", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.victoryday");
		mLinks.put("AMAZON_victorymarch", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.victorymarch");

		// Nook ean for applications
		mLinks.put("NOOK_microcellsplus", "2940147119112");
		mLinks.put("NOOK_beecells", "2940147110560");
		mLinks.put("NOOK_blocksclassic", "2940147117965");
		mLinks.put("NOOK_crazytanks", "2940147128497");
	}

	public String GetMarket() {
		String market = "GOOGLE";
		String brand = Build.MANUFACTURER;

		// The manufacturer is uppercased before the substring tests; the first match wins, and
		// anything else defaults to the first market.
		if (brand.toUpperCase().contains("BN LLC")) {
			market = "NOOK";
		}
		else if (brand.toUpperCase().contains("AMAZON")) {
			market = "AMAZON";
		}

		return market;
	}

	public boolean IsGoogleMarket() {
		return ("GOOGLE".equals(mMarket));
	}

	/**
	 * Returns an empty string here, so ShowPage builds a key of the market name plus a bare
	 * underscore, which the map lacks, and does nothing; an override must map the index to a game
	 * name.
	 */
	public String ParseLinkIdx(int _link_idx) {
		return "";
	}

	public void OpenBrowser(Context _context) {
	}

	public void ShowPage(Context _context, int _link_idx) {
		String link_idx = ParseLinkIdx(_link_idx);
		// Lowercasing the game name matches the map's lowercase suffixes; the market prefix is
		// already uppercase.
		String key = mMarket + "_" + link_idx.toLowerCase();
		if (mLinks.containsKey(key)) {
			String link = mLinks.get(key);

			if ("NOOK".equals(mMarket)) {
				ShowNookPage(_context, link);
			}
			else {
				ShowWebPage(_context, link);
			}
		}
	}

	public void ShowWebPage(Context _context, String _link) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(_link));
			_context.startActivity(i);
		}
		catch (Exception ex) {
			Log.e("MarketLink", ex.getMessage());
		}
	}

	public void ShowNookPage(Context _context, String _ean) {
		try {
			Intent i = new Intent();
			i.setAction("com.bn.sdk.shop.details");
			i.putExtra("product_details_ean", _ean);
			_context.startActivity(i);
		}
		catch (Exception ex) {
			Log.e("MarketLink", ex.getMessage());
		}
	}
}
