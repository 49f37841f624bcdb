/*
 * Fills the holder's video info with a location looked up from its external IP address. The lookup
 * runs only when the address is non-null, not the text "null" and not empty. A null lookup result
 * leaves the province, country, city and street fields unchanged.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.IpLookup;
import com.norvedor.entity.IPInfo;

class IpLookupRunnable implements Runnable {
	final VideoSpeedRecorder holder;

	IpLookupRunnable(VideoSpeedRecorder holder) {
		this.holder = holder;

	}

	@Override
	public void run() {

		if (holder.videoInfo.getUEExternalIP() != null
				&& !holder.videoInfo.getUEExternalIP().equals("null")
				&& !holder.videoInfo.getUEExternalIP().equals("")) {
			IpLookup lookup = new IpLookup();
			IPInfo ipInfo = lookup.lookupIpipLocation(holder.videoInfo
					.getUEExternalIP());

			if (ipInfo != null) {
				holder.videoInfo.setProvince(ipInfo.getProvince());
				holder.videoInfo.setCountry(ipInfo.getCountry());
				holder.videoInfo.setCity(ipInfo.getCity());
				holder.videoInfo.setStreet(ipInfo.getStreet());
			}
		}
	}

}
