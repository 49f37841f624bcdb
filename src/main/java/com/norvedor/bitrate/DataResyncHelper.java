/*
 * Lazily created singleton whose package-private fields are shared with ResyncThread and the
 * upload callbacks. The thread fills dbHelper, videoTransfer and pendingVideos, and the primary
 * callback clears running on failure.
 */
package com.norvedor.bitrate;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class DataResyncHelper {
	static final String TAG = "com.norvedor.d.g";
	DbHelper dbHelper;
	VideoTransfer videoTransfer;
	private static DataResyncHelper instance;

	List<POVideo> pendingVideos;
	boolean running=true;

	private DataResyncHelper()
	{

	}

	public static DataResyncHelper getInstance(){
		if(instance == null){
			instance = new DataResyncHelper();
		}
		return instance;
	}
	
	public void startResync()
	{
		// Reset before each sweep so that a failure left over from an earlier run does not trigger
		// the fallback upload.
		running=true;
		Thread thread= new ResyncThread(this,"DataReSynchronizeHelperThread");
		ExecutorService executor = ExecutorProvider.getExecutor();
		if(executor!=null){
			// The Thread is passed as a Runnable, so its run method executes on a pool worker and
			// the Thread itself is never started. With no executor, nothing runs.
			executor.submit(thread);
		}
		
	}	
	
}
