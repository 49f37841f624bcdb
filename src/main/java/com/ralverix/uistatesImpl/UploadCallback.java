/*
 * Handles the first upload of a grade sent by SendGradeThread. Reason 1 marks the grade as
 * uploaded and updates its row. Any other reason uploads the same list once more to a fixed
 * endpoint and hands that result to RetryUploadCallback.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoRecordUploader2;
import com.lorsavan.log.Logger;
import com.norvedor.entity.POGrade;
import com.norvedor.entity.db.DbHelper;

import java.util.List;

/**
 * This class has the same simple name as the interface it implements, so the interface is written
 * fully qualified here.
 */
class UploadCallback implements com.norvedor.net.http.callback.UploadCallback {
	final SendGradeThread owner;

	final List<Object> grades;

	UploadCallback(SendGradeThread thread, List<Object> grades) {
		this.owner = thread;
		this.grades = grades;
	}

	@Override
	public void onResult(int reason, Throwable error, Object state) {
		DbHelper<POGrade> db = new DbHelper<POGrade>();

		if (reason == 1) {
			Logger.getInstance().log(RatingViewState.TAG, "GradeRecordsUploader - onClientResult uploaded success");
			owner.grade.setUploaded(true);
			db.update(owner.grade);
		} else {
			Logger.getInstance().log(RatingViewState.TAG,
					"GradeRecordsUploader - onClientResult uploaded fail,upload again by using ip 203.0.113.4");
			VideoRecordUploader2 t = new VideoRecordUploader2(
					grades,
					"https://203.0.113.4/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
			t.uploadRecords(new RetryUploadCallback(this));
		}
	}
}
