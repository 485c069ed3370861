// Stand-in for williamchart's Preconditions (shrunk to t5.a_2), which the project's app.chart
// classes call: b = checkNotNull, c = checkPositionIndex.
package t5;

public final class a_2 {

    private a_2() {
    }

    public static <T> T b(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static int c(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return index;
    }
}
