/*
 * Manages one BLE GATT link for a GattEventListener. A fresh connect posts a short delayed task on
 * a main-thread handler, which opens the link and arms a 30-second timeout. The CONNECTED callback
 * cancels that timeout and starts service discovery, and discovery, write, notification and
 * disconnect events go to the listener. The handle, address and pending tasks are guarded by
 * gattLock, and teardown ends in disconnectGatt, which closes the handle, resets the state and
 * calls onDisconnected. initialize must succeed first, since connect, readCharacteristic and
 * setNotification return early without an adapter.
 */
package com.ixtetec.bt.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixtetec.bt.ble.profile.BleUuids;
import com.ixtetec.bt.util.Logger;

import java.util.UUID;

import static android.bluetooth.BluetoothProfile.STATE_CONNECTED;
import static android.bluetooth.BluetoothProfile.STATE_CONNECTING;
import static android.bluetooth.BluetoothProfile.STATE_DISCONNECTED;

public class BleGattManager {

	private BluetoothManager bluetoothManager = null;
	private BluetoothAdapter bluetoothAdapter = null;

	private String deviceAddress = null;
	private BluetoothGatt bluetoothGatt = null;
	private final Object gattLock = new Object();

	/**
	 * Set by close() and cleared by initialize(). When true, disconnectGatt also drops the adapter
	 * and manager, so connect returns false until initialize runs again.
	 */
	private boolean closeAdapterOnDisconnect = false;

	private Handler handler;
	private Runnable connectTimeoutRunnable;
	private Runnable pendingConnectRunnable;

	/**
	 * Only ever STATE_DISCONNECTED, STATE_CONNECTING or STATE_CONNECTED, and connect starts only
	 * from STATE_DISCONNECTED.
	 */
	private int connectionState;

	// Various callback methods defined by the BLE API.
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

			Logger.debug("=======Bluetooth", "onConnectionStateChange: " + newState + "\tgatt" + gatt + "\tinstance:" + BleGattManager.this);

			if (newState == BluetoothProfile.STATE_CONNECTED) {

				synchronized(gattLock) {
					// Events from a handle that the timeout or a disconnect already closed, or that
					// has since been replaced, are dropped.
					if (gatt != bluetoothGatt)
						return;

					if (connectTimeoutRunnable != null) {
						handler.removeCallbacks(connectTimeoutRunnable);
						connectTimeoutRunnable = null;
					}

					connectionState = STATE_CONNECTED;
					Logger.info("=======Bluetooth", "Connected to GATT server." + gatt.getDevice().getAddress());

					Logger.info("=======Bluetooth", "Attempting to start service discovery:" + bluetoothGatt.discoverServices());
				}

			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

				// The timeout is cancelled here too, because the timeout task closes whatever
				// handle is current and could otherwise close a later connection.
				if (connectTimeoutRunnable != null) {
					handler.removeCallbacks(connectTimeoutRunnable);
					connectTimeoutRunnable = null;
				}

				// If bluetoothGatt is already null, because the timeout or disconnect() closed it,
				// disconnectGatt returns early and the listener is not told twice.
				disconnectGatt();

				Logger.info("=======Bluetooth", "Disconnected from GATT server.");
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			GattEventListener listener = BleGattManager.this.listener;
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// 通知监听者服务已发现
				listener.onServicesReady(true);

			} else {
				// The listener hears false before disconnect() tears the link down. For a
				// connected link that goes through gatt.disconnect() and then the DISCONNECTED
				// callback.
				listener.onServicesReady(false);
				disconnect();
				Logger.debug("=======Bluetooth", "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
		                                 BluetoothGattCharacteristic characteristic,
		                                 int status) {
			Logger.info("=======Bluetooth", "onCharacteristicRead"+status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Logger.info("READ SUCCESS", "onCharacteristicRead() - status: " + status + "  - UUID: " + characteristic.getUuid());
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Logger.debug("=======Bluetooth", "onCharacteristicWrite GATT_SUCCESS ");
			} else {
				Logger.debug("=======Bluetooth", "回调失败 " + status + "  - UUID: " + characteristic.getUuid());
			}
			listener.onWriteResult(status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			synchronized (gattLock) {
				// Notifications from a closed or replaced handle are dropped, and the listener is
				// called only after the lock is released.
				if (gatt != bluetoothGatt) {
					return;
				}
			}
			listener.onCharacteristicReceived(characteristic);
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			Logger.info("=======Bluetooth", "onDescriptorRead");
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			Logger.info("=======Bluetooth", "onDescriptorWrite");
			listener.onWriteResult(status);
		}


		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			Logger.debug("=======Bluetooth", "onReliableWriteCompleted" );

		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			Logger.debug("=======Bluetooth", "onReadRemoteRssi" );


		}

	};

	private GattEventListener listener;
	/**
	 * The result of initialize is ignored here, so a failed setup shows up later as connect
	 * returning false.
	 */
	public BleGattManager(GattEventListener listener, Context context) {
		this.listener = listener;
		initialize(context );
	}

	/*
	Bluetooth GATT Connectivity Interface
	蓝牙GATT连接接口

	 */
	public BluetoothGattService getService(UUID uuid) {
		synchronized (gattLock) {
			if (bluetoothGatt == null)
				return null;
			return bluetoothGatt.getService(uuid);
		}
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {

		synchronized (gattLock) {
			if (bluetoothAdapter == null || bluetoothGatt == null) {
				Logger.warn("=======Bluetooth", "BluetoothAdapter not initialized");
				return;
			}

			// 真正读数据调用的函数
			bluetoothGatt.readCharacteristic(characteristic);

		}
	}

	/**
	 * Enables or disables notification on a give characteristic.
	 *
	 * @param characteristic Characteristic to act on.
	 * @param enabled        If true, enable notification.  False otherwise.
	 */
	public void setNotification(BluetoothGattCharacteristic characteristic,
	                                          boolean enabled) {
		synchronized (gattLock) {
			if (bluetoothAdapter == null || bluetoothGatt == null) {
				Logger.warn("=======Bluetooth", "BluetoothAdapter not initialized");
				return;
			}
			// Enabling local delivery is not enough on its own: the descriptor for
			// BleUuids.clientConfigDescriptor is also written with the enable or disable value.
			// That write's status reaches listener.onWriteResult through onDescriptorWrite, the
			// same way characteristic writes report.
			bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

			UUID UUIDDescriptor = UUID.fromString(BleUuids.clientConfigDescriptor);
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUIDDescriptor);

			descriptor.setValue(enabled
					? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * 关闭BluetoothGatt，断开后同时释放适配器
	 */
	public boolean close() {
		// The flag is set first so that whichever path reaches disconnectGatt, directly or through
		// the DISCONNECTED callback, also releases the adapter. The result is always true.
		closeAdapterOnDisconnect = true;
		disconnect();
		return true;
	}

	public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {

		synchronized (gattLock) {
			if (bluetoothGatt == null) {
				return false;
			}

			characteristic.setValue(value);
			// The returned flag only says whether the write was started. Its completion status
			// arrives later in onCharacteristicWrite.
			boolean result = bluetoothGatt.writeCharacteristic(characteristic);
			Logger.debug("=======Bluetooth","数组长度"+value.length+result);
			return result;
		}

	}

	public boolean initialize(Context context) {

		Logger.debug("=======Bluetooth", "BlueToothInstance init");

		closeAdapterOnDisconnect = false;

		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Logger.debug("=======Bluetooth", "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		// The adapter is re-read on every call, which restores it after close() cleared it, while
		// the manager is fetched only once.
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Logger.debug("=======Bluetooth", "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
			return false;

		if (handler == null)
			handler = new Handler(Looper.getMainLooper());

		connectionState = STATE_DISCONNECTED;

		return true;
	}

	public boolean connect(final Context context, final BluetoothDevice device) {
		if (bluetoothAdapter == null || device == null) {
			Logger.warn("=======Bluetooth", "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		if(connectionState != STATE_DISCONNECTED)
			return false;


		synchronized(gattLock) {
			// Quick-start：如果设备过去连接过，尝试重用
			if ( deviceAddress != null && device.getAddress().equals(deviceAddress) && bluetoothGatt != null) {
				Logger.debug("=======Bluetooth", "Trying to use an existing mBTGatt for connection.");
				if (bluetoothGatt.connect()) {
					connectionState = STATE_CONNECTING;
					return true;
				} else {
					return false;
				}
			}
		}

		boolean isNewAddress = false;
		synchronized(gattLock) {
			// 主要是检测用户绑定其它设备的情况
			if (deviceAddress != null && (!device.getAddress().equals(deviceAddress) ) ) {

				if (bluetoothGatt!= null) {
					isNewAddress = true;
					Logger.debug("=======Bluetooth", "Trying to use other device.");
				}
			}
		}

		// With a different address and an open handle, the old link is torn down before the new
		// attempt starts.
		if (isNewAddress) {
			//（断开）
			disconnect();
		}

		connectionState = STATE_CONNECTING;

		pendingConnectRunnable = new Runnable() {
			@Override
			public void run() {
				synchronized (gattLock) {
					// disconnect() clears pendingConnectRunnable and a later connect replaces it,
					// so this identity check makes a stale task return without opening anything.
					if (pendingConnectRunnable != this)
						return;
					pendingConnectRunnable = null;
				}
				// The timeout is armed before connectGatt. Unless a CONNECTED callback cancels it
				// within 30 seconds, it closes the handle and reports onDisconnected. Example:
				// connect at 0 ms, connectGatt near 100 ms, timeout near 30100 ms.
				connectTimeoutRunnable=new Runnable() {
					@Override
					public void run() {
						Logger.debug("=======Bluetooth", "run: mConnectTimeoutRunnable disconnect");
						disconnectGatt();
						connectTimeoutRunnable = null;
					}
				};
				handler.postDelayed(connectTimeoutRunnable, 30000);

				// 总是尝试创建一个新的连接
				synchronized(gattLock) {
					deviceAddress = device.getAddress();
					//建立gatt连接
					bluetoothGatt = device.connectGatt(context, false, gattCallback);
					Logger.debug("=======Bluetooth", "Trying to create a new connection:"
							+ bluetoothGatt.toString()+"\tinstance:"+BleGattManager.this);
				}
			}
		};
		handler.postDelayed(pendingConnectRunnable, 100);

		return true;
	}

	public int getConnectionState() {
		return connectionState;
	}

	private void disconnectGatt() {


		synchronized (gattLock) {
			if (bluetoothAdapter == null || bluetoothGatt == null) {
				return;
			}

			Log.d("=======Bluetooth", "gattDisConnect: 1");
			connectionState = STATE_DISCONNECTED;
			bluetoothGatt.close();
			bluetoothGatt = null;

			if (closeAdapterOnDisconnect) {
				bluetoothAdapter = null;
				bluetoothManager = null;
			}
		}
		// The listener runs after this method's own lock is released, although disconnect() calls
		// in while already holding gattLock. Java monitors are reentrant, so that nesting does not
		// deadlock.
		listener.onDisconnected();
	}


	public void disconnect() {
		synchronized(gattLock) {
			// Cancelling a connect task that has not run yet is enough to abort it, since it has
			// not opened a handle, and the state goes back to STATE_DISCONNECTED.
			if (pendingConnectRunnable != null) {
				handler.removeCallbacks(pendingConnectRunnable);
				pendingConnectRunnable = null;
				connectionState = STATE_DISCONNECTED;
			}

			if (bluetoothAdapter == null || bluetoothGatt == null) {
				Logger.warn("=======Bluetooth", "BluetoothAdapter not initialized");
				return;
			}

			if (connectTimeoutRunnable != null) {
				handler.removeCallbacks(connectTimeoutRunnable);
				connectTimeoutRunnable = null;
			}

			// 已连接时由回调完成断开，否则直接关闭
			if (connectionState == STATE_CONNECTED) {
				bluetoothGatt.disconnect();
			} else
				disconnectGatt();
			Logger.debug("=======Bluetooth", "mBTGatt.disconnect()");
		}

	}
	public interface GattEventListener {
		void onServicesReady(boolean isDiscovered);
		void onCharacteristicReceived(BluetoothGattCharacteristic characteristic);
		void onWriteResult(int status);
		void onDisconnected();
	}
}
