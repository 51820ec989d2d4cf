/*
 * A step-1 progression with value equality, in which every empty range counts as equal.
 */
package app.range;

public final class IntRange extends IntProgression {

    static {
        new IntRange(1, 0);
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Any two empty ranges match whatever their bounds, so 5..1 equals 3..0, and hashCode
            // returns -1 for all of them to agree.
            if (isEmpty() && ((IntRange) obj).isEmpty()) {
                return true;
            }
            if (this.first == ((IntRange) obj).first) {
                if (this.last == ((IntRange) obj).last) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example, 2..5 hashes to 2*31+5 = 67.
        return (this.first * 31) + this.last;
    }

    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
