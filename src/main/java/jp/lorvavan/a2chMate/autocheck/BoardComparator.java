/*
 * Sorts board names by descending score x/y from each board's Point, using integer division, so
 * boards with equal truncated scores compare equal.
 */
package jp.lorvavan.a2chMate.autocheck;

import android.graphics.Point;

import java.util.Comparator;
import java.util.HashMap;

final class BoardComparator implements Comparator<String> {
    private AutoCheckWork    work;
    private HashMap pointsByBoard;

    BoardComparator(AutoCheckWork work, HashMap points) {
        this.work = work;
        this.pointsByBoard = points;
    }

    @Override
    public int compare(String a, String b) {
        Point pointA = (Point)pointsByBoard.get(a);
        Point pointB = (Point)pointsByBoard.get(b);
        // Every compared name must have a Point in the map, or this throws NullPointerException.
        return (pointB.x / pointB.y) - (pointA.x / pointA.y);
    }
}
