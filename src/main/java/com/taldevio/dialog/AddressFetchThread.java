/*
 * Worker thread that reverse-geocodes one latitude/longitude pair away from the UI thread. It
 * stores the result in the dialog's static addressInfo field, then posts message 2 so the dialog's
 * handler applies it on the handler's own thread.
 */
package com.taldevio.dialog;

class AddressFetchThread extends Thread {
	AddressFetchThread(LocationReceiver x, final String name, 
			final double latitudeArg, final double longitudeArg) {
		super(name);
		receiver = x;
		this.latitude = latitudeArg;
		this.longitude = longitudeArg;
	}

	@Override
	public void run() {
		ActivitySelectDialog.addressInfo = com.tools.location.address.ReverseGeocoder.queryAddress(String.valueOf(latitude),
				String.valueOf(longitude), receiver.dialog.getCountryCode());
		receiver.dialog.handler.sendEmptyMessageDelayed(2, 0L);
	}

	final LocationReceiver receiver;
	final double latitude;
	final double longitude;
}
