// Stand-in for the VAMP SDK's mediation exception that the nend adapter's SpotId and NendAdapter
// import as core.AdapterException (the SDK's core is not in the tree and not served): the adapter
// configuration holds an unusable value.
package core;

public class AdapterException extends Exception {
    public AdapterException() {
        super("invalid adapter configuration");
    }
}
