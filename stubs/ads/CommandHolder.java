// Stand-in for the Amazon APS SDK's holder of the command that shows a loaded ad (renamed into the
// tree's ads package). Empty until the SDK loads an ad: with no ad server, it stays empty.
package ads;

public final class CommandHolder {
    public Command command;

    /** Shows the ad it was made for. */
    public interface Command {
        void execute();
    }
}
