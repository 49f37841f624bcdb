package com.ralverix.externInterfaces.network;

import com.ping.method.PingMethod;

import java.util.concurrent.Callable;

/**
 * Runs a socket-method ping on the owner when submitted to an executor. The returned text only
 * signals that the ping finished.
 */
class SocketPingCallable implements Callable {
    final PingTester owner;

    SocketPingCallable(PingTester owner) {
        this.owner = owner;
    }

    public String pingHost() {
        owner.pingWith(PingMethod.SOCKET);
        return "采用Socket Ping主机成功返回";
    }

    @Override
    public Object call() {
        return pingHost();
    }
}
