package jp.lorvavan.a2chMate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import java.util.ArrayList;
import java.util.List;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import o.BaseActivity;
import o.ImageListFragment;
import o.MenuDispatch;

/**
 * The image list: ImageListFragment over the intent's extras, either a thread ("urlinfo": its
 * image links are gathered from the thread's dat file and shown as a grid) or a list of links
 * ("links", "index", and "grid" for the grid instead of the list).
 */
public class ImageListActivity extends BaseActivity {

    /** The images of a thread. */
    public static Intent createIntent(Context context, BBSUrlInfo urlInfo) {
        Intent intent = new Intent(context, ImageListActivity.class);
        intent.putExtra("urlinfo", urlInfo);
        return intent;
    }

    /** The given image links, starting at index. */
    public static Intent createIntent(Context context, List<String> links, int index) {
        Intent intent = new Intent(context, ImageListActivity.class);
        intent.putStringArrayListExtra("links", new ArrayList<>(links));
        intent.putExtra("index", index);
        return intent;
    }

    /**
     * Opens the list on links, growing out of the tapped view when one is given, as
     * ImagesViewer2Activity.start does.
     */
    public static void start(Activity activity, View view, ArrayList<String> links, int index, int palette) {
        Intent intent = createIntent(activity, links, index);
        ActivityOptionsCompat options = null;
        if (view != null) {
            options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        }
        ActivityCompat.startActivity(activity, intent, options != null ? options.toBundle() : null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager brings the list back.
        if (savedInstanceState == null) {
            MenuDispatch.showMainFragment(this, new ImageListFragment());
        }
    }
}
