/*
 * Stores a rating and uploads it on a worker thread. The grade is saved with uploaded false first,
 * so if every attempt fails the row stays false; UploadCallback or RetryUploadCallback sets it to
 * true on success.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.network.VideoRecordUploader2;
import com.norvedor.entity.POGrade;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

class SendGradeThread extends Thread {
	final RatingViewState owner;

	final POGrade grade;

	SendGradeThread(RatingViewState state, String name, POGrade grade) {
		super(name);
		this.owner = state;
		this.grade = grade;
	}

	@Override
	public void run() {
		super.run();

		grade.setUploaded(false);
		DbHelper<POGrade> db = new DbHelper<POGrade>();
		db.create(grade);
		List<Object> grades = new ArrayList<Object>();
		grades.add(grade);
		VideoRecordUploader2 u = new VideoRecordUploader2(grades);
		u.uploadRecords(new UploadCallback(this, grades));
	}
}
