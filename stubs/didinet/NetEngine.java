/*
 * Stand-in for the older HTTP engine's (didinet) settings holder: the fast-connection hook that the
 * app installs.
 */
package didinet;

import didihttp.internal.connection.IFastConnection;

public class NetEngine {
    private static final NetEngine INSTANCE = new NetEngine();

    private volatile IFastConnection fastConnection;

    public static NetEngine getInstance() {
        return INSTANCE;
    }

    public IFastConnection getFastConnection() {
        return fastConnection;
    }

    public void setFastConnection(IFastConnection fastConnection) {
        this.fastConnection = fastConnection;
    }
}
