/*
 * Background job that, for one url, calls c on a new FullscreenAdService twice, with second
 * argument 0 then 1. It returns both results together with the url in a
 * RemoteActionCompatParcelizer.
 */
package o;

public final class PairFetchJob extends BackgroundJob {
    private final String url;

    @Override
    protected final Object compute() throws Exception {
        return loadParcelizers();
    }

    public PairFetchJob(String string, JobCallback<RemoteActionCompatParcelizer> jobCallback) {
        super(jobCallback);
        this.url = string;
    }

    private RemoteActionCompatParcelizer loadParcelizers() throws Exception {
        FullscreenAdService fullscreenAdService = new FullscreenAdService();
        // The calls run one after the other on the job's thread; an exception from either leaves
        // compute, and no result object is built.
        FullscreenAdService.IconCompatParcelizer first = fullscreenAdService.c(this.url, 0, 0L);
        FullscreenAdService.IconCompatParcelizer second = fullscreenAdService.c(this.url, 1, 0L);
        return new RemoteActionCompatParcelizer(this.url, first, second);
    }

    public static final class RemoteActionCompatParcelizer {
        public final FullscreenAdService.IconCompatParcelizer c;
        public final FullscreenAdService.IconCompatParcelizer b;
        private String e;

        public RemoteActionCompatParcelizer(String url, FullscreenAdService.IconCompatParcelizer first, FullscreenAdService.IconCompatParcelizer second) {
            this.e = url;
            this.c = first;
            this.b = second;
        }
    }

}
