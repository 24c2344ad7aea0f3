package com.ixtetec.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothBit;
import com.ixtetec.ixtetec.bluetooth.GattAttributes;
import com.ixtetec.ixtetec.bluetoothproto.BaseProto;
import com.ixtetec.ixtetec.utils.Crc;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for one of the app's Bluetooth devices (band, run-spirit foot pod, fitness ring; they
 * speak one protocol), which can't be had here. It plays the device's side of the link through
 * Robolectric's BluetoothGatt shadow: it advertises its name, a 16-bit service id and, in its
 * manufacturer data, a search tag and its MAC (tags of a 3-bit id and 5-bit length, as the kinds
 * in the backend stand-in's data/devices.json expect), offers the command service (write and
 * notify characteristics) and the sensor service (flash write and sensor characteristics), and
 * answers the frames com.ixtetec.bt and bluetoothproto encode: an 8-byte header (0xAB, resend
 * and acknowledge bits, body length, CRC-16 of the body, sequence id) and a body of command, key,
 * parameter length and the parameters, bit-packed as BaseProto lays them out (read and written
 * with BlueToothBase's codec). Each frame is acknowledged, a bad CRC is asked again, and the
 * commands are answered as a device does: bind, login and unbind, battery and device info,
 * settings (kept; alarms and modules read back), reminders and find (kept), sport data recorded
 * since the last sync, 9-axis samples, gait, and watch faces written to flash (checked by size
 * and CRC, installed, reported), and firmware: on the update command the device restarts into its
 * updater, which advertises under the next address with the update service, takes the image
 * (start with size and CRC, chunks confirmed by the bytes taken, check, activate) and restarts
 * the device on the new version the image names. What it was sent stays readable (sent(),
 * last()).
 *
 * Writes are confirmed on a thread of the device's own, once the app's writer waits for the
 * confirmation, as a real stack confirms later on its binder thread.
 */
public class Device {
    public static final UUID COMMAND_SERVICE = UUID.fromString(GattAttributes.TD_ComService);
    public static final UUID COMMAND_WRITE = UUID.fromString(GattAttributes.TD_ComWCommand);
    public static final UUID COMMAND_NOTIFY = UUID.fromString(GattAttributes.TD_ComNotify);
    public static final UUID SENSOR_SERVICE = UUID.fromString(GattAttributes.TD_9SixService);
    public static final UUID FLASH_WRITE = UUID.fromString(GattAttributes.TD_FlashWrite);
    public static final UUID SENSOR_NOTIFY = UUID.fromString(GattAttributes.TD_9SixRead);
    private static final UUID CLIENT_CONFIG = UUID.fromString(GattAttributes.SY_ClientCharConfigDes);
    public static final UUID UPDATE_SERVICE = UUID.fromString(GattAttributes.TD_UpdateService);
    public static final UUID UPDATE_CODE = UUID.fromString(GattAttributes.TD_UpdateCode);
    public static final UUID UPDATE_VALUE = UUID.fromString(GattAttributes.TD_UpdateValue);

    /** The codec of the app's protocol tables (BaseProto), the same on both ends of the link. */
    private static final class Codec extends BlueToothBase {
        Map<String, Object> read(int command, int key, byte[] body) {
            Map<String, Object> params = new HashMap<>();
            Map<String, Boolean> ok = new HashMap<>();
            ok.put("isSuc", true);
            ReadParams(command, key, body, 40, params, ok);
            return params;
        }

        byte[] write(int command, int key, Map<String, Object> params) {
            byte[] dst = new byte[504];
            int pos = BlueToothBit.WriteInt8(dst, 0, command);
            pos = BlueToothBit.WriteInt8(dst, pos + 8, key) + 16;
            ArrayList<BaseProto.ParamType> types = BaseProto.Protos.get(command).get(key);
            int end = ParamMapToByte(params, types, dst, pos);
            BlueToothBit.WriteInt9(dst, pos - 9, (end - pos + 7) / 8);
            return Arrays.copyOf(dst, (end + 7) / 8);
        }
    }

    private static final Codec CODEC = new Codec();

    public final String name;
    public final String address;
    /** The device type the app's device kinds give it: 1 band, 2 run-spirit foot pod, 3 ring. */
    public final int type;
    public volatile int rssi = -50;
    /** Battery level in percent. */
    public volatile int battery = 80;
    /** Device info by the index the app asks for: 1 name, 2 maker, 3 number, 4 software, 5 model, 6 serial, 7 software id. */
    public final Map<Integer, String> info = new HashMap<>();
    /** The user id (as the app sends it) the device is bound to, or null. */
    public volatile String boundTo;
    /** The code the device shows while the user confirms moving it to another account. */
    public volatile byte[] shownCode;
    /** True while the device rings because the phone looks for it. */
    public volatile boolean ringing;
    /** Watch face installed: resource id and version. */
    public volatile int faceId = -1;
    public volatile int faceVersion = -1;
    /** Modules the device has, by module id (the app's HANDRING_MOD_*). */
    public final Map<Integer, Boolean> modules = new LinkedHashMap<>();

    private final int mServiceUuid;
    private final int mSearchTagId;
    private final byte[] mSearchTag;
    private final int mMacTagId;
    private final List<Object[]> mSent = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> mSettings = new HashMap<>();
    private final List<Object[]> mRecorded = new ArrayList<>();
    private volatile ExecutorService mLink = link();

    private BluetoothDevice mRemote;
    /** The device's own updater (after an update command): another address, the update service. */
    private volatile boolean mUpdater;
    private BluetoothDevice mUpdaterRemote;
    private int mFwSize, mFwCrc;
    private final ByteArrayOutputStream mFw = new ByteArrayOutputStream();
    private volatile BluetoothGatt mGatt;
    private volatile BluetoothGattCallback mApp;
    private BluetoothGattCharacteristic mNotify;
    private BluetoothGattCharacteristic mSensor;
    private volatile boolean mNotifyOn;
    private volatile boolean mSensorOn;
    private final ByteArrayOutputStream mIn = new ByteArrayOutputStream();
    private int mSeq;
    private final Map<Integer, byte[]> mOut = new HashMap<>();
    private Flash mFlash;

    /** A watch face on its way into the device's flash. */
    private static final class Flash {
        int devId, resVersion, resId, id, size, crc, report;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        int reported;
    }

    public Device(String name, String address, int type, int serviceUuid, int searchTagId, byte[] searchTag,
                  int macTagId) {
        this.name = name;
        this.address = address;
        this.type = type;
        mServiceUuid = serviceUuid;
        mSearchTagId = searchTagId;
        mSearchTag = searchTag;
        mMacTagId = macTagId;
        for (int i = 0; i < 16; i++) {
            modules.put(i, true);
        }
    }

    /** A band as the device kind 1 of data/devices.json describes it. */
    public static Device band(String name, String address) {
        Device d = new Device(name, address, 1, 0xFFE0, 1, new byte[]{0x01}, 2);
        d.setInfo("IXT-B1", "Ixtetec", "B1-001", "1.1.0", "B1", "SN" + address.replace(":", ""), "1A2B0001");
        return d;
    }

    /** A band with a thermometer, as the device kind 3 (a band model, search tag 04) describes it. */
    public static Device temperatureBand(String name, String address) {
        Device d = new Device(name, address, 1, 0xFFE0, 1, new byte[]{0x04}, 2);
        d.setInfo("IXT-T1", "Ixtetec", "T1-001", "1.0.0", "T1", "SN" + address.replace(":", ""), "1A2B0004");
        return d;
    }

    /** A run-spirit foot pod (device kind 2). */
    public static Device footPod(String name, String address) {
        Device d = new Device(name, address, 2, 0xFFE0, 1, new byte[]{0x02}, 2);
        d.setInfo("IXT-R1", "Ixtetec", "R1-001", "1.0.0", "R1", "SN" + address.replace(":", ""), "1A2B0002");
        return d;
    }

    /** A fitness ring (device kind 4). */
    public static Device ring(String name, String address) {
        Device d = new Device(name, address, 3, 0xFFE0, 1, new byte[]{0x03}, 2);
        d.setInfo("IXT-F1", "Ixtetec", "F1-001", "1.0.0", "F1", "SN" + address.replace(":", ""), "1A2B0003");
        return d;
    }

    public void setInfo(String... values) {
        for (int i = 0; i < values.length; i++) {
            info.put(i + 1, values[i]);
        }
    }

    /** The MAC as the app reads it from the advertisement: its hex digits. */
    public String mac() {
        return address.replace(":", "").toUpperCase();
    }

    // ---- what the device was sent ----

    /** Every frame the app sent, in order, as {command, key, params}. */
    public List<Object[]> sent() {
        return Collections.unmodifiableList(mSent);
    }

    /** The parameters of the last frame of this command and key, or null. */
    public Map<String, Object> last(int command, int key) {
        for (int i = mSent.size() - 1; i >= 0; i--) {
            Object[] f = mSent.get(i);
            if ((int) f[0] == command && (int) f[1] == key) {
                @SuppressWarnings("unchecked")
                Map<String, Object> p = (Map<String, Object>) f[2];
                return p;
            }
        }
        return null;
    }

    /** How many frames of this command and key came. */
    public int count(int command, int key) {
        int n = 0;
        for (Object[] f : mSent) {
            if ((int) f[0] == command && (int) f[1] == key) n++;
        }
        return n;
    }

    /** A setting the device keeps (command 2, by key), or null. */
    public synchronized Map<String, Object> setting(int key) {
        return mSettings.get(String.valueOf(key));
    }

    public boolean connected() {
        return mGatt != null;
    }

    // ---- what the device records until the app syncs ----

    /**
     * Keeps a sport-data frame (command 5: steps 2, sleep 3, heart rate 6, free sport 16, gait 19
     * ...) that the device hands over at the next sync.
     */
    public synchronized void record(int key, Map<String, Object> params) {
        mRecorded.add(new Object[]{key, params});
    }

    /**
     * A run the foot pod recorded (gait, key 0x13): from the given minute of the day, one
     * two-minute item per count of steps, each at an even cadence, stride and landing.
     */
    public void recordGait(int year, int month, int day, int minuteOfDay, int... steps) {
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < steps.length; i++) {
            items.add(map("Offset", i, "Calory", 1000, "Stride", 35, "Type", 1, "Cadence", 90, "Force", 20,
                    "StepTime", 25, "StepAngle", 20, "HandringAngle", 10, "ActiveTime", 24, "Step", steps[i]));
        }
        Map<String, Object> date = date(year, month, day);
        date.put("Reserve", true);
        record(0x13, map("Date", date, "Time", minuteOfDay, "Count", steps.length, "Datas", items));
    }

    /** A date field of the sport frames. */
    public static Map<String, Object> date(int year, int month, int day) {
        Map<String, Object> d = new HashMap<>();
        d.put("Reserve", false);
        d.put("Year", year - 2000);
        d.put("Month", month);
        d.put("Day", day);
        return d;
    }

    /** One 9-axis sample on the sensor characteristic, if the app listens to it. */
    public void sendSensor(int... axes) {
        mLink.execute(() -> {
            if (!mSensorOn || mApp == null) return;
            byte[] v = new byte[18];
            for (int i = 0; i < 9; i++) {
                v[2 * i] = (byte) (axes[i] >> 8);
                v[2 * i + 1] = (byte) axes[i];
            }
            mSensor.setValue(v);
            mApp.onCharacteristicChanged(mGatt, mSensor);
        });
    }

    /** Sends a frame the device starts itself (find the phone, ask for the time ...). */
    public void send(int command, int key, Map<String, Object> params) {
        mLink.execute(() -> frame(command, key, params));
    }

    // ---- the air and the link ----

    boolean advertising() {
        return mGatt == null;
    }

    BluetoothDevice remote() {
        return mUpdater ? mUpdaterRemote : mRemote;
    }

    /** The updater's address: the device's with its first byte one higher. */
    private String updaterAddress() {
        int first = (Integer.parseInt(address.substring(0, 2), 16) + 1) & 0xFF;
        return String.format("%02X", first) + address.substring(2);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The updater's advertisement: update service 0x1530, software id (tag 6) and address (tag 2). */
    private byte[] updaterAdvertisement() {
        byte[] sw = hex(info.getOrDefault(7, "00000000"));
        byte[] mac = hex(updaterAddress().replace(":", ""));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(3);
        out.write(0x03);
        out.write(0x30);
        out.write(0x15);
        out.write(1 + 1 + sw.length + 1 + mac.length);
        out.write(0xFF);
        out.write(6 << 5 | sw.length);
        out.write(sw, 0, sw.length);
        out.write(2 << 5 | mac.length);
        out.write(mac, 0, mac.length);
        return out.toByteArray();
    }

    byte[] advertisement() {
        if (mUpdater) return updaterAdvertisement();
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] mac = new byte[6];
        String hex = mac();
        for (int i = 0; i < 6; i++) {
            mac[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(3);
        out.write(0x03);
        out.write(mServiceUuid & 0xFF);
        out.write(mServiceUuid >> 8);
        out.write(1 + 1 + mSearchTag.length + 1 + mac.length);
        out.write(0xFF);
        out.write(mSearchTagId << 5 | mSearchTag.length);
        out.write(mSearchTag, 0, mSearchTag.length);
        out.write(mMacTagId << 5 | mac.length);
        out.write(mac, 0, mac.length);
        out.write(1 + n.length);
        out.write(0x09);
        out.write(n, 0, n.length);
        return out.toByteArray();
    }

    /** The device's side of a link; what the app sends once it is out of reach is lost, as in the air. */
    private static ExecutorService link() {
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "ble-device");
            t.setDaemon(true);
            return t;
        }, new ThreadPoolExecutor.DiscardPolicy());
    }

    void placeNear(BluetoothAdapter adapter) {
        if (mLink.isShutdown()) mLink = link();
        mRemote = adapter.getRemoteDevice(address);
        shadowOf(mRemote).setName(name);
        shadowOf(mRemote).setGattConnectionInterceptor(this::accept);
        mUpdaterRemote = adapter.getRemoteDevice(updaterAddress());
        shadowOf(mUpdaterRemote).setName(name + " DFU");
        shadowOf(mUpdaterRemote).setGattConnectionInterceptor(this::accept);
    }

    /** The link drops (the app hears it before this returns) and the device goes quiet. */
    void outOfReach() {
        BluetoothGatt gatt = mGatt;
        if (gatt != null) {
            mLink.execute(() -> drop(gatt));
        }
        mLink.shutdown();
        try {
            mLink.awaitTermination(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The app opened a connection (connectGatt): the device accepts it a moment later. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattCharacteristic notify;
        BluetoothGattCharacteristic sensor = null;
        if (gatt.getDevice().equals(mUpdaterRemote)) {
            BluetoothGattService update = new BluetoothGattService(UPDATE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            notify = new BluetoothGattCharacteristic(UPDATE_CODE, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
            notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            update.addCharacteristic(notify);
            update.addCharacteristic(new BluetoothGattCharacteristic(UPDATE_VALUE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadow.addDiscoverableService(update);
        } else {
            BluetoothGattService command = new BluetoothGattService(COMMAND_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            command.addCharacteristic(new BluetoothGattCharacteristic(COMMAND_WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            notify = notifying(COMMAND_NOTIFY);
            command.addCharacteristic(notify);
            BluetoothGattService sensors = new BluetoothGattService(SENSOR_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            sensors.addCharacteristic(new BluetoothGattCharacteristic(FLASH_WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            sensor = notifying(SENSOR_NOTIFY);
            sensors.addCharacteristic(sensor);
            shadow.addDiscoverableService(command);
            shadow.addDiscoverableService(sensors);
        }
        BluetoothGattCharacteristic notifyChar = notify;
        BluetoothGattCharacteristic sensorChar = sensor;
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    mLink.execute(() -> drop(g));
                } else {
                    app.onConnectionStateChange(g, status, newState);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue().clone();
                Thread writer = Thread.currentThread();
                if (c.getUuid().equals(FLASH_WRITE) || c.getUuid().equals(UPDATE_VALUE)) {
                    // The app writes flash and firmware chunks without waiting for their
                    // confirmation; none is sent, so a late one can't end its wait for a command.
                    mLink.execute(() -> {
                        if (c.getUuid().equals(FLASH_WRITE)) takeFlash(value);
                        else takeFirmware(value);
                    });
                    return;
                }
                mLink.execute(() -> {
                    awaitWaiting(writer);
                    app.onCharacteristicWrite(g, c, status);
                    if (c.getUuid().equals(UPDATE_CODE)) takeUpdateCode(value);
                    else takeCommand(value);
                });
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                boolean on = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                Thread writer = Thread.currentThread();
                mLink.execute(() -> {
                    if (d.getCharacteristic().getUuid().equals(SENSOR_NOTIFY)) mSensorOn = on;
                    else mNotifyOn = on;
                    awaitWaiting(writer);
                    app.onDescriptorWrite(g, d, status);
                });
            }
        });
        mLink.execute(() -> {
            synchronized (this) {
                mGatt = gatt;
                mApp = app;
                mNotify = notifyChar;
                mSensor = sensorChar;
                mIn.reset();
                mOut.clear();
            }
            shadow.notifyConnection(address);
        });
    }

    private void drop(BluetoothGatt g) {
        BluetoothGattCallback app = mApp;
        synchronized (this) {
            if (mGatt != g) return;
            mGatt = null;
            mApp = null;
            mNotifyOn = false;
            mSensorOn = false;
            mFlash = null;
        }
        app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    private static BluetoothGattCharacteristic notifying(UUID uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /**
     * A write is confirmed once its writer waits for the confirmation (the app's worker blocks on
     * it right after writing); writes from the main thread, which never blocks, at once.
     */
    private static void awaitWaiting(Thread writer) {
        if (writer == Looper.getMainLooper().getThread()) return;
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            if (writer.getState() == Thread.State.WAITING || writer.getState() == Thread.State.TIMED_WAITING) {
                StackTraceElement[] stack = writer.getStackTrace();
                for (int i = 0; i < Math.min(3, stack.length); i++) {
                    if (stack[i].getClassName().equals("java.lang.Object") && stack[i].getMethodName().startsWith("wait")) {
                        return;
                    }
                }
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // ---- frames ----

    /** Bytes on the command characteristic: frames found after stray bytes and put together. */
    private void takeCommand(byte[] value) {
        mIn.write(value, 0, value.length);
        while (true) {
            byte[] in = mIn.toByteArray();
            int start = 0;
            while (start < in.length && in[start] != (byte) 0xAB) start++;
            if (start > 0) {
                mIn.reset();
                mIn.write(in, start, in.length - start);
                in = mIn.toByteArray();
            }
            if (in.length < 8) return;
            int seq = BlueToothBit.ReadInt16(in, 48);
            if (BlueToothBit.ReadBoolean(in, 11)) {
                consume(8);
                if (BlueToothBit.ReadBoolean(in, 10) && mOut.containsKey(seq)) {
                    notifyCommand(mOut.get(seq));
                }
                continue;
            }
            int size = BlueToothBit.ReadInt16(in, 16);
            if (in.length < 8 + size) return;
            byte[] body = Arrays.copyOfRange(in, 8, 8 + size);
            consume(8 + size);
            if (BlueToothBit.ReadInt16(in, 32) != Crc.td_crc16(0, body, body.length)) {
                notifyCommand(header(seq, true, true, 0, 0));
                continue;
            }
            notifyCommand(header(seq, false, true, 0, 0));
            int command = BlueToothBit.ReadInt8(body, 0);
            int key = body.length > 2 ? BlueToothBit.ReadInt8(body, 16) : -1;
            Map<String, Object> params = BaseProto.Protos.containsKey(command) && key >= 0
                    ? CODEC.read(command, key, body) : new HashMap<>();
            if (command == 4 && key == 9) split(params, "NumLen", "NumText", "NameLen", "NameText");
            if (command == 4 && key == 10) split(params, "TitleLen", "TitleText", "ContentLen", "ContentText");
            mSent.add(new Object[]{command, key, params});
            answer(command, key, params);
        }
    }

    /**
     * Two texts of unstated width, one after the other, with their lengths sent ahead: the codec
     * reads both into the first, the device parts them by the lengths.
     */
    private static void split(Map<String, Object> p, String len1, String text1, String len2, String text2) {
        byte[] both = (byte[]) p.get(text1);
        int a = Math.min((int) p.get(len1), both.length);
        int b = Math.min((int) p.get(len2), both.length - a);
        p.put(text1, Arrays.copyOf(both, a));
        p.put(text2, Arrays.copyOfRange(both, a, a + b));
    }

    private void consume(int n) {
        byte[] in = mIn.toByteArray();
        mIn.reset();
        mIn.write(in, n, in.length - n);
    }

    private static byte[] header(int seq, boolean resend, boolean ack, int size, int crc) {
        byte[] h = new byte[8];
        BlueToothBit.WriteInt8(h, 0, 0xAB);
        BlueToothBit.WriteBoolean(h, 10, resend);
        BlueToothBit.WriteBoolean(h, 11, ack);
        BlueToothBit.WriteInt16(h, 16, size);
        BlueToothBit.WriteInt16(h, 32, crc);
        BlueToothBit.WriteInt16(h, 48, seq);
        return h;
    }

    /** A frame from the device: header and body, kept under its sequence id for a resend. */
    private void frame(int command, int key, Map<String, Object> params) {
        if (mApp == null) return;
        byte[] body = CODEC.write(command, key, params);
        int seq = mSeq++ & 0xFFFF;
        byte[] h = header(seq, false, false, body.length, Crc.td_crc16(0, body, body.length));
        byte[] f = Arrays.copyOf(h, 8 + body.length);
        System.arraycopy(body, 0, f, 8, body.length);
        mOut.put(seq, f);
        notifyCommand(f);
    }

    /** Notifications of at most 20 bytes, as the default ATT MTU carries. */
    private void notifyCommand(byte[] bytes) {
        BluetoothGattCallback app = mApp;
        if (app == null || !mNotifyOn) return;
        for (int i = 0; i < bytes.length; i += 20) {
            mNotify.setValue(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
            app.onCharacteristicChanged(mGatt, mNotify);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String text(Object bytes) {
        byte[] b = (byte[]) bytes;
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    // ---- what the device does with a frame ----

    protected void answer(int command, int key, Map<String, Object> p) {
        switch (command) {
            case 3:
                bind(key, p);
                break;
            case 11:
                if (key == 1) {
                    frame(11, 2, map("power", battery));
                } else if (key == 3) {
                    int id = (int) p.get("id");
                    byte[] v = info.getOrDefault(id, "").getBytes(StandardCharsets.UTF_8);
                    frame(11, 4, map("id", id, "len", v.length, "content", v));
                }
                break;
            case 2:
                setting(key, p);
                break;
            case 7:
                if (key == 2) ringing = true;
                if (key == 3) ringing = false;
                break;
            case 5:
                sport(key, p);
                break;
            case 12:
                flash(key, p);
                break;
            case 1:
                if (key == 1) {
                    frame(1, 2, map("code", battery > 20 ? 0 : 1, "err", 0));
                    // It restarts into its updater; the app lets go of the link.
                    if (battery > 20) mUpdater = true;
                }
                break;
            default:
                break;
        }
    }

    private void bind(int key, Map<String, Object> p) {
        switch (key) {
            case 1: {
                String id = text(p.get("id"));
                int ret = 0;
                if (boundTo != null && !boundTo.equals(id)) {
                    ret = 3;
                } else {
                    boundTo = id;
                }
                frame(3, 2, map("ret", ret));
                break;
            }
            case 3:
                frame(3, 4, map("ret", boundTo != null && boundTo.equals(text(p.get("id"))) ? 0 : 1));
                break;
            case 5:
                boundTo = null;
                break;
            case 8:
                shownCode = new byte[]{1, 2, 3, 4};
                frame(3, 9, map("ret", 0));
                break;
            case 10: {
                byte[] code = (byte[]) p.get("code");
                boolean ok = shownCode != null && code != null && code.length >= 4
                        && Arrays.equals(Arrays.copyOf(code, 4), shownCode);
                if (ok) {
                    boundTo = null;
                    shownCode = null;
                }
                frame(3, 11, map("ret", ok ? 0 : 1));
                break;
            }
            default:
                break;
        }
    }

    private synchronized void setting(int key, Map<String, Object> p) {
        switch (key) {
            case 0x03: {
                Map<String, Object> alarms = mSettings.get(String.valueOf(0x02));
                frame(2, 4, map("alarms", alarms == null ? new ArrayList<>() : alarms.get("alarms")));
                break;
            }
            case 0x29:
                mSettings.clear();
                boundTo = null;
                break;
            case 0x2B: {
                Map<String, Object> m = new HashMap<>();
                for (Map.Entry<Integer, Boolean> e : modules.entrySet()) {
                    m.put(String.valueOf(e.getKey()), e.getValue());
                }
                frame(2, 0x2C, m);
                break;
            }
            default:
                mSettings.put(String.valueOf(key), p);
                break;
        }
    }

    private void sport(int key, Map<String, Object> p) {
        if (key == 0x01) {
            List<Object[]> recorded;
            synchronized (this) {
                recorded = new ArrayList<>(mRecorded);
                mRecorded.clear();
            }
            frame(5, 0x07, new HashMap<>());
            for (Object[] r : recorded) {
                @SuppressWarnings("unchecked")
                Map<String, Object> params = (Map<String, Object>) r[1];
                frame(5, (int) r[0], params);
            }
            frame(5, 0x08, new HashMap<>());
        } else if (key == 0x0D) {
            frame(5, 0x0E, map("State", 1, "HeartRate", 72));
        }
    }

    // ---- watch faces into flash ----

    private void flash(int key, Map<String, Object> p) {
        if (key == 7) {
            // Install: the device asks for the face's data.
            Flash f = new Flash();
            f.devId = (int) p.get("devId");
            f.resVersion = (int) p.get("resVersion");
            f.resId = (int) p.get("resId");
            mFlash = f;
            frame(12, 1, map("devId", f.devId, "resVersion", f.resVersion, "resId", f.resId));
        } else if (key == 2 && mFlash != null) {
            mFlash.id = (int) p.get("id");
            mFlash.size = (int) p.get("size");
            mFlash.crc = (int) p.get("crc");
            mFlash.report = Math.max(1, (int) p.get("reportSize"));
            mFlash.data.reset();
            mFlash.reported = 0;
            frame(12, 3, map("id", mFlash.id, "resId", mFlash.resId));
        } else if (key == 5 && mFlash != null) {
            Flash f = mFlash;
            mFlash = null;
            byte[] data = f.data.toByteArray();
            boolean ok = (int) p.get("state") == 1 && data.length == f.size
                    && Crc.td_crc16(0, data, data.length) == f.crc;
            if (ok) {
                faceId = f.resId;
                faceVersion = f.resVersion;
            }
            frame(12, 8, map("devId", f.devId, "resVersion", f.resVersion, "resId", f.resId, "state", ok ? 2 : 1));
        } else if (key == 9) {
            int devId = (int) Long.parseLong(info.getOrDefault(7, "0"), 16);
            frame(12, 10, map("installed", faceId >= 0 ? 2 : 0, "devId", devId,
                    "resVersion", Math.max(faceVersion, 0), "resId", Math.max(faceId, 0)));
        }
    }

    // ---- the updater ----

    /** A command of the updater: opcode, then its fields (size and CRC for the start). */
    private void takeUpdateCode(byte[] v) {
        int op = v[0] & 0xFF;
        int state = 1;
        switch (op) {
            case 1:
                mFwSize = BlueToothBit.ReadInt32(v, 8);
                mFwCrc = BlueToothBit.ReadInt16(v, 40);
                mFw.reset();
                break;
            case 3:
                return; // the image follows on the value characteristic
            case 4: {
                byte[] fw = mFw.toByteArray();
                state = fw.length == mFwSize && Crc.td_crc16(0, fw, fw.length) == mFwCrc ? 1 : 5;
                break;
            }
            case 5: {
                notifyCommand(new byte[]{0x10, (byte) op, 1});
                String image = new String(mFw.toByteArray(), StandardCharsets.ISO_8859_1);
                int at = image.indexOf("IXT-FW ");
                if (at >= 0) {
                    int end = image.indexOf('\0', at);
                    info.put(4, image.substring(at + 7, end < 0 ? image.length() : end));
                }
                mUpdater = false;
                return;
            }
            default:
                break;
        }
        notifyCommand(new byte[]{0x10, (byte) op, (byte) state});
    }

    /** Image bytes: every 1000 taken (and the end) are confirmed with the count so far. */
    private void takeFirmware(byte[] value) {
        mFw.write(value, 0, value.length);
        int n = mFw.size();
        if (n % 1000 == 0 || n >= mFwSize) {
            notifyCommand(new byte[]{0x11, (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        }
    }

    /** Bytes on the flash characteristic: each full report (and the end) is confirmed by size. */
    private void takeFlash(byte[] value) {
        Flash f = mFlash;
        if (f == null) return;
        f.data.write(value, 0, value.length);
        int size = f.data.size();
        if (size - f.reported >= f.report || size >= f.size) {
            f.reported = size;
            frame(12, 4, map("id", f.id, "size", size));
        }
    }

    @Override
    public String toString() {
        return name + " " + address;
    }
}
