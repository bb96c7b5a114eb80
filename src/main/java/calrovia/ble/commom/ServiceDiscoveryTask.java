/*
 * Runnable that calls enableNotifications on the shared session; if interrupted, it prints the
 * stack trace and ends.
 */
package calrovia.ble.commom;

class ServiceDiscoveryTask implements Runnable {
    final BleDeviceSession connection;

    ServiceDiscoveryTask(BleDeviceSession connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            connection.enableNotifications();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
    }
}
