/*
 * Orders board names by their Point in counts, highest integer x/y first: compare subtracts A's
 * x/y from B's. Each name must be a key in counts with a nonzero y.
 */
package jp.lorvavan.a2chMate.task;

import android.graphics.Point;

import java.util.Comparator;
import java.util.HashMap;

final class ReloadBookmarkTask2$1 implements Comparator<String> {
    private ReloadBookmarkTask2 task;
    private HashMap counts;

    ReloadBookmarkTask2$1(ReloadBookmarkTask2 task, HashMap counts) {
        this.task = task;
        this.counts = counts;
    }

    @Override
    public final int compare(String boardA, String boardB) {
        // 新着のついている割合が高いものを上に
        Point pointA = (Point) counts.get(boardA);
        Point pointB = (Point) counts.get(boardB);

        return (pointB.x / pointB.y)
                - (pointA.x / pointA.y);
    }
}
