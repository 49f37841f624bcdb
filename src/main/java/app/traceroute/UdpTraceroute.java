/*
 * Runs the installed traceroute binary as a child process and returns its standard output as text,
 * or null when any exception occurs. The settings are copied from AppConfig when an instance is
 * created, so changing an instance's fields changes only that instance's next command. The static
 * lastProcess holds the most recently started process so that other code can reach it.
 */
package app.traceroute;

import android.util.Log;

import com.taldevio.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UdpTraceroute {
	public static Process lastProcess;
	public static Process lastProcessErr;
	public static Process lastProcessOut;
	private String logTag = UdpTraceroute.class.getName();
	public int port = AppConfig.tracerouteBasePort;
	public int queries = AppConfig.retryCount;
	public int maxTtl = AppConfig.maxTtl;
	public int packetLength = AppConfig.packetLength;
	/**
	 * Converts to seconds for -w; for example, 3000 ms gives 3.0.
	 */
	public float waitTime = (float)AppConfig.connectTimeoutMs/1000;
	public static float msToSeconds(int millis){
		return (float)millis/1000;
	}
	public String runUdpTraceroute(String iAddress) {
		String output = "";
		Process p = null;
		BufferedReader r = null;
		try{
			// A null target, or one starting with "-" that the binary could read as an option, is
			// rejected. The catch then returns null.
			if (iAddress == null || iAddress.startsWith("-")) {
				throw new IllegalArgumentException("Invalid traceroute target: " + iAddress);
			}
			// Passing an array to exec avoids shell word splitting. cmdStr only mirrors this array
			// for the log, and packetLength follows the host as a trailing positional argument.
			String[] cmdArgs = {
					TracerouteInstaller.getBinaryPath(),
					"-n",
					"-m", String.valueOf(maxTtl),
					"-z", String.valueOf(msToSeconds(AppConfig.readTimeoutMs)),
					"-q", String.valueOf(queries),
					"-p", String.valueOf(port),
					"-w", String.valueOf(waitTime),
					iAddress,
					String.valueOf(packetLength)
			};
			String cmdStr = TracerouteInstaller.getBinaryPath() + " -n -m "+ maxTtl + " -z "+ msToSeconds(AppConfig.readTimeoutMs) +" -q "+ queries + " -p " + port + " -w " + waitTime + " " + iAddress + " " + packetLength;
			Log.i(logTag, "UDP traceroute cmd:" + cmdStr);
			p = Runtime.getRuntime().exec(cmdArgs);
			lastProcess = p;
			if( p!=null){
				// Output is read only after the process has exited; standard error is never read.
				p.waitFor();
			}
			r = new BufferedReader( new InputStreamReader( p.getInputStream() ) );
			String line;
			if( p != null ) {
				while( ( line = r.readLine() ) != null )
				{
					// Each line gets its "\n" back, so the text matches what the binary printed
					// line by line.
					output = output + line + "\n";
				}
				r.close();
				p.destroy();
				// Clearing p and r stops finally from destroying and closing them a second time.
				p = null;
				r= null;
			}

		}catch(Exception e){
			e.printStackTrace();
			if( p != null ) {
				p.destroy();
				p = null;
			}
			if (r != null) {
				try {
					r.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				r=null;
			}
			// Any failure returns null, and finally still releases whatever is left open.
			return null;

		}finally{
			if( p != null ) {
				p.destroy();
				p = null;
			}

			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				r=null;
			}
		}

		return output;
	}
}
