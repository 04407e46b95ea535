/*
 * Sets up and reads the application protocol (ALPN) negotiated on TLS sockets, using the Android
 * platform's SSLSockets API. isSupported reports true only on a Dalvik VM at API level 29 or
 * higher, and matchesSocket asks the platform whether it accepts a given socket.
 * configureProtocols turns on session tickets and writes the encoded protocol names into the
 * socket's SSLParameters. After the handshake, getSelectedProtocol reads back the protocol the
 * peer chose.
 */
package o;

import android.net.ssl.SSLSockets;
import android.os.Build;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import kotlin.jvm.internal.Intrinsics;

public final class AndroidSocketAdapter
  implements SocketAdapter
{
  public static final Factory FACTORY = new Factory((byte)0);
  
  @Override
  public final String getSelectedProtocol(SSLSocket sslSocket)
  {
    Intrinsics.checkNotNull(sslSocket, "");
    String str = sslSocket.getApplicationProtocol();
    // The platform reports an empty string when no protocol was negotiated, so that case is turned
    // into null, and so is a null value.
    if (str != null)
      if (Intrinsics.areEqual((Object)str, (Object)""))
        return null;
    return str;
  }
  
  @Override
  public final void configureProtocols(SSLSocket sslSocket, String str, List<? extends ApplicationProtocol> list)
  {
    try
    {
      Intrinsics.checkNotNull(sslSocket, "");
      Intrinsics.checkNotNull(list, "");
      try
      {
        SSLSockets.setUseSessionTickets(sslSocket, true);
        SSLParameters sslParameters = sslSocket.getSSLParameters();
        Protocols.Companion companion = Protocols.COMPANION;
        // encodeProtocols turns the protocol list into name strings, which are copied into a
        // String[] because setApplicationProtocols takes an array.
        Object[] protocolNames = ((Collection)Protocols.Companion.encodeProtocols(list)).toArray(new String[0]);
        sslParameters.setApplicationProtocols((String[])protocolNames);
        // The parameters are edited on an object returned by getSSLParameters, so the new
        // protocols take effect only once that object is written back here.
        sslSocket.setSSLParameters(sslParameters);
        return;
      }
      catch (IllegalArgumentException illegalArgumentException)
      {
        // Rejected protocol values are rethrown as IOException, which the outer catch passes on
        // unchanged even though the method declares no checked exception.
        throw new IOException("Android internal error", illegalArgumentException);
      }
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }
  
  @Override
  public final boolean isSupported()
  {
    Protocols.Companion companion = Protocols.COMPANION;
    // Both tests must pass: a VM that is not Dalvik returns false at once, and a Dalvik VM below
    // API 29 also returns false.
    if (Intrinsics.areEqual("Dalvik", (Object)System.getProperty("java.vm.name")))
    {
      if (Build.VERSION.SDK_INT >= 29)
        return true;
    }
    else
      return false;
    return false;
  }
  
  @Override
  public final boolean matchesSocket(SSLSocket sslSocket)
  {
    Intrinsics.checkNotNull(sslSocket, "");
    return SSLSockets.isSupportedSocket(sslSocket);
  }
  
  // Rethrows checked exceptions that the overridden method does not declare.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
  
  public static final class Factory
  {
    private Factory() {}
    
    public Factory(byte b)
    {
      this();
    }
  }
}
