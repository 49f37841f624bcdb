/*
 * Turns a message with what == 1 into a long toast whose text is the message object, which must be
 * a String. It hands that toast to showToastRepeatedly with 30000. Other messages only reach the
 * base handler.
 */
package com.norvedor.parser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
    final AliCloudUrlParser parser;
    
    ToastHandler(AliCloudUrlParser parser, Looper looper) {
        super(looper);
        this.parser = parser;
    }
    
    @Override
    public void handleMessage(Message message) {
        if(message.what == 1) {
            Toast t = Toast.makeText(this.parser.context, (String)message.obj, Toast.LENGTH_LONG);
            this.parser.showToastRepeatedly(t, 30000);
        }
        
        super.handleMessage(message);
    }
}
