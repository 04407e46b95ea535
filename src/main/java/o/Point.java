/*
 * Holds a fixed pair of integer coordinates.
 */
package o;

public final class Point {
    public final int x;
    public final int y;
    private int hash;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
        this.hash = 0;
    }
}
