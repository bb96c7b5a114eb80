package calrovia.ble.commom;

class AlarmRunnable implements Runnable {
    final BleDeviceSession connection;

    AlarmRunnable(BleDeviceSession connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // stepFinish is set first; the device answers the request with its stored measurements
        // and then disconnects, which ends the upload.
        connection.uploadStep = connection.stepFinish;
        connection.sendReadRequest();
    }
}
