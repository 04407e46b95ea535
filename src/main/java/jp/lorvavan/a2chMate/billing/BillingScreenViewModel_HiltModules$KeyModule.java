/*
 * Package-private KeyModule whose static provide method always returns true.
 */
package jp.lorvavan.a2chMate.billing;

final class KeyModule {

  public static boolean provide() {
    return true;
  }
}
