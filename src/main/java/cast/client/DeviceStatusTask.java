/*
 * Runnable that later calls onApplicationDisconnected with the stored status code on the callback
 * of the CastClient held by the given ListenerKey.
 */
package cast.client;

public final class DeviceStatusTask implements Runnable {
    public final ListenerKey client;
    public final int statusCode;

    public DeviceStatusTask(ListenerKey castClient, int i) {
        client = castClient;
        statusCode = i;
    }

    @Override
    public final void run() {
        ListenerKey castClient = client;
        int i = statusCode;
        CastClient.getCallback(castClient.client).onApplicationDisconnected(i);
    }
}
