package o;

public class MessageException extends Exception {
  private static final long serialVersionUID = -3684723570387858834L;

  public int messageId;

  // The given message resource id is stored and used.
  public MessageException(int messageId) {
    this.messageId = messageId;
  }

  /**
   * Carries a text message; messageId stays 0 with this constructor.
   */
  public MessageException(String message) {
    super(message);
  }
}
