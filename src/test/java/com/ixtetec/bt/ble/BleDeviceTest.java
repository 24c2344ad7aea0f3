/*
 * Runs BlueToothDevice2 against Robolectric's shadow GATT without real hardware. Setup connects
 * the device, then puts a wrapper in place of the device's own GATT callback. The wrapper records
 * every characteristic and descriptor write and hands each one's completion back to the device
 * later, on a single-thread executor, once the device's worker is seen waiting for it. Tests
 * inject band notifications through fromBand, which calls the device's own callback directly. They
 * then check the framing and CRC of sent frames, the acknowledgement and resend replies, and the
 * decoding of sensor samples.
 */
package com.ixtetec.bt.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ixtetec.bt.ble.profile.BleUuids;
import com.ixtetec.bt.interfaces.IBlueToothDevice;
import com.ixtetec.bt.util.Crc2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays the band on the other end of a GATT link: it answers each write the way the BLE stack
 * does (later, on another thread), sends frames on the notify characteristic and sensor samples on
 * the sensor characteristic.
 */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceTest {
    /**
     * Holds a copy of each written characteristic value, in the order written; the copy is taken
     * at write time because the device can set a new value on the same characteristic for its next
     * write.
     */
    private final List<byte[]> frames = new CopyOnWriteArrayList<>();
    /**
     * Lists the client-config descriptors the device wrote, in order; the first should belong to
     * the notify characteristic and the second to the sensor one.
     */
    private final List<BluetoothGattDescriptor> descriptorWrites = new CopyOnWriteArrayList<>();
    /**
     * Holds each sample as the nine axis values followed by the ms argument.
     */
    private final List<int[]> samples = new CopyOnWriteArrayList<>();
    private final List<Integer> connectResults = new CopyOnWriteArrayList<>();
    /**
     * With one thread, write completions are delivered one at a time, in write order, and off the
     * test thread, as a real stack answers later.
     */
    private final ExecutorService stack = Executors.newSingleThreadExecutor();
    private BlueToothDevice2 device;
    private BluetoothGatt gatt;
    /**
     * The device's own callback: the wrapper forwards to it, and fromBand calls it to deliver
     * notifications.
     */
    private BluetoothGattCallback link;
    private BluetoothGattCharacteristic notify;
    private BluetoothGattCharacteristic sensor;

    /** The stack answers a write only once the device's worker waits for that answer. */
    private static void awaitWorkerWaiting() {
        // Searches every live thread's stack for up to 5 s, polling every 2 ms; on timeout or
        // interrupt it returns anyway, so the completion is still delivered.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                // Only an untimed WAITING thread matches; one in TIMED_WAITING or running is
                // passed over.
                if (e.getKey().getState() != Thread.State.WAITING) continue;
                for (StackTraceElement el : e.getValue()) {
                    if (el.getClassName().equals(BlueToothDevice2.class.getName())
                            && (el.getMethodName().equals("sendBytes") || el.getMethodName().equals("sendNextRequest"))) {
                        return;
                    }
                }
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    /**
     * Polls every 5 ms for up to 5 s, then asserts the exact size, so an extra entry fails just as
     * a missing one does.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (list.size() < size && System.currentTimeMillis() < end) Thread.sleep(5);
        assertEquals(size, list.size());
    }

    /**
     * Gives the characteristic a notify property and a client-config descriptor, which is where
     * the device writes ENABLE_NOTIFICATION_VALUE to turn notifications on.
     */
    private static BluetoothGattCharacteristic notifying(String uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleUuids.clientConfigDescriptor),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Declares BLE support on the shadow package manager before the device is built and
        // connected.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice remote = adapter.getRemoteDevice("00:11:22:33:44:55");

        device = new BlueToothDevice2(app);
        // The device is given its remote directly, with no scan.
        device.scanResult.device = remote;
        // The flag 0x1FF is the value that later appears as the last four bytes of the first
        // frame, 00 00 01 FF.
        device.SetFlag(0x1FF);
        device.SetListener(new IBlueToothDevice.IListener() {
            @Override
            public void On9Six(int ax, int ay, int az, int gx, int gy, int gz, int mx, int my, int mz, long second, int ms) {
                samples.add(new int[]{ax, ay, az, gx, gy, gz, mx, my, mz, ms});
            }

            @Override
            public void OnWriteFail() {
            }

            @Override
            public void OnDisconnect() {
            }

            @Override
            public void OnBuletoothEnable(boolean enable) {
            }

            @Override
            public void OnConnectComplete(int ret) {
                connectResults.add(ret);
            }
        });
        device.Connect(app);
        // Advancing the main looper by 100 ms lets the connect run, so a GATT object exists for
        // this remote by the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        gatt = shadowOf(remote).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        link = shadowGatt.getGattCallback();
        // Connection and discovery events pass straight through to the device; only writes are
        // recorded and answered late.
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                link.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                link.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
                frames.add(c.getValue().clone());
                // The completion is queued rather than called here, so the device does not get it
                // inside its own write call.
                stack.execute(() -> {
                    awaitWorkerWaiting();
                    link.onCharacteristicWrite(g, c, status);
                });
            }

            @Override
            public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
                descriptorWrites.add(d);
                stack.execute(() -> {
                    awaitWorkerWaiting();
                    link.onDescriptorWrite(g, d, status);
                });
            }
        });

        // The command service carries a writable characteristic and the notify one; the sensor
        // service carries the sensor characteristic. Service discovery returns exactly these two.
        BluetoothGattService command = new BluetoothGattService(UUID.fromString(BleUuids.vendorUuid1),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        command.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BleUuids.vendorUuid2),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = notifying(BleUuids.vendorUuid3);
        command.addCharacteristic(notify);
        BluetoothGattService sensors = new BluetoothGattService(UUID.fromString(BleUuids.vendorUuid4),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        sensor = notifying(BleUuids.vendorUuid6);
        sensors.addCharacteristic(sensor);
        shadowGatt.addDiscoverableService(command);
        shadowGatt.addDiscoverableService(sensors);

        // Raising the connection event starts the device's sequence: discovery, enabling notify,
        // then the flags frame.
        shadowGatt.notifyConnection(remote.getAddress());
    }

    @After
    public void disconnect() {
        device.Disconnect();
        // shutdownNow drops any completions still queued and interrupts one in progress.
        stack.shutdownNow();
    }

    /**
     * Stands in for a notification from the band: it sets the value and calls the device's
     * callback on the test thread.
     */
    private void fromBand(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        link.onCharacteristicChanged(gatt, characteristic);
    }

    /**
     * Connecting turns on notifications and sends the sampling flags as one frame (start byte,
     * body length, body CRC, request id; command 5, key 11, payload length, 32-bit Flag). Once the
     * band acknowledges it, sensor notifications are turned on and each sample reaches the
     * listener as nine signed axis values.
     */
    @Test
    public void connectSendsFlagsAndDeliversNineAxisSamples() throws Exception {
        waitFor(frames, 1);
        // Connecting reports result 0 once.
        assertEquals(Arrays.asList(0), connectResults);
        assertEquals(notify, descriptorWrites.get(0).getCharacteristic());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptorWrites.get(0).getValue());

        // Nine body bytes, ending with the flag 0x1FF as four big-endian bytes.
        byte[] body = {0x05, 0x00, 0x0B, 0x00, 0x04, 0x00, 0x00, 0x01, (byte) 0xFF};
        // The CRC runs over the body only, starting from 0.
        int crc = Crc2.calculate(0, body, body.length);
        // In the header, byte 3 is the body length (9), bytes 4 and 5 the CRC high then low, and
        // bytes 6 and 7 request id 0.
        byte[] expected = {(byte) 0xAB, 0x00, 0x00, 0x09, (byte) (crc >> 8), (byte) crc, 0x00, 0x00,
                0x05, 0x00, 0x0B, 0x00, 0x04, 0x00, 0x00, 0x01, (byte) 0xFF};
        assertArrayEquals(expected, frames.get(0));

        // Header-only acknowledgement (bit 11) of request 0.
        fromBand(notify, new byte[]{(byte) 0xAB, 0x10, 0, 0, 0, 0, 0, 0});
        // Only after the acknowledgement does the device write the sensor characteristic's
        // descriptor.
        waitFor(descriptorWrites, 2);
        assertEquals(sensor, descriptorWrites.get(1).getCharacteristic());

        // Eighteen bytes are nine big-endian signed 16-bit values: 00 01 is 1, FF FE is -2, 01 2C
        // is 300, FF F9 is -7 and 7F FF is 32767.
        fromBand(sensor, new byte[]{0x00, 0x01, (byte) 0xFF, (byte) 0xFE, 0x01, 0x2C, 0x00, 0x04, 0x00, 0x05,
                0x00, 0x06, (byte) 0xFF, (byte) 0xF9, 0x00, 0x08, 0x7F, (byte) 0xFF});
        // This is checked without waiting, so the sample has reached the listener before fromBand
        // returns.
        assertEquals(1, samples.size());
        assertArrayEquals(new int[]{1, -2, 300, 4, 5, 6, -7, 8, 32767, 1}, samples.get(0));
    }

    /**
     * Builds an 8-byte header followed by the body, with only the low byte of the length and of
     * the request id set; for example a 6-byte body with id 7 gives 14 bytes, with f[3] = 6 and
     * f[7] = 7.
     */
    private static byte[] frame(int requestId, byte[] body, int crc) {
        byte[] f = new byte[8 + body.length];
        f[0] = (byte) 0xAB;
        f[3] = (byte) body.length;
        f[4] = (byte) (crc >> 8);
        f[5] = (byte) crc;
        f[7] = (byte) requestId;
        System.arraycopy(body, 0, f, 8, body.length);
        return f;
    }

    /**
     * Frames from the band are found after stray bytes and put together across notifications. A
     * body whose CRC does not match is answered with a resend request (bits 10 and 11), a good
     * one with an acknowledgement (bit 11), both carrying the frame's request id.
     */
    @Test
    public void badCrcAsksForResendAndGoodFrameIsAcknowledged() throws Exception {
        // Waiting for the flags frame first puts the replies checked below at index 1 and 2.
        waitFor(frames, 1);
        byte[] body = {0x0B, 0x00, 0x02, 0x00, 0x01, 0x55};
        int crc = Crc2.calculate(0, body, body.length);

        // XOR with 0x0101 flips one bit in each CRC byte, so both the high and low bytes are
        // wrong.
        byte[] bad = frame(7, body, crc ^ 0x0101);
        // Two stray bytes come before the start byte, and the header is split across two
        // notifications after its sixth byte.
        fromBand(notify, new byte[]{0x11, 0x22, bad[0], bad[1], bad[2], bad[3], bad[4], bad[5]});
        fromBand(notify, Arrays.copyOfRange(bad, 6, bad.length));
        waitFor(frames, 2);
        // The resend reply has 0x30 in byte 1 and carries request id 7 in its last byte, with no
        // body.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0x30, 0, 0, 0, 0, 0, 7}, frames.get(1));

        // The same body under the correct CRC and the same id is accepted; its reply has only 0x10
        // in byte 1.
        fromBand(notify, frame(7, body, crc));
        waitFor(frames, 3);
        assertArrayEquals(new byte[]{(byte) 0xAB, 0x10, 0, 0, 0, 0, 0, 7}, frames.get(2));
    }

    /** When the band asks for request 0 again, the same bytes go out again. */
    @Test
    public void resendRequestRepeatsTheFrame() throws Exception {
        waitFor(frames, 1);
        // The band asks again for request 0, the flags frame.
        fromBand(notify, new byte[]{(byte) 0xAB, 0x30, 0, 0, 0, 0, 0, 0});
        waitFor(frames, 2);
        // The repeat matches the first frame byte for byte, CRC and request id included.
        assertArrayEquals(frames.get(0), frames.get(1));
    }
}
