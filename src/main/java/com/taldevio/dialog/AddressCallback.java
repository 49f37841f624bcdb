/*
 * Contract for reporting a looked-up address as a flag plus country, province and city.
 */
package com.taldevio.dialog;

public interface AddressCallback {
	public void onAddressResult(int flag, String country, String province, String city);
}
