/*
 * Copies the bundled asset "cmd/traceroute" into the app's data directory, marks it executable
 * with chmod 755, and checks it by trying to run it. The path is built once when the class loads
 * and is exposed through getBinaryPath, which UdpTraceroute uses to build its command.
 */
package app.traceroute;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.taldevio.MainApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TracerouteInstaller {
	private static String TAG = "c.l";

	@SuppressLint("SdCardPath")
	private static String binaryPath = "/data/data/"+ MainApplication.packageName + "/traceroute";
	public static String getBinaryPath(){
		return binaryPath;
	}
	/**
	 * A null stream is skipped, and a failure while closing is ignored.
	 */
	private static void closeQuietly(Closeable c){
		if (c == null) return;
		try { c.close(); } catch (IOException ignored) { }
	}
	public static boolean installBinary(Context context){

		FileOutputStream save_executable = null;
		InputStream Ping_instream = null;

		try{

			Ping_instream=context.getAssets().open("cmd/traceroute");

			// available() is taken as the whole asset length. The buffer is filled by repeated
			// reads and the bytes read are written.
			int Ping_filesize=Ping_instream.available();

			Log.i(TAG,"traceroute len: "+Ping_filesize);
			byte[] buffer = new byte[Ping_filesize];

			int Ping_read = 0;
			while (Ping_read < Ping_filesize) {
				int n = Ping_instream.read(buffer, Ping_read, Ping_filesize - Ping_read);
				// A negative count ends the stream early, and then only the Ping_read bytes
				// actually read are written.
				if (n < 0) break;
				Ping_read += n;
			}

			save_executable = new FileOutputStream(new File(binaryPath));

			save_executable.write(buffer, 0, Ping_read);

			Ping_instream.close();

			save_executable.close();


			// Success is reported once chmod has run without an exception, whatever its exit
			// status.
			Process chmod = Runtime.getRuntime().exec("chmod 755 "+binaryPath);

			chmod.waitFor();

			chmod.destroy();
		}

		catch (IOException e)
		{
			closeQuietly(Ping_instream);
			closeQuietly(save_executable);

			e.printStackTrace();

			Log.i(TAG,"save_executable: " + e.getMessage());
			return false;

		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.i(TAG,"save_executable: " + e.getMessage());
			return false;
		}
		Log.i(TAG,"traceroute installed successfully");
		return true;
	}
	
	public static boolean isInstalled(){

		try {
			// Any run that starts and finishes counts as installed, because the exit code is
			// ignored; only a failure to start the binary, such as a missing file or no execute
			// permission, returns false.
			Process process = Runtime.getRuntime().exec(binaryPath);
			process.waitFor();
			process.destroy();

			return true;
		} catch (Exception e) {
			Log.i(TAG,"is_traceroute_installed: " + e.getMessage());
			return false;
		}



	}
}
