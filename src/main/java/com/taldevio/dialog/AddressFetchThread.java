package com.taldevio.dialog;

class AddressFetchThread extends Thread {
	AddressFetchThread(LocationReceiver x, final String name, 
			final double latitudeArg, final double longitudeArg) {
		super(name);
		m = x;
		this.latitude = latitudeArg;
		this.longitude = longitudeArg;
	}

	@Override
	public void run() {
		// Runs off the main thread. Message 2 then hands the stored result to the handler, which
		// updates the views.
		ActivitySelectDialog.addressInfo = com.tools.location.address.ReverseGeocoder.queryAddress(String.valueOf(latitude),
				String.valueOf(longitude), m.m.getCountryCode());
		m.m.handler.sendEmptyMessageDelayed(2, 0L);
	}

	final LocationReceiver m;
	final double latitude;
	final double longitude;
}
