package com.ralverix.externInterfaces.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvedor.entity.IPInfo;
import com.norvedor.entity.LBSInformation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IpLookupTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void externalIpAndIspComeFromTheGeoService() {
        IPInfo info = IpLookup.lookupIpInfo();

        assertEquals("127.0.0.1", info.getUEExternalIP());
        assertEquals("CN", info.getCountryCode());
        assertEquals("China Mobile", info.getNetworkISPName());
        // the city-and-ISP form the result screens show
        assertEquals("Beijing China Mobile", new IpLookup().queryProvider("127.0.0.1", 0));
    }

    @Test
    public void cellNameIsAskedByCellAndEnodebId() {
        LBSInformation lbs = LBSInformation.getInstance();
        lbs.setLocalCellID(3);
        lbs.setENodeBID(4711);
        CellNameQuery query = new CellNameQuery();

        assertEquals("eNB4711-Cell3", query.queryCellName(RuntimeEnvironment.getApplication(), lbs).cellName);

        // unknown ids skip the request
        lbs.setLocalCellID(-1);
        assertNull(query.queryCellName(RuntimeEnvironment.getApplication(), lbs).cellName);
    }
}
