/*
 * Stand-in for the older HTTP engine's (didihttp) hook that may open the socket for a connection
 * itself, racing a normal and a fast route; null lets the engine connect its usual way.
 */
package didihttp.internal.connection;

import didihttp.Route;

import java.io.IOException;
import java.net.Socket;

public interface IFastConnection {
    Socket getSocket(Route normalRoute, Route fastRoute, int connectTimeout, int readTimeout) throws IOException;

    boolean isAllow();
}
