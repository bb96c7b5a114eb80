/*
 * Runnable that calls enableIndications on the shared session; if interrupted, it prints the stack
 * trace and ends.
 */
package calrovia.ble.commom;

class ReconnectTask implements Runnable {
    final BleDeviceSession connection;

    ReconnectTask(BleDeviceSession connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            connection.enableIndications();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
    }
}
