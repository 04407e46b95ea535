package o;

abstract class RetryConfig {
  /**
   * Shared default, built once at class initialization. Every builder step is called once before
   * build.
   */
  static final RetryConfig DEFAULT =
      new RetryConfigImpl.Builder().flags().startTime().retryCount().endTime().timeout().build();

  abstract long getEndTime();

  abstract long getStartTime();

  abstract int getTimeout();

  abstract int getRetryCount();

  abstract int getFlags();

  abstract static class Builder {

    abstract Builder endTime();

    abstract Builder startTime();

    abstract Builder retryCount();

    abstract Builder timeout();

    abstract Builder flags();

    abstract RetryConfig build();
  }

}
