package com.ralvoria.tvguide;

/**
 * The All Stations guide: Sabc1's screen, menu and back handling with its own page and title.
 */
public class All extends Sabc1 {

	public All() {
		pageUrl = "https://iolmobile.co.za/#!/tvguide";
		channelTitle = "All Stations";
	}
}
