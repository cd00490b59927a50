/*
 * Maps native link indexes to link names and opens, as a page, the URL the native library
 * supplies.
 */
package com.garrizo.crazytankslite;

import android.content.Context;

import com.garrizo.game.JniCalls;
import com.garrizo.game.MarketLink;

public class MarketIdx extends MarketLink {

	public MarketIdx (final String _market) {
		super(_market);
	}
	
	@Override
	public String ParseLinkIdx(final int _linkIdx) {
		// Any index other than 1 or 100 yields an empty name.
		String link = "";
		switch (_linkIdx) {
		case 1:
			link = "crazytanks";
			break;
		case 100:
			link = "garrizo";
			break;
		default:
			break;
		}
		return link;
	}	
		
	@Override	
	public void OpenBrowser(final Context _context) {
		this.ShowPage(_context, JniCalls.LibOpenUrl());
	}
	
}
