/*
 * Handles the result of the second upload that UploadCallback starts after a failure. Reason 1
 * marks the grade of the originating SendGradeThread as uploaded and updates its database row. Any
 * other reason is only logged, and no further retry follows.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.log.Logger;
import com.norvedor.entity.POGrade;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.net.http.callback.UploadCallback;

 class RetryUploadCallback implements UploadCallback{
	final com.ralverix.uistatesImpl.UploadCallback owner;
	RetryUploadCallback(com.ralverix.uistatesImpl.UploadCallback uploadCallback) {
		this.owner=uploadCallback;
	}

	@Override
	public void onResult(int reason, Throwable error, Object state) {
		final DbHelper<POGrade> db = new DbHelper<POGrade>();
		if(reason==1)
		{
			Logger.getInstance().log(RatingViewState.TAG,
					"GradeRecordsUploader - onClientResult uploaded success by using ip 203.0.113.4");
			// The chain goes through UploadCallback, whose owner is the SendGradeThread holding
			// the grade.
			owner.owner.grade.setUploaded(true);
			db.update(owner.owner.grade);
		}
		else
		{
			Logger.getInstance().log(RatingViewState.TAG,
					"GradeRecordsUploader - onClientResult uploaded fail by using ip 203.0.113.4");
		}
	}

}
