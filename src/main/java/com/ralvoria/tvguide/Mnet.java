package com.ralvoria.tvguide;

/**
 * The M-Net guide: Sabc1's screen, menu and back handling with its own page and title.
 */
public class Mnet extends Sabc1 {

	public Mnet() {
		pageUrl = "https://iolmobile.co.za/#!/tvchannel/MNET";
		channelTitle = "M-Net";
	}
}
