/*
 * Bundles a count and a limit with a new `HashEngine` built from the given engine.
 */
package o;

public class DigestParameters extends KeyParams {
    public int count;
    public int limit;
    public HashEngine listener;

    public DigestParameters(int count, int limit, HashEngine engine) {
        super(false);
        this.count = count;
        this.limit = limit;
        this.listener = new HashEngine(engine);
    }
}
