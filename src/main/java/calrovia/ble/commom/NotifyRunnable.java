package calrovia.ble.commom;

class NotifyRunnable implements Runnable {
    final BleDeviceSession connection;

    NotifyRunnable(BleDeviceSession connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // Step 10 is set first, so a repeated write callback at step 9 starts no second run. The
        // device disconnects after this request, which ends the pairing.
        connection.pairStep = connection.stepLimit;
        connection.sendReadRequest();
    }
}
