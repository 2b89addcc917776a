package com.ralvoria.tvguide;

/**
 * The eTV guide: Sabc1's screen, menu and back handling with its own page and title.
 */
public class Etv extends Sabc1 {

	public Etv() {
		pageUrl = "https://iolmobile.co.za/#!/tvchannel/ETV";
		channelTitle = "eTV";
	}
}
