package jp.lorvavan.chmate2.feature.screen.eventinbox;

import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * The activity component's injector for EventInboxActivity, as Hilt generates it for an
 * {@code @AndroidEntryPoint} activity (the first commit lacks it). RoidonApp_HiltComponents
 * implements it.
 */
@GeneratedEntryPoint
public interface EventInboxActivity_GeneratedInjector {
  void injectEventInboxActivity(EventInboxActivity eventInboxActivity);
}
