package com.norvedor.traffic;

/**
 * Runs on the task pool while a SpeedSampler is active: every sampleIntervalMs it compares the
 * traffic counters with the previous reading and counts the low-speed periods.
 */
class SpeedRecordTask implements Runnable {
    final SpeedSampler sampler;
    final String name;

    SpeedRecordTask(SpeedSampler sampler, String name) {
        this.sampler = sampler;
        this.name = name;
    }

    @Override
    public void run() {
        Thread.currentThread().setName(name);
        long[] last = TrafficCounter.readTraffic(sampler.uid);
        while (!sampler.stopped) {
            try {
                Thread.sleep(sampler.sampleIntervalMs);
            } catch (InterruptedException e) {
                return;
            }
            long[] current = TrafficCounter.readTraffic(sampler.uid);
            sampler.accumulateLowSpeed(current, last);
            last = current;
        }
    }
}
