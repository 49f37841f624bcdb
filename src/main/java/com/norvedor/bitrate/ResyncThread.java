/*
 * Runs one resync sweep over the stored POVideo rows, sending each group of unsent records to its
 * endpoint through VideoRecordUploader. The passes run in a fixed order: the default endpoint,
 * then a fixed cloud endpoint, then two passes gated by edition flags from com.taldevio.AppConfig,
 * and last a fallback when the primary callback has cleared owner.running. Each pass re-queries
 * the rows whose own flag is false and overwrites owner.pendingVideos. The callbacks set those
 * flags, so a record is resent on later sweeps until its own endpoint reports success.
 */
package com.norvedor.bitrate;

import android.util.Log;

import com.ralverix.externInterfaces.network.VideoRecordUploader;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.log.FileLogger;

import java.util.List;

class ResyncThread extends Thread{
	final DataResyncHelper owner;

	ResyncThread(DataResyncHelper owner, String name){
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {

		//primary server upload urls
		FileLogger.getInstance().log(DataResyncHelper.TAG, "DataReSynchronizeHelperThread:data query start");
		// These must be set before any upload starts, because every callback translates its result
		// through owner.videoTransfer.
		owner.dbHelper = new DbHelper<POVideo>();
		owner.videoTransfer = new VideoTransfer();
		owner.pendingVideos = owner.dbHelper.queryForEq(POVideo.class, "isUploaded", false);
		// A null result and an empty result both count as nothing pending; the pass then only
		// logs.
		if(owner.pendingVideos == null || owner.pendingVideos.isEmpty()){
			FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelperThread: all data is uploaded.");
		}else {
			List datas = owner.videoTransfer.toVideoInfos(owner.pendingVideos);
			FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelperThread: data upload start no:"+datas.size());
			// No URL is given here, so the target is whatever VideoRecordUploader uses when built
			// from the data alone.
			new VideoRecordUploader(datas).upload(new PrimaryUploadCallback(this));
		}

		//huawei cloud server upload urls
		owner.pendingVideos = owner.dbHelper.queryForEq(POVideo.class, "isUploadedToHuaweiCloudIp", false);
		if(owner.pendingVideos == null || owner.pendingVideos.isEmpty()){
			FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelperThread: all huawei cloud data is uploaded.");
		}else {
			List datas = owner.videoTransfer.toVideoInfos(owner.pendingVideos);

			String uploadUrl ="https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";

			FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelperThread: huawei cloud data upload start " +
					"total counts:"+datas.size()+
					"upload url is:"+uploadUrl);
			new VideoRecordUploader(datas,uploadUrl).upload(new HuaweiUploadCallback(this));
		}
		//cucc server upload urls
		if(AppConfig.cuccEdition) {
			// Shares the alternate-address flag with the operator pass below. With both editions
			// on, the same records go to both endpoints, and a success from either removes them
			// from both queues on later sweeps.
			owner.pendingVideos = owner.dbHelper.queryForEq(POVideo.class, "isUploadedToAlternateIp", false);
			if(owner.pendingVideos == null || owner.pendingVideos.isEmpty()){
				FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelperThread: all cucc data is uploaded.");
			}else {
				List datas = owner.videoTransfer.toVideoInfos(owner.pendingVideos);

				String uploadUrl ="https://203.0.113.11/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";

				FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelperThread: cucc data upload start " +
						"total counts:"+datas.size()+
						"upload url is:"+uploadUrl);
				new VideoRecordUploader(datas,uploadUrl).upload(new CuccUploadCallback(this));
			}
		}
		//operator upload url
		if(AppConfig.operatorEdition) {
            // Read once and reused by both operator passes: the first host serves the operator
            // pass and the second host serves the third-server pass.
            String[] videoUrls = VideoTestManager.getInstance().getVideoUrls();

			owner.pendingVideos = owner.dbHelper.queryForEq(POVideo.class, "isUploadedToAlternateIp", false);
			if(owner.pendingVideos == null || owner.pendingVideos.isEmpty()){
				FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelperThread: all operator data is uploaded.");
			}else {
				List datas = owner.videoTransfer.toVideoInfos(owner.pendingVideos);


                FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelperThread: operator data upload start " +
                        "total counts:"+datas.size());
                // Parsed as A || (B && C), so the pass goes ahead when at least one host is known
                // or when a non-empty result title exists.
                if((videoUrls!=null&&videoUrls.length>0)||VideoTestManager.getInstance().getResultTitle()!=null&&!VideoTestManager.getInstance().getResultTitle().equals("")) {
                    String uploadUrl;
                    // The host list takes precedence over the title: with any host present, this
                    // pass targets the first one even if the title would match. With no hosts, the
                    // title is tested against two fixed substrings in order.
                    if(videoUrls!=null&&videoUrls.length>0) {
                        uploadUrl = "https://" + videoUrls[0] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                    }else if(VideoTestManager.getInstance().getResultTitle().contains("山东")){
                        uploadUrl ="https://203.0.113.12/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                    }else if(VideoTestManager.getInstance().getResultTitle().contains("天津"))
                    {
                        uploadUrl ="https://203.0.113.13/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                    }else{
                        // A title matching neither fixed name leaves no address, so the operator
                        // pass sends nothing.
                        Log.i(DataResyncHelper.TAG, "upload url is null ,upload fail");
                        uploadUrl = null;
                    }

                    if(uploadUrl != null) {
                        new VideoRecordUploader(datas,uploadUrl).upload(new OperatorUploadCallback(this,uploadUrl));
                    }
                }

			}

			//to third ip address
			owner.pendingVideos = owner.dbHelper.queryForEq(POVideo.class, "IsUploadedToThirdIp", false);
			if(owner.pendingVideos == null || owner.pendingVideos.isEmpty()){
				FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelperThread: all operator data to third server is uploaded.");
			}else {
				List datas = owner.videoTransfer.toVideoInfos(owner.pendingVideos);


				FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelperThread: operator data to third server upload start " +
						"total counts:"+datas.size());
                if(videoUrls!=null&&videoUrls.length>1) {
                    if(videoUrls!=null&&videoUrls.length>1) {
                        String uploadUrl = "https://" + videoUrls[1] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                        new VideoRecordUploader(datas, uploadUrl).upload(new ThirdIpUploadCallback(this, uploadUrl));
                    }
                }


			}
		}

		// Reads the flag as it stands at this point, so the fallback happens only if the primary
		// callback has already reported failure.
		if(!owner.running){
			//upload the fail data to specific ip again
			owner.pendingVideos = owner.dbHelper.queryForEq(POVideo.class, "isUploaded", false);
			List<Object> datas = owner.videoTransfer.toVideoInfos(owner.pendingVideos);
			String uploadUrlThird ="https://203.0.113.14/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
			FileLogger.getInstance().log(DataResyncHelper.TAG,"DataReSynchronizeHelper - onClientResult uploaded failed,upload again by using ip 203.0.113.14");
			new VideoRecordUploader(datas,uploadUrlThird).upload(new FallbackIpUploadCallback(this));

		}
		
	}
}
