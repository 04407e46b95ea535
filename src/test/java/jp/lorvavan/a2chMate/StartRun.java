/*
 * Starts the app from the manifest's launcher entry and reports what it reaches by printing, with
 * no assertions. The start follows each activity the app starts by itself, as Robolectric records
 * it, for at most five hops. The last activity built then has its view tree printed by printText
 * and drawn into a bitmap.
 */
package jp.lorvavan.a2chMate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run: its name ends in neither Test nor Tests):
 * starts the program the way a launcher does, from the manifest's MAIN/LAUNCHER intent, follows the
 * activities that the program's own start opens, prints the visible text of the screen it reaches and
 * saves a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the query to this app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            System.out.println("START: the manifest names no MAIN/LAUNCHER activity");
            return;
        }
        // When several activities declare the launcher filter, only the first match is used.
        String name = found.get(0).activityInfo.name;
        System.out.println("START: launcher " + name);
        // Copying launch keeps its action and category; the class name fixes the component.
        Intent intent = new Intent(launch).setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = open(name, intent);
        // The hop limit ends a chain of activities that keep starting one another. The loop also
        // stops when nothing new was started, when the intent names no component, or when the
        // class can't be loaded, leaving activity at the last one built.
        for (int hop = 0; activity != null && hop < 5; hop++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("START: the program opened " + next.getComponent().getClassName());
            Activity opened = open(next.getComponent().getClassName(), next);
            if (opened == null) break;
            activity = opened;
        }
        if (activity == null) return;
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("START: screen " + activity.getClass().getName() + ", visible text:");
        printText(root);
        // Before a layout pass the decor view can measure 0, and createBitmap rejects sizes of 0,
        // so 480 by 800 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: picture saved to " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(String name, Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("START: " + name + " is declared in the manifest but not built yet (see README)");
            return null;
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE returns before its children are
     * reached, so its whole subtree is skipped. A view that is both a TextView and a ViewGroup
     * prints its own text before its children.
     */
    private static void printText(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) System.out.println("  " + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printText(g.getChildAt(i));
        }
    }
}
