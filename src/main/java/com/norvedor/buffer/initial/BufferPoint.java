package com.norvedor.buffer.initial;

/**
 * One traffic sample: the time (ms) and the received bytes counted at that time.
 */
public class BufferPoint {
    public long timeMs;
    public long rxBytes;

    @Override
    public String toString() {
        return "BufferPoint [timeMs=" + timeMs + ", rxBytes=" + rxBytes + "]";
    }
}
