/*
 * Service that opens a GATT connection to one remote device by address, keeps it in mGatt, and
 * writes values to the link-loss service's alert-level characteristic. onBind returns null, so
 * callers work on an instance directly rather than through a binder.
 */
package com.lannotor.smallboxowner.version21;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;

/**
 * <p>功能：低功耗蓝牙连接（Android 5.0 版本），只有不再调用的代码使用它</p>
 */
public class BluetoothLeService extends Service {

    /**
     * Standard Bluetooth 16-bit IDs placed on the base UUID: the Link Loss service and its Alert
     * Level characteristic.
     */
    private static final UUID LINK_LOSS_SERVICE = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
    private static final UUID ALERT_LEVEL = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");

    private BluetoothGatt mGatt;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean connect(String address) {
        // getRemoteDevice throws IllegalArgumentException on a malformed address; autoConnect
        // false means a direct connection attempt.
        mGatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).connectGatt(this, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Starts service discovery on every state change, whatever newState is.
                gatt.discoverServices();
            }
        });
        // true means only that a connection attempt began, not that the link is up.
        return mGatt != null;
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before connect; afterwards the list stays empty until service discovery completes.
        return mGatt == null ? null : mGatt.getServices();
    }

    public void writeLlsAlertLevel(int level, byte[] data) {
        // Needs a prior connect and a finished discovery; otherwise the service or mGatt is null
        // and this throws NullPointerException.
        BluetoothGattService service = mGatt.getService(LINK_LOSS_SERVICE);
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(ALERT_LEVEL);
        // The value written comes from data alone.
        characteristic.setValue(data);
        mGatt.writeCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Only routes this characteristic's changes to the local callback; nothing is written to
        // the remote device.
        mGatt.setCharacteristicNotification(characteristic, enabled);
    }
}
