// Stand-in for the Amazon APS SDK's context of an ad error (renamed into the tree's ads package),
// which ads.WrappedAdError keeps with the error. Nothing in the tree reads its members.
package ads;

public class ErrorContext {
}
