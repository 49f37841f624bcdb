package com.taldevio.dialog;

class AddressResultHandler implements AddressCallback {
	
	AddressResultHandler(ActivitySelectDialog x) {
		m = x;
	}

	/**
	 * flag 2 is a full result with country, flag 0 updates only province and city, and any other
	 * value updates only the city.
	 */
	@Override
	public void onAddressResult(int flag, String country, String province, String city) {
		if(flag==2) {
			if((country!=null)&&!country.equals("")) {
				m.countryText.setText(country);
				// Here null is skipped but an empty string still clears the field, unlike the flag
				// 0 branch.
				if((province!=null)) {
					m.provinceText.setText(province);
				}
				if((city!=null)) {
					m.cityText.setText(city);
				}
				// 仅在中国境内时允许选择省份和城市
				boolean inChina = country.contains("中国")||country.toLowerCase().contains("china");
				m.provinceLayout.setEnabled(inChina);
				m.cityLayout.setEnabled(inChina);
			}
			if ((m.activityJson!=null)&&(!m.activityJson.equals(""))&&(province!=null)&&(!province.equals(""))) {
                m.setActivityList(m.parseActivityList(m.activityJson));
            }
		} else if(flag==0){
			if((province!=null)&&(!province.equals(""))) {
				m.provinceText.setText(province);
			}
			if((city!=null)&&(!city.equals(""))) {
				m.cityText.setText(city);
			}
			if ((m.activityJson!=null)&&(!m.activityJson.equals(""))&&(province!=null)&&(!province.equals(""))) {
                m.setActivityList(m.parseActivityList(m.activityJson));
            }
		} else {
			if((city!=null)&&(!city.equals(""))) {
				m.cityText.setText(city);
			}
		}
	}
	
	final ActivitySelectDialog m;
}
