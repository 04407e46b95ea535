package o;

/** The last scroll and fling that TouchDismissListener saw (distance and velocity, in pixels). */
public final class GestureEvents {
    public static final Recorder scroll = new Recorder();
    public static final Recorder fling = new Recorder();

    private GestureEvents() {
    }

    public static final class Recorder {
        public int last;

        public void record(int value) {
            last = value;
        }
    }
}
