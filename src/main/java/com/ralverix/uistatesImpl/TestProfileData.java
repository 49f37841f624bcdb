package com.ralverix.uistatesImpl;

import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

/**
 * Serializable holder for a parsed video profile, the stream URL (kept as name) and address info,
 * filled by SpeedVideoTestState and read back through its getters.
 */
public class TestProfileData implements Serializable {
	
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

	public String getName() {
		return name;
	}

	public IPInfo getIpInfo() {
		return ipInfo;
	}
	
	
	
}
