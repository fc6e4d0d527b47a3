/*
 * Holds a UPnP Device and a name for it, plus connection flags and times that no method here
 * changes.
 */
package app.device;

import org.fourthline.cling.model.meta.Device;

public class DeviceStatus {
    private Device device = null;
    private String name = null;
    private boolean connected = false;
    private boolean closed = false;
    private long startTime = -1;
    private long endTime = -1;

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setName(String name) {
        this.name = name;
    }
}
