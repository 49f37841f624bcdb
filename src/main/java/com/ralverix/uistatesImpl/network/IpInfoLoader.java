/*
 * Builds, from a Context, an IPInfo whose country code names a video server region: "CN", "ALL" or
 * a supported country. call saves the context, optionally gathers IP details through two
 * concurrent lookups, and then picks the code. It uses a forced region from the test settings or,
 * failing that, reconciles the looked-up country with the network country. Every private helper
 * reads the context field, so call must set it before any of them runs.
 */
package com.ralverix.uistatesImpl.network;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralverix.externInterfaces.network.IpInfoThread;
import com.ralverix.externInterfaces.network.IpLookup;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.entity.IPInfo;
import com.norvedor.video.url.VideoUrlSelector;
import com.norvedor.video.url.YoutubeUrlChecker;

import java.util.List;

import mlab.android.speedvideo.pro.R;
import rx.functions.Func1;

public class IpInfoLoader implements Func1<Context, IPInfo> {
    /**
     * Shared as the log tag with the background lookup code in this package.
     */
    static final String TAG = "com.ralverix.uistatesImpl.a.b";
    private Context context;
    private IPInfo ipInfo;

    // Runs a background lookup filling "info" while a second lookup runs here; missing fields are then merged in
    public static IPInfo fetchIpInfo() {
        IPInfo info = new IPInfo();

        // The thread fills info in the background and is never joined, so info holds whatever it
        // has set by merge time plus the merged fields.
        IpInfoThread localIPInfo = new IpInfoThread(info);
        localIPInfo.start();

        Log.i(TAG, "_getIPInfo by api IPAPI");
        // Blocking lookup on the calling thread, in mode 0, running while the background thread
        // works.
        IPInfo localService = new IpLookup().fetchIpInfo(0);
        Log.i(TAG, "_getIPInfo by api IPAPI success: " + localService);

        // The merge only fills fields of info that are still null, so values the background thread
        // already set take priority.
        mergeIpInfo(localService, info);

        Log.i(TAG, "_getIPInfo finnally success: " + info);
        return info;
    }

    // Returns a forced server region for the current test settings, or null if none applies
    private String getCountryOverride() {
        // Test types "4" and "9" force the worldwide region before any preference is consulted.
        if ((VideoTestManager.getInstance().getTestType().equals("4")) || (VideoTestManager.getInstance().getTestType().equals("9"))) {
            return "ALL";
        }
        if (VideoTestManager.getInstance().getTestType().equals("5")) {
            return "CN";
        }
        // This branch is reached only when the test type is neither "4", "9" nor "5". A
        // website preference of "4" then forces CN.
        if ((PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key), "0").equals("4"))
                && (!VideoTestManager.getInstance().getTestType().equals("4"))
                && (!VideoTestManager.getInstance().getTestType().equals("9"))) {
            return "CN";
        }
        if ((PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key), "0").equals("8"))
                || (PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key), "0").equals("3"))) {
            // Preference "8" or "3" yields ALL only when the test type is none of the listed
            // values. Otherwise null falls through to SIM and lookup resolution.
            if ((!VideoTestManager.getInstance().getTestType().equals("6"))
                    && (!VideoTestManager.getInstance().getTestType().equals("2"))
                    && (!VideoTestManager.getInstance().getTestType().equals("8"))
                    && (!VideoTestManager.getInstance().getTestType().equals("3"))
                    && (!VideoTestManager.getInstance().getTestType().equals("7"))
                    && (!VideoTestManager.getInstance().getTestType().equals("5"))
                    && (!VideoTestManager.getInstance().getTestType().equals("1"))) {
                return "ALL";
            }
        }
        // Null tells call to fall back to lookup and network-country resolution.
        return null;
    }

    private String getSimCountryCode() {
        // Reads the network country ISO rather than querying any IP service.
        String str = CellInfoCollector.getInstance().getNetworkCountryIso(context);
        if (str != null) {
            // Locale.ROOT keeps the upper-casing independent of the device language, so "cn"
            // always becomes "CN".
            return str.toUpperCase(java.util.Locale.ROOT);
        }
        return null;
    }

    /**
     * Copies the country code, ISP name and external IP from remote into local field by field. A
     * field is copied only when local's value is null and remote's is non-null, non-empty and not
     * the literal text "null". Example: local country null, remote "null" leaves local null. A
     * local value of "" counts as set and is never replaced.
     */
    static void mergeIpInfo(IPInfo remote, IPInfo local) {
        // merge remote to local

        // CountryCode
        if (local.getCountryCode() == null) {
            if ((remote.getCountryCode() != null) && (!remote.getCountryCode().equals("null")) && (!remote.getCountryCode().equals(""))) {
                local.setCountryCode(remote.getCountryCode());
            }
        }

        if (local.getNetworkISPName() == null) {
            if ((remote.getNetworkISPName() != null) && (!remote.getNetworkISPName().equals("null")) && (!remote.getNetworkISPName().equals(""))) {
                local.setNetworkISPName(remote.getNetworkISPName());
            }
        }

        // UEExternalIP
        if (local.getUEExternalIP() == null) {
            if ((remote.getUEExternalIP() != null) && (!remote.getUEExternalIP().equals("null")) && (!remote.getUEExternalIP().equals(""))) {
                local.setUEExternalIP(remote.getUEExternalIP());
            }
        }

    }

    /**
     * Turns the looked-up country and the network country into a region, checking in a fixed
     * order. A looked-up "CN" wins outright. Otherwise a non-empty network code takes precedence,
     * except when it is "CN" and a real lookup code exists. The merged code is then checked
     * against the supported list and the special cases, and a YouTube reachability probe is the
     * last resort.
     */
    private String resolveCountryCode(String countryCode, String simCode) {
        if ((countryCode != null) && (countryCode.equals("CN"))) {
            return "CN";
        }

        // Example: lookup "JP" and network "CN" give simCode "JP", so a device on a Chinese
        // network with a foreign IP keeps the IP's country.
        if ((simCode != null) && (simCode.equals("CN")) && (countryCode != null) && (!countryCode.equals("null"))) {
            simCode = countryCode;
        }

        // Example: lookup "US" and network "DE" give "DE", because the network country overrides
        // the IP lookup.
        if ((simCode != null) && (!simCode.equals(""))) {
            countryCode = simCode;
        }

        List<String> supportedCountries = VideoUrlSelector.loadSupportedCountries(context);
        // A supported country is returned as is and is used directly as the region.
        if (supportedCountries.contains(countryCode)) {
            return countryCode;
        }
        // An unsupported "US" maps to the worldwide region.
        if ((countryCode != null) && (countryCode.equals("US"))) {
            return "ALL";
        }

        // Reachable when the lookup was null and the network code "CN" was copied in, but "CN" is
        // absent from the supported list.
        if ((countryCode != null) && (countryCode.equals("CN"))) {
            return "CN";
        }

        // Any other known but unsupported code falls back to the worldwide region.
        if ((countryCode != null) && (!countryCode.equals(""))) {
            return "ALL";
        }

        // no country known: decide by whether YouTube is reachable
        YoutubeUrlChecker urlChecker = new YoutubeUrlChecker();
        // Performs a network request on the calling thread, so call must not run on the UI thread.
        boolean reachable = urlChecker.isUrlReachable("http://www.youtube.com");
        if (reachable) {
            return "ALL";
        } else {
            return "CN";
        }
    }

    @Override
    public IPInfo call(Context context) {
        // Saved first because getCountryOverride, getSimCountryCode and resolveCountryCode all
        // read it.
        this.context = context;

        // The IP lookup runs unless the website preference is "4" or the test type is "5".
        // Custom server or URL tests always run it. A skipped lookup starts from an empty IPInfo.
        ipInfo = ((!PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.website_test_video_pre_key), "0").equals("4")) && (!VideoTestManager.getInstance().getTestType().equals("5")) || (TestSettingPrefsActivity.isOpenVideoServerEnabled()) || (TestSettingPrefsActivity.isLocalVideoServer()) ? fetchIpInfo() : new IPInfo());


        String overrideCode = null;
        // With a local or open custom server enabled, overrides are skipped so the region comes
        // from the lookup and the network country.
        if ((!TestSettingPrefsActivity.isLocalVideoServer()) && (!TestSettingPrefsActivity.isOpenVideoServerEnabled())) {
            overrideCode = getCountryOverride();
        }

        if (overrideCode != null) {
            // An override replaces any country the lookup found.
            ipInfo.setCountryCode(overrideCode);
            Log.i(TAG, "GetCountryCodeRunner 得到的手机IP信息为：" + ipInfo);
        } else {
            String subscriberCode = getSimCountryCode();
            // Receives the looked-up country, which is null when the lookup was skipped, so the
            // network country and the probe then decide.
            String validCode = resolveCountryCode(ipInfo.getCountryCode(), subscriberCode);
            ipInfo.setCountryCode(validCode);
        }
        return ipInfo;
    }
}
