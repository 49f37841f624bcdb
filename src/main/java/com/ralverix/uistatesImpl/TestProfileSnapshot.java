/*
 * Serializable holder for the profile, the URL (kept as name) and the address info that
 * DouyinTestState sets; of the three, only the profile type can be read back through a getter.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

public class TestProfileSnapshot implements Serializable {
	
	private ProfileVideoInfo profileType;
	private String name;
	private IPInfo ipInfo;
	
	public ProfileVideoInfo getProfileType() {
		return profileType;
	}

	public void setIpInfo(IPInfo ipInfo) {
		this.ipInfo = ipInfo;
	}

	public void setProfileType(ProfileVideoInfo profileType) {
		this.profileType = profileType;
	}

	public void setName(String name) {
		this.name = name;
	}

}
