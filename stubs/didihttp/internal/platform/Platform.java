/*
 * Stand-in for the older HTTP engine's (didihttp) platform: connects a socket with a timeout.
 */
package didihttp.internal.platform;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Platform {
    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    public void connectSocket(Socket socket, InetSocketAddress address, int connectTimeout) throws IOException {
        socket.connect(address, connectTimeout);
    }
}
