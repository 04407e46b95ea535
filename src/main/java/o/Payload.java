/*
 * Serializable payload held either as bytes with a charset name or as text; toString decodes the
 * bytes when present, otherwise returns the text, which must then be non-null.
 */
package o;

import java.io.IOException;
import java.io.Serializable;

public class Payload implements Serializable {
  private static final long serialVersionUID = 1;
  protected String _charset;
  protected byte[] _payloadAsBytes;
  protected CharSequence _payloadAsText;

  @Override
  public String toString(){
      if (this._payloadAsBytes != null) {
            try {
                return new String(this._payloadAsBytes, this._charset);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
      } else {
          return this._payloadAsText.toString();
      }
  }
}
