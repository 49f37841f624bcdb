/*
 * Chooses a URL parser from a new ParserFactory by the profile's website name and hands it the
 * profile and callback. If the factory returns null, nothing is parsed and the callback is never
 * called.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.UrlParseDispatcher;
import com.norvedor.callback.ParseCallback;
import com.norvedor.parser.ParserFactory;
import com.norvedor.parser.UrlParser;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * <p>TestDispatcher is a common interface implementation</p>
 * 
 */
public class TestDispatcher implements UrlParseDispatcher {

	@Override
	public void dispatch(ProfileVideoInfo profile, ParseCallback parseCallback) {
		ParserFactory factory = new ParserFactory();
		UrlParser parser =factory.createParser(profile.getWebsiteName());
		if(parser != null){
			parser.parse(profile,parseCallback);
		}
	}
	
	

}
