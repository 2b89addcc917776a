package com.ralvoria.tvguide;

/**
 * The DStv guide: Sabc1's screen, menu and back handling with its own page and title.
 */
public class Dstv extends Sabc1 {

	public Dstv() {
		pageUrl = "https://iolmobile.co.za/#!/tvchannel/DSTV";
		channelTitle = "DStv";
	}
}
