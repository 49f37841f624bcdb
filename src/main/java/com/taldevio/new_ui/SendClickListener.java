/*
 * On a tap with a network available, saves the typed address, runs the upload and CSV export, and
 * opens an email chooser with video.csv attached. The message texts are chosen by language.
 * Without a network, it only shows the network dialog.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

import com.taldevio.ui.utils.UserEmailManager;
import com.lorsavan.dataanalyze.export.CsvExporter;
import com.lorsavan.dataanalyze.upload.VideoUploader;
import com.norvedor.bitrate.NetworkUtil;

class SendClickListener implements View.OnClickListener {
    final DataSendActivity activity;

    SendClickListener(DataSendActivity dataSendActivity) {
        this.activity = dataSendActivity;
    }

    public void onClick(View view) {
        if (!NetworkUtil.isNetworkConnected(this.activity.context)) {
            NetworkUtil.showNetworkDialog(this.activity.context);
            return;
        }

        String charSequence = this.activity.mailAddressText.getText().toString();
        UserEmailManager.getInstance().saveEmail(this.activity.context, charSequence);
        // Both run before the intent is built and the attachment path is resolved.
        new VideoUploader(this.activity.context).uploadAll();
        new CsvExporter(this.activity.context).exportAll();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{charSequence});
        // Index 0 picks bodyCn and subjectCn; any other index picks the En pair.
        if (this.activity.getLanguageIndex() == 0) {
            intent.putExtra("android.intent.extra.TEXT", this.activity.bodyCn);
            intent.putExtra("android.intent.extra.SUBJECT", this.activity.subjectCn);
        } else {
            intent.putExtra("android.intent.extra.TEXT", this.activity.bodyEn);
            intent.putExtra("android.intent.extra.SUBJECT", this.activity.subjectEn);
        }
        // The authority is the package name plus .fileprovider and must match the provider
        // declared for this app. FileProvider throws IllegalArgumentException for a file outside
        // that provider's configured paths.
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".fileprovider", new File(Environment.getExternalStorageDirectory().toString() + "/revealer/data/video.csv")));
        // Lets the chosen email app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("plain/text");
        // Types are not combined: this call replaces the previous one, so only message/rfc822 is
        // sent.
        intent.setType("message/rfc822");
        this.activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
    }
}
