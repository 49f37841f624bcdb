/*
 * Orders e objects by field a ascending, breaking ties by d ascending; returns 0 only when both
 * fields are equal.
 */
package rx.schedulers;

import java.util.Comparator;

final class a_2 implements Comparator<e> {
    /**
     * Uses explicit comparisons rather than subtraction, so large differences cannot overflow the
     * result.
     */
    public int a(final e lhs, final e rhs) {
        int result = 0;
        if (lhs.a == rhs.a) {
            if (lhs.d < rhs.d) {
                result = -1;
            } else if (lhs.d > rhs.d) {
                result = 1;
            }
        } else {
            if (lhs.a < rhs.a) {
                result = -1;
            } else if (lhs.a > rhs.a) {
                result = 1;
            }
        }
        return result;
    }

    @Override
    public int compare(final e lhs, final e rhs) {
        return a(lhs, rhs);
    }
}
