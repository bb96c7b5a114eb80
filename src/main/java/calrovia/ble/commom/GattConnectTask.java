package calrovia.ble.commom;

class GattConnectTask implements Runnable {
    final BleController controller;

    GattConnectTask(BleController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Opens a new client to the same device; the previous one was closed before this started.
        controller.gatt = controller.device.connectGatt(controller.context, false, controller.gattCallback);
    }
}
