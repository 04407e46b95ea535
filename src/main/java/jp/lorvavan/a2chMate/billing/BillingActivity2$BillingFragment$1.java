/*
 * Keeps a BillingFragment reference and implements all six getBitmap callbacks as empty methods,
 * so calling any of them has no effect.
 */
package jp.lorvavan.a2chMate.billing;

import common.BillingFragment;
import o.MyStyleSpan;
import o.getBitmap;

public class BillingActivity2$BillingFragment$1 implements getBitmap {
  final BillingFragment fragment;

  public BillingActivity2$BillingFragment$1(BillingFragment fragment) {
    this.fragment = fragment;
  }
  
  public void a(MyStyleSpan owner) {}
  
  public void b(MyStyleSpan owner) {}
  
  public void c(MyStyleSpan owner) {}
  
  public void d(MyStyleSpan owner) {}
  
  public void e(MyStyleSpan owner) {}
  
  public void i(MyStyleSpan owner) {}
}
