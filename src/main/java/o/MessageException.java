package o;

public class MessageException extends Exception {
  private static final long serialVersionUID = -3684723570387858834L;

  public int messageId;

  // The argument is ignored; a fixed message resource is always used.
  public MessageException(int messageId) {
    this.messageId = 2131886479;
  }

  /**
   * Carries a text message; messageId stays 0 with this constructor.
   */
  public MessageException(String message) {
    super(message);
  }
}
