// Stand-in for the VAMP SDK's mediation exception that the maio adapter's MediaId and ZoneId import
// as core.InvalidIdException (the SDK's core is not in the tree and not served): an id from the
// adapter configuration is missing or blank.
package core;

public class InvalidIdException extends Exception {
    public InvalidIdException() {
        super("invalid id");
    }
}
