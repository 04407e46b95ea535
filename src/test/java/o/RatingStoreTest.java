package o;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bookmark ratings: each rating shows as stars unless the user named it, and names are kept. */
@RunWith(RobolectricTestRunner.class)
public class RatingStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void namedRatingIsKeptAndStarsComeBackWhenTheNameIsCleared() {
        RatingStore store = new RatingStore(app);
        assertEquals("☆", store.getRating(0));
        assertEquals("★★★", store.getRating(3));

        store.setRating(3, "Must read");
        assertEquals("Must read", new RatingStore(app).getRating(3));

        // Naming a rating with its own stars, or with nothing, stores no name.
        store.setRating(3, "");
        assertEquals("★★★", new RatingStore(app).getRating(3));
        store.setRating(2, "★★");
        assertEquals("★★", new RatingStore(app).getRating(2));
    }

    @Test
    public void negativeRatingShowsNothing() {
        assertEquals("", new RatingStore(app).getRating(-1));
    }
}
