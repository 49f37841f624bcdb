package com.ralverix.externInterfaces.network;

import com.norvedor.entity.IPInfo;

/**
 * Second IP lookup (ipip: operator name and external address) run beside the ip-api lookup; it
 * fills only the fields of the shared info that are still empty.
 */
public class IpInfoThread extends Thread {
    private final IPInfo info;

    public IpInfoThread(IPInfo info) {
        super("IpInfoThread");
        this.info = info;
    }

    @Override
    public void run() {
        IPInfo result = new IpLookup().fetchIpInfo(4);
        if (result != null) {
            IpLookup.mergeMissing(result, info);
        }
    }
}
