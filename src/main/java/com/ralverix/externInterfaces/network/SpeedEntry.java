package com.ralverix.externInterfaces.network;

/**
 * Ordered by time alone, so entries with equal times compare equal whatever their speed. compareTo
 * throws ClassCastException for anything that is not a SpeedEntry.
 */
class SpeedEntry implements Comparable {
    private long time;
    private long speed;

    final SpeedCalculator owner;

    public SpeedEntry(SpeedCalculator owner, long time, long speed) {
        this.owner = owner;
        this.time = time;
        this.speed = speed;
    }

    /**
     * Uses comparisons rather than subtraction, so two large longs cannot overflow the int result.
     */
    public int compareByTime(SpeedEntry another) {
        int result = 0;

        if (time > another.time) {
            result = 1;
        } else if (time == another.time) {
            result = 0;
        } else {
            result = -1;
        }
        return result;

    }

    @Override
    public int compareTo(Object another) {
        return compareByTime((SpeedEntry)another);
    }
}
