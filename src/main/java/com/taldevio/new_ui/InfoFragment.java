/*
 * Shows a live table of the device's radio, network, Wi-Fi and location details. Once the activity
 * exists and location permission allows, startLocating registers the fragment with CellInfoHolder
 * and asks InfoHandler to start a Baidu location client. Cell snapshots and city names arrive from
 * callbacks and LocationThread, are posted to that handler, and reach updateNetworkInfo on the
 * handler's thread. The handler keeps the last snapshot, so a city that arrives later can redraw
 * the table. The view fields are bound once in bindViews, which must run before any update.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.stats.agent.ActivityTracker;
import com.ralverix.externInterfaces.network.ScenarioChecker;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lorsavan.location.listener.SignalStrengthListener;
import com.lorsavan.location.manager.CellInfoHolder;
import com.lorsavan.location.model.CellSignalInfo;
import com.lorsavan.network.CellInfoCollector;
import com.lorsavan.network.cell.CellInfoProvider;
import com.lorsavan.network.cell.CellInfoProviderFactory;
import com.tools.location.address.tracking.LocationTracker;
import com.norvedor.bitrate.SerialNumberManager;
import com.norvedor.ui.dashtest.DashTestUtils;

import mlab.android.speedvideo.pro.R;

public class InfoFragment extends Fragment implements BDLocationListener, SignalStrengthListener {
    /**
     * LocationThread logs under this tag too.
     */
    static final String TAG = "com.taldevio.new_ui.v";
    TextView bandView;
    TextView bandUmtsView;
    TableRow bandRow;
    TableRow bandUmtsRow;
    TextView cityView;
    TextView cqiView;
    TableRow cqiRow;
    TextView dbmView;
    TextView earfcnView;
    TableRow earfcnRow;
    TextView ecioView;
    TableRow ecioRow;
    Context context;
    /**
     * latitude and longitude are written by onReceiveLocation before LocationThread is started,
     * and that thread reads them.
     */
    String latitude;
    String longitude;
    TextView lacView;
    TextView localCellIdView;
    TextView modelView;
    TextView networkTypeView;
    TextView nodeBIdView;
    TextView osView;
    TextView plmnView;
    TextView pscView;
    TableRow pscRow;
    TextView rsrqView;
    TableRow rsrqRow;
    TextView rscpView;
    TableRow rscpRow;
    TextView sinrView;
    TableRow sinrRow;
    TextView snrView;
    TableRow snrRow;
    TableRow tacRow;
    TextView tacView;
    TextView uarfcnTdsView;
    TableRow uarfcnTdsRow;
    TextView uarfcnView;
    TableRow uarfcnRow;
    TextView resolutionView;
    TextView subscriberNameView;
    TextView snName;
    TextView ueIpAddrView;
    TextView wifiStrengthView;
    TextView wifiSsidView;

    /**
     * Inflates the a_info layout into the fragment's container during onCreateView.
     */
    InfoLayoutHolder resultView = null;
    /**
     * Created and started by InfoHandler on message 4, not here.
     */
    LocationClient locationClient = null;

    /**
     * Built on the thread that constructs the fragment. Every message below, including those sent
     * from cell callbacks and LocationThread, is handled on that thread's looper.
     */
    final Handler handler = new InfoHandler(this);

    /**
     * Fills every bound view from one cell snapshot plus live queries on CellInfoCollector. The
     * network type picks the visible signal rows: the first group shows RSRQ and SINR, the second
     * RSCP and Ec/Io, the third SNR and Ec/Io, and the fourth only Ec/Io. A type outside all four
     * leaves the rows as they were. Any exception part way through is only logged, so views after
     * that point keep their old text.
     */
    void updateNetworkInfo(CellSignalInfo cellInfo, String city) {
        int networkType = CellInfoCollector.getInstance().getNetworkType(this.context);
        try {
            if (networkType == 13 || networkType == 19 || networkType == 139) {
                this.rsrqRow.setVisibility(View.VISIBLE);
                this.sinrRow.setVisibility(View.VISIBLE);
                this.snrRow.setVisibility(View.GONE);
                this.rscpRow.setVisibility(View.GONE);
                this.ecioRow.setVisibility(View.GONE);
                this.rsrqView.setText(cellInfo.getRsrq() + "dB");
                this.sinrView.setText(cellInfo.getSinr() + "dB");
            } else if (networkType == 3 || networkType == 8 || networkType == 9 || networkType == 10 || networkType == 15) {
                String operatorCode = CellInfoCollector.getInstance().getOperatorCode(this.context);
                // Rows are left unchanged for these operator codes
                if (!operatorCode.equals("46000") && !operatorCode.equals("46002") && !operatorCode.equals("46007")) {
                    this.rsrqRow.setVisibility(View.GONE);
                    this.sinrRow.setVisibility(View.GONE);
                    this.snrRow.setVisibility(View.GONE);
                    this.rscpRow.setVisibility(View.VISIBLE);
                    this.ecioRow.setVisibility(View.VISIBLE);
                    this.rscpView.setText("" + cellInfo.getRscp());
                    this.ecioView.setText("" + cellInfo.getEcio());
                }
            } else if (networkType == 5 || networkType == 6 || networkType == 12 || networkType == 14) {
                this.rsrqRow.setVisibility(View.GONE);
                this.sinrRow.setVisibility(View.GONE);
                this.snrRow.setVisibility(View.VISIBLE);
                this.rscpRow.setVisibility(View.GONE);
                this.ecioRow.setVisibility(View.VISIBLE);
                this.snrView.setText("" + cellInfo.getSnr());
                this.ecioView.setText("" + cellInfo.getEcio());
            } else if (networkType == 4 || networkType == 7) {
                this.rsrqRow.setVisibility(View.GONE);
                this.sinrRow.setVisibility(View.GONE);
                this.snrRow.setVisibility(View.GONE);
                this.rscpRow.setVisibility(View.GONE);
                this.ecioRow.setVisibility(View.VISIBLE);
                this.ecioView.setText("" + cellInfo.getEcio());
            }
            this.subscriberNameView.setText("" + CellInfoCollector.getInstance().getNetworkOperatorName(this.context));
            this.snName.setText(SerialNumberManager.getSerialNumber(this.context));
            this.plmnView.setText("" + CellInfoCollector.getInstance().getOperatorCode(this.context));
            this.resolutionView.setText(DashTestUtils.getScreenMinSide(this.context) + "P");
            this.osView.setText("" + Build.VERSION.RELEASE);
            this.lacView.setText("" + cellInfo.getLac());
            // Both ids are derived by CellInfoCollector from the same raw cell id, passed in as a
            // string.
            this.nodeBIdView.setText("" + CellInfoCollector.getInstance().parseEnodeBId(this.context, "" + cellInfo.getCellId()));
            this.localCellIdView.setText("" + CellInfoCollector.getInstance().parseCellId(this.context, "" + cellInfo.getCellId()));
            if (CellInfoCollector.getInstance().isWifiConnected(this.context)) {
                this.wifiStrengthView.setText(CellInfoCollector.getInstance().getWifiRssi(this.context) + "dBm");
                // Strips the double quotes around the SSID, so a quoted Office becomes Office; a
                // null SSID shows as empty.
                this.wifiSsidView.setText((CellInfoCollector.getInstance().getWifiSsid(this.context) != null ? CellInfoCollector.getInstance().getWifiSsid(this.context).replace("\"", "") : ""));
            } else {
                this.wifiStrengthView.setText("No WiFi");
                this.wifiSsidView.setText("No WiFi");
            }
            // A null city leaves cityView unchanged; when the cell passes ScenarioChecker, a fixed
            // label replaces the located city.
            if (city != null) {
                if (new ScenarioChecker().isTargetCell(this.context, cellInfo)) {
                    this.cityView.setText("Barcelona");
                } else {
                    this.cityView.setText(city);
                }
            }
            String networkTypeName = cellInfo.getNetworkType();
            // Drops the NETWORK_TYPE_ prefix, so NETWORK_TYPE_LTE becomes LTE. A null or empty
            // name yields an empty label, and a name shorter than the prefix throws into the catch
            // below.
            String substring = (networkTypeName == null || networkTypeName.equals("")) ? "" : networkTypeName.substring("NETWORK_TYPE_".length());
            // Signal strength shows the literal text null when the operator name is null or is the
            // string null.
            if (CellInfoCollector.getInstance().getNetworkOperatorName(this.context) == null || CellInfoCollector.getInstance().getNetworkOperatorName(this.context).equals("null")) {
                this.dbmView.setText("null");
            } else {
                this.dbmView.setText(cellInfo.getDbm() + "dBm");
            }
            // Wi-Fi overrides only the type label; the rows above still show the cell snapshot.
            if (CellInfoCollector.getInstance().isWifiConnected(this.context)) {
                this.networkTypeView.setText("WIFI");
            } else {
                this.networkTypeView.setText(substring);
            }
            // The modem values that the probe tool sends on the data port, read where
            // ModemSocketHandler stores them and TrackerThread reads them (LTE: TAC, CQI, EARFCN
            // and its band; UMTS: PSC, UARFCN).
            if (CellInfoCollector.getInstance().getHexCode().equals("0x1001")) {
                this.tacView.setText("" + CellInfoCollector.getInstance().getTac());
                this.cqiView.setText("" + CellInfoCollector.getInstance().getCqi());
                this.earfcnView.setText("" + CellInfoCollector.getInstance().getEarfcn());
                this.bandView.setText(CellInfoCollector.getInstance().getFrequencyBand(CellInfoCollector.getInstance().getEarfcn()));
            } else if (CellInfoCollector.getInstance().getHexCode().equals("0x1002")) {
                this.pscView.setText("" + CellInfoCollector.getInstance().getPsc());
                this.uarfcnView.setText("" + CellInfoCollector.getInstance().getUarfcn());
            }
            this.ueIpAddrView.setText("" + CellInfoCollector.getInstance().getLocalIpAddress());
            this.modelView.setText("" + CellInfoCollector.getInstance().getDeviceInfo().getModel());
            // On every update where the factory reports availability, a new provider is created,
            // initialised and started.
            if (CellInfoProviderFactory.isAvailable(this.context)) {
                CellInfoProvider create = new CellInfoProviderFactory().create(this.context);
                create.init(this.context);
                create.start();
            }
        } catch (Exception e) {
            Log.i(TAG, "error getting network info");
        }
    }

    /**
     * Range-checks a coordinate pair given as strings: longitude within -180 to 180 and latitude
     * within -90 to 90, both ends included. For example (116.4, 39.9) passes and (200.0, 39.9)
     * fails. NaN fails every comparison, so it is rejected.
     */
    private boolean isValidLocation(String longitude, String latitude) {
        Double valueOf = Double.valueOf(longitude);
        Double valueOf2 = Double.valueOf(latitude);
        return valueOf.doubleValue() >= -180.0d && valueOf.doubleValue() <= 180.0d && valueOf2.doubleValue() >= -90.0d && valueOf2.doubleValue() <= 90.0d;
    }

    /**
     * Looks the views up in the activity's hierarchy rather than in this fragment's view, so it
     * must run after onCreateView's layout is attached; onActivityCreated calls it at that point.
     */
    private void bindViews() {
        this.cityView = (TextView) getActivity().findViewById(R.id.city_view);
        this.snName = (TextView) getActivity().findViewById(R.id.snname_view);
        this.subscriberNameView = (TextView) getActivity().findViewById(R.id.subscribername_view);
        this.networkTypeView = (TextView) getActivity().findViewById(R.id.networktype_view);
        this.dbmView = (TextView) getActivity().findViewById(R.id.dbm_view);
        this.plmnView = (TextView) getActivity().findViewById(R.id.plmn_view);
        this.resolutionView = (TextView) getActivity().findViewById(R.id.resolution_view);
        this.osView = (TextView) getActivity().findViewById(R.id.os_view);
        this.lacView = (TextView) getActivity().findViewById(R.id.lac_view);
        this.nodeBIdView = (TextView) getActivity().findViewById(R.id.nodebid_view);
        this.localCellIdView = (TextView) getActivity().findViewById(R.id.localcellid_view);
        this.ueIpAddrView = (TextView) getActivity().findViewById(R.id.ueipaddr_view);
        this.modelView = (TextView) getActivity().findViewById(R.id.model_view);
        this.wifiStrengthView = (TextView) getActivity().findViewById(R.id.wifi_stren);
        this.wifiSsidView = (TextView) getActivity().findViewById(R.id.wifi_ssid);
        this.sinrView = (TextView) getActivity().findViewById(R.id.sinr);
        this.snrView = (TextView) getActivity().findViewById(R.id.snr);
        this.rsrqView = (TextView) getActivity().findViewById(R.id.rsrq);
        this.tacView = (TextView) getActivity().findViewById(R.id.tac);
        this.cqiView = (TextView) getActivity().findViewById(R.id.cqi);
        this.earfcnView = (TextView) getActivity().findViewById(R.id.earfcn);
        this.bandView = (TextView) getActivity().findViewById(R.id.band);
        this.sinrRow = (TableRow) getActivity().findViewById(R.id.sinr_row);
        this.snrRow = (TableRow) getActivity().findViewById(R.id.snr_row);
        this.rsrqRow = (TableRow) getActivity().findViewById(R.id.rsrq_row);
        this.tacRow = (TableRow) getActivity().findViewById(R.id.tac_row);
        this.cqiRow = (TableRow) getActivity().findViewById(R.id.cqi_row);
        this.earfcnRow = (TableRow) getActivity().findViewById(R.id.earfcn_row);
        this.bandRow = (TableRow) getActivity().findViewById(R.id.band_row);
        this.uarfcnTdsView = (TextView) getActivity().findViewById(R.id.uarfcn_tds);
        this.pscView = (TextView) getActivity().findViewById(R.id.psc);
        this.rscpView = (TextView) getActivity().findViewById(R.id.rscp);
        this.ecioView = (TextView) getActivity().findViewById(R.id.ecio);
        this.uarfcnView = (TextView) getActivity().findViewById(R.id.uarfcn);
        this.bandUmtsView = (TextView) getActivity().findViewById(R.id.band_umts);
        this.uarfcnTdsRow = (TableRow) getActivity().findViewById(R.id.uarfcn_tds_row);
        this.pscRow = (TableRow) getActivity().findViewById(R.id.psc_row);
        this.rscpRow = (TableRow) getActivity().findViewById(R.id.rscp_row);
        this.ecioRow = (TableRow) getActivity().findViewById(R.id.ecio_row);
        this.uarfcnRow = (TableRow) getActivity().findViewById(R.id.uarfcn_row);
        this.bandUmtsRow = (TableRow) getActivity().findViewById(R.id.band_umts_row);
    }

    /**
     * Registers for cell updates first, then posts message 4 so that InfoHandler starts the
     * location client on the handler's thread.
     */
    private void startLocating() {
        CellInfoHolder.getInstance().start(this.context);
        CellInfoHolder.getInstance().addListener(this);
        this.handler.sendEmptyMessage(4);
    }

    /**
     * Returns the network country ISO code upper-cased, so us becomes US, or null when none is
     * available; LocationThread passes it to the reverse geocoder.
     */
    final String getUpperCaseCity() {
        String networkCountryIso2 = CellInfoCollector.getInstance().getNetworkCountryIso(this.context);
        return networkCountryIso2 != null ? networkCountryIso2.toUpperCase() : null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.i(TAG, "onCreateView");
        // Inflated without attaching, because the system adds the returned view to the container
        // itself.
        View inflate = layoutInflater.inflate(R.layout.a_info_fragment, viewGroup, false);
        // The hosting activity, used by every later CellInfoCollector query.
        this.context = getActivity();
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.layoutFragmentResult);
        this.resultView = new InfoLayoutHolder(linearLayout);
        this.resultView.inflateInfoLayout();
        return inflate;
    }

    /**
     * May be called off the handler's thread, so the snapshot travels as message 1.
     */
    public void onCellInfoChanged(CellSignalInfo cellInfo) {
        Message message = new Message();
        message.what = 1;
        message.obj = cellInfo;
        this.handler.sendMessage(message);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        bindViews();
        int i = Build.VERSION.SDK_INT;
        // Location starts on API 22 and below, or on newer systems only once fine location is
        // granted (0 is PERMISSION_GRANTED). Without that grant, neither cell updates nor location
        // are registered.
        if (i <= 22 || (i > 22 && getContext().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0)) {
            startLocating();
        }
    }

    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        // startLocating adds the listener again when the view is made anew.
        CellInfoHolder.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * Removes itself from LocationTracker first, so one fix is handled per registration made on
     * message 4. A valid fix that has a city is posted as message 6. Without a usable city,
     * LocationThread reverse-geocodes the stored coordinates instead. An out-of-range fix is
     * ignored and leaves latitude and longitude unchanged.
     */
    public void onReceiveLocation(BDLocation bDLocation) {
        LocationTracker.getInstance().removeListener(this);
        if (bDLocation == null) {
            Log.i(TAG, "in onReceiveLocation, bdLocation is null");
            return;
        }
        String d = Double.toString(bDLocation.getLongitude());
        String d2 = Double.toString(bDLocation.getLatitude());
        if (isValidLocation(d, d2)) {
            this.longitude = d;
            this.latitude = d2;
            String city = bDLocation.getCity();
            // The literal string null counts as missing too.
            if (city == null || city.equals("") || city.equals("null")) {
                new LocationThread(this, "getCity Thread").start();
            } else {
                Message message = new Message();
                message.what = 6;
                message.obj = city;
                if (message.obj != null) {
                    this.handler.sendMessage(message);
                }
            }
            Log.i(TAG, "Baidu Location Updated: " + this.longitude + ", " + this.latitude + ", errorCode:" + bDLocation.getLocType());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with trackExit in onPause under the same name.
        ActivityTracker.trackEnter("InfoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.trackExit("InfoFragment");
    }
}
