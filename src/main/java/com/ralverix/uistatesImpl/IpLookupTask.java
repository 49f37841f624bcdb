/*
 * Resolves the server behind the profile's real URL with the "CN" region argument, on its own
 * thread. When the resolver returns a non-empty name, it stores that name on the profile as its
 * server ISP name and passes it to the presenter's listener through onError.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.uistatesImpl.network.VideoServerResolver;
import com.norvedor.ui.profile.ProfileVideoInfo;

//视频开始播放前进行ip lookup的任务
class IpLookupTask implements Runnable {
	final VideoTestPresenter presenter;
	final ProfileVideoInfo profile;
	IpLookupTask(VideoTestPresenter presenter, ProfileVideoInfo profile) {
		this.presenter = presenter;
		this.profile = profile;
	}
	@Override
	public void run() {
		VideoServerResolver resolver = new VideoServerResolver();
        resolver.call(profile.getRealUrl(),
            "CN");
        String serverISPName = resolver.getServerAddress();
        if (serverISPName == null
            || serverISPName.equals("")) {
        	
        }else {
        	profile.setServerISPName(resolver.getServerAddress());
        	presenter.listener.onError(serverISPName);
        }
	}
	
}
