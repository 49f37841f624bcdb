/*
 * Copies an address callback into the dialog's country, province and city fields, and the flag
 * decides how much is overwritten. Flag 2 sets all three and enables the province and city pickers
 * only when the country contains 中国 or china. Flag 0 updates only a non-empty province and city,
 * and any other flag updates only the city. For flags 0 and 2, a non-empty province plus
 * already-downloaded activity JSON re-parses and reloads the activity list.
 */
package com.taldevio.dialog;

class AddressResultHandler implements AddressCallback {
	
	AddressResultHandler(ActivitySelectDialog x) {
		dialog = x;
	}

	@Override
	public void onAddressResult(int flag, String country, String province, String city) {
		if(flag==2) {
			if((country!=null)&&!country.equals("")) {
				dialog.countryText.setText(country);
				// Unlike flag 0, an empty province or city here still overwrites the field.
				if((province!=null)) {
					dialog.provinceText.setText(province);
				}
				if((city!=null)) {
					dialog.cityText.setText(city);
				}
				// 仅在中国境内时允许选择省份和城市
				boolean inChina = country.contains("中国")||country.toLowerCase().contains("china");
				dialog.provinceLayout.setEnabled(inChina);
				dialog.cityLayout.setEnabled(inChina);
			}
			if ((dialog.activityJson!=null)&&(!dialog.activityJson.equals(""))&&(province!=null)&&(!province.equals(""))) {
                dialog.setActivityList(dialog.parseActivityList(dialog.activityJson));
            }
		} else if(flag==0){
			if((province!=null)&&(!province.equals(""))) {
				dialog.provinceText.setText(province);
			}
			if((city!=null)&&(!city.equals(""))) {
				dialog.cityText.setText(city);
			}
			if ((dialog.activityJson!=null)&&(!dialog.activityJson.equals(""))&&(province!=null)&&(!province.equals(""))) {
                dialog.setActivityList(dialog.parseActivityList(dialog.activityJson));
            }
		} else {
			if((city!=null)&&(!city.equals(""))) {
				dialog.cityText.setText(city);
			}
		}
	}
	
	final ActivitySelectDialog dialog;
}
