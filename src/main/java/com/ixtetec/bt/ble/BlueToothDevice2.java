/*
 * Speaks a framed, bit-packed request and reply protocol with a BLE device and passes its sensor
 * samples to the listener. After services are found, a worker thread drains packetQueue, sends one
 * queued request at a time in 20-byte writes, and blocks in sendBytes until onWriteResult wakes
 * writeLock. parseStream reassembles command-service notifications into frames. processReceived
 * then either matches each frame as an ack to pendingRequests or CRC-checks it, decodes it and
 * answers it. Bodies are encoded and decoded by walking TreeNode lists from FormatRegistry keyed
 * by command and key. The queues are shared under queueLock, whose notifyAll wakes the worker.
 */
package com.ixtetec.bt.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtetec.bt.interfaces.IBlueToothDevice;
import com.ixtetec.bt.ble.profile.BleUuids;
import com.ixtetec.bt.ble.profile.DeviceInfoData2;
import com.ixtetec.bt.ble.profile.TreeNode;
import com.ixtetec.bt.protocol.FormatRegistry;
import com.ixtetec.bt.util.BitStream;
import com.ixtetec.bt.util.Crc2;
import com.ixtetec.bt.util.Logger;
import com.ixtetec.bt.util.MacFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BlueToothDevice2 implements BleGattManager.GattEventListener, BluetoothStateMonitor.BluetoothStateListener, IBlueToothDevice {
    /**
     * Commands from sendCommand wait here in order; checkTimeouts and processReceived also put
     * requests back here to be resent with their cached bytes and id.
     */
    private ArrayList<Request2> requestQueue;
    /**
     * Sent requests awaiting an ack, keyed by request id. Only sendNextRequest adds entries, and
     * only after finding the map empty, so at most one request is in flight.
     */
    private Map<Integer, Request2> pendingRequests;
    /**
     * Complete frames from parseStream, taken one at a time from the front by processReceived on
     * the worker thread.
     */
    private ArrayList<ReceivedFrame> receivedFrames;
    /**
     * Outgoing ack packets built by enqueueResponse; flushWriteQueue sends them ahead of the next
     * request, and checkTimeouts drops any older than 8 seconds.
     */
    private ArrayList<Packet> packetQueue;
    /**
     * Guards the five queues, currentPriorityRequest and the frame hand-off from parseStream;
     * every producer calls notifyAll on it so an idle worker loop wakes up.
     */
    private final Object queueLock;
    /**
     * Runs the send and receive loop started in onServicesReady; onDisconnected interrupts it and
     * sets this to null.
     */
    private Thread workerThread;
    private IListener listener;
    /**
     * Reassembly state for parseStream: a non-null headerBuffer means a header is being filled, a
     * non-null bodyBuffer means its body is, and the offsets count the bytes copied so far.
     */
    private byte[] headerBuffer;
    private byte[] bodyBuffer;
    private int headerOffset;
    private int bodyOffset;
    /**
     * Source of the 16-bit request ids; reset to 0 on each successful service discovery.
     */
    private int nextRequestId;
    /**
     * flag, level, acc and gry are packed into the single Flag value of the command 5, key 11
     * configuration request; flag also selects which sensor fields are decoded.
     */
    private int flag;
    private int level;
    private int acc;
    private int gry;
    /**
     * sampleCount and sampleStartTime give the sample number and the milliseconds since the first
     * sample passed to On9Six; enqueueDataRequest resets both.
     */
    private int sampleCount;
    private long sampleStartTime;
    /**
     * The priority request that sendNextRequest is blocked on, read by priorityRetryTask to repeat
     * its GATT operation; null when none is in progress.
     */
    private Request2 currentPriorityRequest;
    /**
     * Set by Connect and cleared by Disconnect; decides whether onStateChanged reconnects and
     * whether onDisconnected keeps the Bluetooth state listener.
     */
    public boolean autoReconnect;
    /**
     * Both services are resolved in onServicesReady, and onCharacteristicReceived routes
     * notifications by comparing a characteristic's service with them by identity.
     */
    private BluetoothGattService commandService;
    private BluetoothGattService sensorService;
    /**
     * Request and ack bytes are written here. notifyCharacteristic and sensorCharacteristic are
     * the two whose notifications priority requests switch; any other characteristic in a priority
     * request is read instead.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic sensorCharacteristic;
    private Runnable heartbeatTask;
    private Runnable priorityRetryTask;
    private Runnable writeTimeoutTask;
    /**
     * Sensor field formats chosen by the flag bits, in bit order; guarded by its own monitor
     * because SetFlag rebuilds it while onSensorData decodes with it.
     */
    private final ArrayList<TreeNode> enabledSensorFields;
    /**
     * When set, the connection is used once to fetch a block of data: onServicesReady asks for it
     * instead of starting the sensors, and flushWriteQueue hands it over and disconnects.
     */
    private DataCallback dataCallback;
    public DeviceInfoData2 deviceInfo;
    public ScanResult scanResult;
    private BleGattManager gattManager;
    /**
     * Priority requests that switch notifications; always taken before requestQueue, and both
     * enqueue methods insert at the front.
     */
    private ArrayList<Request2> priorityQueue;
    /**
     * Main-looper handler that runs the heartbeat, the priority retry and the write timeout, so
     * none of those tasks run on the worker thread.
     */
    private Handler handler;
    /**
     * Status from the last onWriteResult, read by the worker after it wakes from writeLock; 0
     * counts as success.
     */
    private int writeResult;
    // Set by onWriteResult, so a result that comes before sendBytes waits is not lost.
    private boolean writeDone;
    /**
     * The worker waits on this monitor for each chunk write or priority operation; onWriteResult
     * and clearQueues notify it.
     */
    private final Object writeLock;

    /**
     * An outgoing frame for packetQueue. The only packets built in this class are header-only
     * acks; command, key and fields keep the decoded request each one answers, so flushWriteQueue
     * can act once the ack is sent.
     */
    private class Packet {
        byte[] data;  // 待发送的数据
        long time;    // 入队时间戳
        int retries;  // 重试次数
        boolean complete;
        int command;  // 命令码
        int key;      // 子命令码
        boolean isReply;
        Map<String, Object> fields;

        Packet() {
            data = null;
            time = 0;
            retries = 0;
            complete = false;
            command = -1;
            key = -1;
            isReply = false;
            fields = null;
        }
    }

    /**
     * Stores callback before connecting so that onServicesReady sees it and requests command 11,
     * key 3 with id 8 instead of configuring the sensors.
     */
    public void connectWithCallback(Context context, DataCallback callback) {
        dataCallback = callback;
        this.Connect(context);
    }

    /**
     * Only sets up state and the GATT manager; nothing connects until Connect, which needs
     * scanResult.device filled in first.
     */
    public BlueToothDevice2(Context context) {
        listener = null;
        requestQueue = new ArrayList<>();
        priorityQueue = new ArrayList<>();
        pendingRequests = new HashMap<>();
        receivedFrames = new ArrayList<>();
        packetQueue = new ArrayList<>();
        queueLock = new Object();
        workerThread = null;
        headerBuffer = null;
        bodyBuffer = null;
        headerOffset = 0;
        bodyOffset = 0;
        nextRequestId = 0;
        autoReconnect = false;
        flag = 0;
        level = 0;
        acc = 0;
        gry = 0;
        sampleCount = 0;
        sampleStartTime = 0L;
        currentPriorityRequest = null;
        handler = new Handler(Looper.getMainLooper());
        // Every 10 seconds it resends the configuration. It is first scheduled once the first
        // configuration is acked, and any non-zero result disconnects instead of rescheduling.
        heartbeatTask = new Runnable() {
            @Override
            public void run() {
                Command command = new Command();
                command.command = 5;
                command.key = 11;
                command.fields = new HashMap<>();
                // Same packing as the configuration in onServicesReady, recomputed from the
                // current fields so setter changes reach the next heartbeat.
                int low = (BlueToothDevice2.this.acc << 9 | BlueToothDevice2.this.flag) & 0x7ff;
                int value = ((BlueToothDevice2.this.gry << 11 | low) & 0x1fff | BlueToothDevice2.this.level << 13) & 0xffff;
                command.fields.put("Flag", value);
                BlueToothDevice2.this.sendCommand(command, new ResultCallback() {
                    @Override
                    public void onResult(int result) {
                        if (result == 0)
                            BlueToothDevice2.this.handler.postDelayed(BlueToothDevice2.this.heartbeatTask, 10000L);
                        else
                            BlueToothDevice2.this.Disconnect();

                    }
                });
            }
        };
        // While sendNextRequest waits on writeLock for a priority operation, this repeats the read
        // or notification change every second. The eleventh run that finds it still posted gives
        // up, reports a write failure and disconnects, about 11 seconds after the first try.
        priorityRetryTask = new Runnable() {
            // attempts lives on this runnable and restarts when the current priority request
            // changes, so it counts runs per priority request.
            public int attempts = 0;
            private Request2 lastRequest = null;

            @Override
            public void run() {
                synchronized (BlueToothDevice2.this.queueLock) {
                    Request2 current = BlueToothDevice2.this.currentPriorityRequest;
                    if (current == null)
                        return;
                    if (current != this.lastRequest) {
                        this.lastRequest = current;
                        this.attempts = 0;
                    }

                    // Mirrors the choice in sendNextRequest, so a repeat issues exactly the
                    // operation that was first tried.
                    if (current.isPriority && current.characteristic != null) {
                        if (current.characteristic != BlueToothDevice2.this.sensorCharacteristic && current.characteristic != BlueToothDevice2.this.notifyCharacteristic) {
                            BlueToothDevice2.this.gattManager.readCharacteristic(current.characteristic);
                        } else {
                            BlueToothDevice2.this.gattManager.setNotification(current.characteristic, current.initFlag);
                        }
                    }
                }

                ++this.attempts;
                if (this.attempts <= 10)
                    BlueToothDevice2.this.handler.postDelayed(BlueToothDevice2.this.priorityRetryTask, 1000L);
                else {
                    if (BlueToothDevice2.this.dataCallback == null && BlueToothDevice2.this.listener != null)
                        BlueToothDevice2.this.listener.OnWriteFail();

                    BlueToothDevice2.this.Disconnect();
                }

            }
        };
        // Posted by sendBytes for each chunk and removed once the write result arrives; if 10
        // seconds pass first, the write counts as failed and the link is dropped.
        writeTimeoutTask = new Runnable() {
            @Override
            public void run() {
                synchronized (BlueToothDevice2.this.queueLock) {
                    if (BlueToothDevice2.this.dataCallback == null && BlueToothDevice2.this.listener != null)
                        BlueToothDevice2.this.listener.OnWriteFail();

                    BlueToothDevice2.this.Disconnect();
                }
            }
        };
        writeLock = new Object();
        enabledSensorFields = new ArrayList<>();
        dataCallback = null;
        deviceInfo = null;
        scanResult = null;
        // Passes this object as the GATT event listener, so connection, service, write and
        // notification events come back to the methods below.
        gattManager = new BleGattManager(this, context);
        scanResult = new ScanResult();
    }

    /**
     * Looks up the field list for command, then for key; an unknown pair leaves fields empty and
     * returns offset unchanged.
     */
    private int decodeBody(int command, int key, byte[] body, int offset, Map<String, Object> fields) {
        Map<Integer, ArrayList<TreeNode>> keyFormats = FormatRegistry.formats.get(command);
        if (keyFormats == null)
            return offset;
        else {
            ArrayList<TreeNode> nodes = keyFormats.get(key);
            return nodes == null ? offset : decodeFields(body, offset, fields, nodes);
        }
    }

    // 字段类型对应的位长度
    private int fieldBitLength(int type, ArrayList<TreeNode> children) {
        // Bit width per field type code, used to check that a field fits before it is read or
        // written. Codes 0 to 19 are unsigned integers of code plus one bits, so code 15 is 16
        // bits wide.
        switch(type) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 10;
            case 10:
                return 11;
            case 11:
                return 12;
            case 12:
                return 13;
            case 13:
                return 14;
            case 14:
                return 15;
            case 15:
                return 16;
            case 16:
                return 17;
            case 17:
                return 18;
            case 18:
                return 19;
            case 19:
                return 20;
            // Code 31 is a 32-bit integer, 40 and 41 are 7 and 8 raw bits, and 50 is a 32-byte
            // block.
            case 31:
                return 32;
            case 40:
                return 7;
            case 41:
                return 8;
            case 50:
                return 256;
            // A nested group is as wide as its children together: a group with a 3-bit child and a
            // 16-bit child needs 19 bits.
            case 99999: {
                int total = 0;

                for (TreeNode child : children)
                    total += fieldBitLength(child.level, child.children);

                return total;
            }
            // Any other code, including the variable-length code 100, reports 0 bits, so the fit
            // check always passes for it and the field code itself decides how much to use.
            default:
                return 0;
        }
    }

    /**
     * Writes the key and the field data for command, with the 9-bit byte length of the field data
     * just before it. Called with offset 16, the key takes bits 16-23, the length goes at bit 31
     * and the fields start at bit 40.
     */
    private int encodeCommand(Command command, byte[] body, int offset) {
        int lengthOffset = BitStream.writeUInt8(body, offset, command.key) + 7;
        int start = lengthOffset + 9;
        // The command and key must be registered in FormatRegistry; a missing entry makes this
        // line or encodeFields throw.
        ArrayList<TreeNode> nodes = FormatRegistry.formats.get(command.command).get(command.key);
        int end = encodeFields(command.fields, nodes, body, start);
        // The length counts whole bytes of field data: fields that take 19 bits give ceil(19 / 8)
        // = 3.
        BitStream.writeUInt9(body, lengthOffset, (int) Math.ceil((end - start) / 8.0F));
        return end;
    }

    /**
     * Writes one value at a bit offset and returns the next free bit. A field that would run past
     * the end of buffer is skipped and the offset stays put. The value must be a Boolean for code
     * 0, an Integer for integer codes and a byte array for raw codes, or the cast throws.
     */
    private int encodeField(Object value, TreeNode node, byte[] buffer, int offset) {
        if (fieldBitLength(node.level, node.children) + offset > buffer.length * 8)
            return offset;
        else {
            switch(node.level) {
                case 0:
                    offset = BitStream.writeBit(buffer, offset, ((Boolean) value).booleanValue());
                    return offset;
                case 1:
                    offset = BitStream.writeUInt2(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 2:
                    offset = BitStream.writeUInt3(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 3:
                    offset = BitStream.writeUInt4(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 4:
                    offset = BitStream.writeUInt5(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 5:
                    offset = BitStream.writeUInt6(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 6:
                    offset = BitStream.writeUInt7(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 7:
                    offset = BitStream.writeUInt8(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 8:
                    offset = BitStream.writeUInt9(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 9:
                    offset = BitStream.writeUInt10(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 10:
                    offset = BitStream.writeUInt11(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 11:
                    offset = BitStream.writeUInt12(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 12:
                    offset = BitStream.writeUInt13(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 13:
                    offset = BitStream.writeUInt14(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 14:
                    offset = BitStream.writeUInt15(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 15:
                    offset = BitStream.writeUInt16(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 16:
                    offset = BitStream.writeUInt17(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 17:
                    offset = BitStream.writeUInt18(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 18:
                    offset = BitStream.writeUInt19(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 19:
                    offset = BitStream.writeUInt20(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 31:
                    offset = BitStream.writeUInt32(buffer, offset, ((Integer) value).intValue());
                    return offset;
                case 40:
                    offset = BitStream.copyBits(buffer, offset, (byte[]) value);
                    return offset;
                case 41:
                    offset = BitStream.copyBits(buffer, offset, (byte[]) value, 8);
                    return offset;
                case 50:
                    offset = BitStream.writeBytes32(buffer, offset, (byte[]) value);
                    return offset;
                case 100: {
                    byte[] bytes = (byte[]) value;
                    // Example: with a 504-byte buffer and offset 4000, 500 bytes are used, so a
                    // 10-byte value is cut to its first 4 bytes.
                    double valueLength = bytes.length;
                    double bufferLength = buffer.length;
                    double usedBytes = offset / 8.0F;
                    // 超出剩余空间时截断
                    offset = BitStream.writeBytes(buffer, offset, bytes,
                            valueLength > bufferLength - Math.ceil(usedBytes) ? (int) (buffer.length - Math.ceil(usedBytes)) : bytes.length);
                    return offset;
                }
                // A nested group's value is itself a name-to-value map, encoded with the node's
                // children.
                case 99999:
                    offset = encodeFields((Map<String, Object>) value, node.children, buffer, offset);
                    return offset;
                default:
                    return offset;
            }
        }
    }

    /**
     * Writes each node's value from fields in node order and returns the next free bit. A node
     * marked checked is a list: its value must be an ArrayList, and its items are written one
     * after another. Encoding stops as soon as the offset reaches the end of the buffer.
     */
    private int encodeFields(Map<String, Object> fields, ArrayList<TreeNode> nodes, byte[] buffer, int offset) {
        for (TreeNode node : nodes) {
            if (node.checked) {
                for (Object item : (ArrayList) fields.get(node.name)) {
                    offset = encodeField(item, node, buffer, offset);
                    if (offset >= buffer.length * 8)
                        return offset;
                }
                continue;
            }

            offset = encodeField(fields.get(node.name), node, buffer, offset);
            if (offset >= buffer.length * 8)
                break;
        }
        return offset;
    }

    /**
     * Reads one list item of node's type at offset, appends it to items and returns the next bit.
     * An unchanged offset means the item did not fit, and decodeFields ends the list there.
     */
    private int decodeListItem(byte[] bytes, int offset, ArrayList<Object> items, TreeNode node) {
        if (fieldBitLength(node.level, node.children) + offset > bytes.length * 8)
            return offset;
        else {
            switch(node.level) {
                case 0:
                    items.add(Boolean.valueOf(BitStream.readBit(bytes, offset)));
                    ++offset;
                    return offset;
                case 1:
                    items.add(Integer.valueOf(BitStream.readUInt2(bytes, offset)));
                    offset += 2;
                    return offset;
                case 2:
                    items.add(Integer.valueOf(BitStream.readUInt3(bytes, offset)));
                    offset += 3;
                    return offset;
                case 3:
                    items.add(Integer.valueOf(BitStream.readUInt4(bytes, offset)));
                    offset += 4;
                    return offset;
                case 4:
                    items.add(Integer.valueOf(BitStream.readUInt5(bytes, offset)));
                    offset += 5;
                    return offset;
                case 5:
                    items.add(Integer.valueOf(BitStream.readUInt6(bytes, offset)));
                    offset += 6;
                    return offset;
                case 6:
                    items.add(BitStream.readUInt7(bytes, offset));
                    offset += 7;
                    return offset;
                case 7:
                    items.add(BitStream.readUInt8(bytes, offset));
                    offset += 8;
                    return offset;
                case 8:
                    items.add(Integer.valueOf(BitStream.readUInt9(bytes, offset)));
                    offset += 9;
                    return offset;
                case 9:
                    items.add(Integer.valueOf(BitStream.readUInt10(bytes, offset)));
                    offset += 10;
                    return offset;
                case 10:
                    items.add(Integer.valueOf(BitStream.readUInt11(bytes, offset)));
                    offset += 11;
                    return offset;
                case 11:
                    items.add(Integer.valueOf(BitStream.readUInt12(bytes, offset)));
                    offset += 12;
                    return offset;
                case 12:
                    items.add(Integer.valueOf(BitStream.readUInt13(bytes, offset)));
                    offset += 13;
                    return offset;
                case 13:
                    items.add(Integer.valueOf(BitStream.readUInt14(bytes, offset)));
                    offset += 14;
                    return offset;
                case 14:
                    items.add(Integer.valueOf(BitStream.readUInt15(bytes, offset)));
                    offset += 15;
                    return offset;
                case 15:
                    items.add(Integer.valueOf(BitStream.readUInt16(bytes, offset)));
                    offset += 16;
                    return offset;
                case 16:
                    items.add(Integer.valueOf(BitStream.readUInt17(bytes, offset)));
                    offset += 17;
                    return offset;
                case 17:
                    items.add(Integer.valueOf(BitStream.readUInt18(bytes, offset)));
                    offset += 18;
                    return offset;
                case 18:
                    items.add(Integer.valueOf(BitStream.readUInt19(bytes, offset)));
                    offset += 19;
                    return offset;
                case 19:
                    items.add(Integer.valueOf(BitStream.readUInt20(bytes, offset)));
                    offset += 20;
                    return offset;
                case 31:
                    items.add(Integer.valueOf(BitStream.readUInt32(bytes, offset)));
                    offset += 32;
                    return offset;
                case 40:
                    items.add(BitStream.extractBits7(bytes, offset));
                    offset += 7;
                    return offset;
                case 41:
                    items.add(BitStream.extractBits(bytes, offset, 8));
                    offset += 8;
                    return offset;
                case 50:
                    items.add(BitStream.extractBytes32(bytes, offset));
                    offset += 256;
                    return offset;
                // Takes every whole byte left after offset, rounded up: for a 10-byte array at
                // offset 42, remaining is 10 - ceil(42 / 8) = 4, so 4 bytes are taken and offset
                // moves to 74.
                case 100: {
                    int remaining = bytes.length - (int) Math.ceil(offset / 8.0F);
                    items.add(BitStream.extractBytes(bytes, offset, remaining));
                    offset += remaining * 8;
                    return offset;
                }
                case 99999: {
                    HashMap<String, Object> nested = new HashMap<>();
                    offset = decodeFields(bytes, offset, nested, node.children);
                    items.add(nested);
                    return offset;
                }
                default:
                    return offset;
            }
        }
    }

    /**
     * Reads one field of node's type at offset into fields under node.name and returns the next
     * bit. A field that does not fit is left out of fields and the offset stays put.
     */
    private int decodeField(byte[] bytes, int offset, Map<String, Object> fields, TreeNode node) {
        if (fieldBitLength(node.level, node.children) + offset > bytes.length * 8)
            return offset;
        else {
            switch(node.level) {
                case 0:
                    fields.put(node.name, BitStream.readBit(bytes, offset));
                    ++offset;
                    return offset;
                case 1:
                    fields.put(node.name, BitStream.readUInt2(bytes, offset));
                    offset += 2;
                    return offset;
                case 2:
                    fields.put(node.name, BitStream.readUInt3(bytes, offset));
                    offset += 3;
                    return offset;
                case 3:
                    fields.put(node.name, BitStream.readUInt4(bytes, offset));
                    offset += 4;
                    return offset;
                case 4:
                    fields.put(node.name, BitStream.readUInt5(bytes, offset));
                    offset += 5;
                    return offset;
                case 5:
                    fields.put(node.name, BitStream.readUInt6(bytes, offset));
                    offset += 6;
                    return offset;
                case 6:
                    fields.put(node.name, BitStream.readUInt7(bytes, offset));
                    offset += 7;
                    return offset;
                case 7:
                    fields.put(node.name, BitStream.readUInt8(bytes, offset));
                    offset += 8;
                    return offset;
                case 8:
                    fields.put(node.name, BitStream.readUInt9(bytes, offset));
                    offset += 9;
                    return offset;
                case 9:
                    fields.put(node.name, BitStream.readUInt10(bytes, offset));
                    offset += 10;
                    return offset;
                case 10:
                    fields.put(node.name, BitStream.readUInt11(bytes, offset));
                    offset += 11;
                    return offset;
                case 11:
                    fields.put(node.name, BitStream.readUInt12(bytes, offset));
                    offset += 12;
                    return offset;
                case 12:
                    fields.put(node.name, BitStream.readUInt13(bytes, offset));
                    offset += 13;
                    return offset;
                case 13:
                    fields.put(node.name, BitStream.readUInt14(bytes, offset));
                    offset += 14;
                    return offset;
                case 14:
                    fields.put(node.name, BitStream.readUInt15(bytes, offset));
                    offset += 15;
                    return offset;
                case 15:
                    fields.put(node.name, BitStream.readUInt16(bytes, offset));
                    offset += 16;
                    return offset;
                case 16:
                    fields.put(node.name, BitStream.readUInt17(bytes, offset));
                    offset += 17;
                    return offset;
                case 17:
                    fields.put(node.name, BitStream.readUInt18(bytes, offset));
                    offset += 18;
                    return offset;
                case 18:
                    fields.put(node.name, BitStream.readUInt19(bytes, offset));
                    offset += 19;
                    return offset;
                case 19:
                    fields.put(node.name, BitStream.readUInt20(bytes, offset));
                    offset += 20;
                    return offset;
                case 31:
                    fields.put(node.name, BitStream.readUInt32(bytes, offset));
                    offset += 32;
                    return offset;
                case 40:
                    fields.put(node.name, BitStream.extractBits7(bytes, offset));
                    offset += 7;
                    return offset;
                case 41:
                    fields.put(node.name, BitStream.extractBits(bytes, offset, 8));
                    offset += 8;
                    return offset;
                case 50:
                    fields.put(node.name, BitStream.extractBytes32(bytes, offset));
                    offset += 256;
                    return offset;
                case 100: {
                    int remaining = bytes.length - (int) Math.ceil(offset / 8.0F);
                    fields.put(node.name, BitStream.extractBytes(bytes, offset, remaining));
                    offset += remaining * 8;
                    return offset;
                }
                // A nested group decodes into its own map, so callers reach a child through the
                // group's map rather than the top level.
                case 99999: {
                    HashMap<String, Object> nested = new HashMap<>();
                    offset = decodeFields(bytes, offset, nested, node.children);
                    fields.put(node.name, nested);
                    return offset;
                }
                default:
                    return offset;
            }
        }
    }

    /**
     * Decodes nodes in order from offset and returns the bit after the last field read. Fields
     * that no longer fit are skipped, so a short body yields a map without its trailing names
     * rather than an error.
     */
    private int decodeFields(byte[] bytes, int offset, Map<String, Object> fields, ArrayList<TreeNode> nodes) {
        for(int index = 0; index < nodes.size(); ++index) {
            TreeNode node = nodes.get(index);
            // A checked node repeats until the data runs out or an item no longer fits. Example:
            // 8-bit items with 12 bits left give one item and stop with 4 bits unread; nodes after
            // a list only get what the list leaves.
            if (node.checked) {
                ArrayList<Object> items = new ArrayList<>();

                while(bytes.length * 8 > offset) {
                    int next = this.decodeListItem(bytes, offset, items, node);
                    if (next == offset) {
                        break;
                    }
                    offset = next;
                }

                fields.put(node.name, items);
            } else {
                offset = decodeField(bytes, offset, fields, node);
            }
        }

        return offset;
    }

    /**
     * Queues an 8-byte header-only frame that echoes requestId, with the length and CRC fields
     * left at 0. isReply false sets bit 10, the bit processReceived reads as a resend request; it
     * is used when a body's CRC does not match.
     */
    private void enqueueResponse(final int requestId, final boolean isReply,
                                 final int command, final int key,
                                 final Map<String, Object> fields) {
        // 只含包头的应答帧, 第11位置位表示无包体
        byte[] header = new byte[8];
        // Header bits: 0-7 hold the start byte 0xAB, bit 10 asks for a resend, bit 11 marks a
        // header-only frame, 16-31 hold the body length, 32-47 the CRC and 48-63 the request id.
        int offset = BitStream.writeUInt8(header, 0, 171) + 2;
        offset = BitStream.writeBit(header, offset, !isReply);
        offset = BitStream.writeBit(header, offset, true);
        offset = BitStream.writeUInt4(header, offset, 0) + 16;
        offset = BitStream.writeUInt16(header, offset, 0);
        BitStream.writeUInt16(header, offset, requestId);
        // command, key and fields travel with the ack so flushWriteQueue can hand over a fetched
        // block after the ack is written.
        Packet packet = new Packet();
        packet.isReply = isReply;
        packet.data = header;
        packet.complete = true;
        packet.time = System.currentTimeMillis();
        packet.retries = 0;
        packet.command = command;
        packet.key = key;
        packet.fields = fields;
        synchronized(queueLock) {
            packetQueue.add(packet);
            queueLock.notifyAll();
        }

    }

    /**
     * Builds and caches request.data as an 8-byte header followed by the encoded body. A request
     * that already has data keeps it, so a resend repeats the same bytes and request id.
     */
    private void buildRequestData(Request2 request) {
        if (request.data != null) {
            return;
        }
        // The body buffer is 504 bytes, the largest body parseStream accepts; fields that would go
        // past it are dropped by the fit checks in encodeField.
        byte[] header = new byte[8];
        byte[] body = new byte[504];
        int offset = BitStream.writeUInt8(header, 0, 171) + 2;
        offset = BitStream.writeBit(header, offset, false);
        offset = BitStream.writeBit(header, offset, false);
        // Length and CRC are first written as 0 and filled in after the body is encoded, since
        // both depend on the encoded body.
        int lengthOffset = BitStream.writeUInt4(header, offset, 0);
        int crcOffset = lengthOffset + 16;
        offset = BitStream.writeUInt16(header, crcOffset, 0);
        BitStream.writeUInt16(header, offset, request.requestId);
        // The body starts with the command byte and a 4-bit field of 0, then 4 unused bits, so
        // encodeCommand begins at bit 16.
        int bodyStart = BitStream.writeUInt8(body, 0, request.command.command);
        bodyStart = BitStream.writeUInt4(body, bodyStart, 0) + 4;
        int bodyEnd = encodeCommand(request.command, body, bodyStart);
        // Body length in whole bytes counted from bit 0. Example: fields ending at bit 56 give a
        // 7-byte body and a 15-byte frame, which goes out in a single write.
        int bodyLength = (int) Math.ceil((bodyEnd - 0) / 8.0F);
        BitStream.writeUInt16(header, lengthOffset, bodyLength);
        // The CRC covers just the body's bodyLength bytes, the same span processReceived checks on
        // incoming frames.
        BitStream.writeUInt16(header, crcOffset, Crc2.calculate(0, body, bodyLength));

        request.data = new byte[bodyLength + 8];
        System.arraycopy(header, 0, request.data, 0, 8);
        System.arraycopy(body, 0, request.data, 8, bodyLength);
    }

    /**
     * Runs on disconnect. Every pending or queued command gets result 2, priority requests and
     * outgoing packets are dropped without a callback, and both monitors are notified so a waiting
     * worker wakes up.
     */
    private void clearQueues() {
        synchronized(queueLock) {
            Iterator<Map.Entry<Integer, Request2>> pendingIterator = pendingRequests.entrySet().iterator();

            while(pendingIterator.hasNext()) {
                Map.Entry<Integer, Request2> entry = pendingIterator.next();
                // Callbacks run while queueLock is held; Java monitors are reentrant, so a
                // callback that calls sendCommand on this thread does not block.
                if (entry.getValue().callback != null) {
                    entry.getValue().callback.onResult(2);
                }

                pendingIterator.remove();
            }

            Iterator<Request2> requestIterator = requestQueue.iterator();

            while(requestIterator.hasNext()) {
                Request2 request = requestIterator.next();
                if (request.callback != null) {
                    request.callback.onResult(2);
                }

                requestIterator.remove();
            }

            pendingRequests.clear();
            packetQueue.clear();
            priorityQueue.clear();
            queueLock.notifyAll();
        }

        // Wakes a worker blocked in sendBytes or in a priority wait; it then reads whatever
        // writeResult holds.
        synchronized(writeLock) {
            writeLock.notifyAll();
        }

    }

    /**
     * Puts a request to switch notifications on notifyCharacteristic at the head of priorityQueue,
     * so it runs before any queued command.
     */
    private void enqueueInitRequest(boolean enable) {
        synchronized(queueLock) {
            Request2 request = new Request2();
            request.isPriority = true;
            request.initFlag = enable;
            request.characteristic = notifyCharacteristic;
            priorityQueue.add(0, request);
            queueLock.notifyAll();
        }
    }

    /**
     * Reassembles frames from notification chunks of any size. Each call first finishes a body in
     * progress, then a header in progress, and otherwise scans for the 0xAB start byte, dropping
     * any bytes before it. Leftover bytes go through a recursive call, so one chunk may complete
     * several frames.
     */
    private void parseStream(byte[] data) {
        int count;
        byte[] rest;
        int bodyLength;
        // A header with body length 0 leaves an empty bodyBuffer; the next call completes it here
        // with count 0 and passes all of its own bytes on.
        if (bodyBuffer != null) {
            // Copies only what the body still lacks; any extra bytes belong to the next frame.
            if (bodyBuffer.length - bodyOffset > data.length) {
                count = data.length;
            } else count = bodyBuffer.length - bodyOffset;

            System.arraycopy(data, 0, bodyBuffer, bodyOffset, count);
            bodyOffset += count;
            // A frame goes to the worker only once its body is full, and the reassembly state is
            // reset under the lock in the same step.
            if (bodyOffset == bodyBuffer.length) {
                synchronized(queueLock) {
                    ReceivedFrame frame = new ReceivedFrame();
                    frame.headerBytes = headerBuffer;
                    frame.bodyBytes = bodyBuffer;
                    receivedFrames.add(frame);
                    bodyBuffer = null;
                    bodyOffset = 0;
                    headerBuffer = null;
                    headerOffset = 0;
                    queueLock.notifyAll();
                }
            }

            // When the chunk ended inside this body, no bytes are left for a next frame.
            if (count >= data.length) return;

            rest = new byte[data.length - count];
            System.arraycopy(data, count, rest, 0, rest.length);
            data = rest;
        }

        if (headerBuffer != null) {
            if (headerBuffer.length - headerOffset > data.length) {
                count = data.length;
            } else {
                count = headerBuffer.length - headerOffset;
            }

            System.arraycopy(data, 0, headerBuffer, headerOffset, count);
            headerOffset += count;
            if (headerOffset == headerBuffer.length) {
                // Bit 11 set means the frame has no body, so it is queued at once with a null
                // bodyBytes.
                if (BitStream.readBit(headerBuffer, 11)) {
                    synchronized(queueLock) {
                        ReceivedFrame frame = new ReceivedFrame();
                        frame.headerBytes = headerBuffer;
                        frame.bodyBytes = bodyBuffer;
                        receivedFrames.add(frame);
                        bodyBuffer = null;
                        bodyOffset = 0;
                        headerBuffer = null;
                        headerOffset = 0;
                        queueLock.notifyAll();
                    }
                } else {
                    // The body length comes from bits 16-31 of the header. Above 504 bytes, the
                    // frame is discarded along with the rest of this chunk, and the next call
                    // starts scanning afresh.
                    bodyLength = BitStream.readUInt16(headerBuffer, 16);
                    if (bodyLength > 504) {
                        bodyBuffer = null;
                        bodyOffset = 0;
                        headerBuffer = null;
                        headerOffset = 0;
                        return;
                    }

                    bodyBuffer = new byte[bodyLength];
                    bodyOffset = 0;
                }
            }

            // Bytes after the header start the body and reach the body branch through the
            // recursive call.
            if (count < data.length) {
                rest = new byte[data.length - count];
                System.arraycopy(data, count, rest, 0, rest.length);
                parseStream(rest);
            }

            return;
        }

        // 查找帧起始字节 0xAB
        for(int index = 0; index < data.length; ++index) {
            // 171 does not fit in a signed Java byte, so it is converted with BitStream.toByte
            // before comparing.
            if (data[index] == BitStream.toByte(171)) {
                headerBuffer = new byte[8];
                count = 8;
                // Example: a 5-byte chunk with 0xAB at index 1 copies 4 header bytes; the other 4
                // come through the header branch on the next call.
                if (data.length - index <= 8) {
                    count = data.length - index;
                }

                System.arraycopy(data, index, headerBuffer, 0, count);
                headerOffset += count;
                if (headerOffset == headerBuffer.length) {
                    if (BitStream.readBit(headerBuffer, 11)) {
                        synchronized(queueLock) {
                            ReceivedFrame frame = new ReceivedFrame();
                            frame.headerBytes = headerBuffer;
                            frame.bodyBytes = bodyBuffer;
                            receivedFrames.add(frame);
                            bodyBuffer = null;
                            bodyOffset = 0;
                            headerBuffer = null;
                            headerOffset = 0;
                            queueLock.notifyAll();
                        }
                    } else {
                        bodyLength = BitStream.readUInt16(headerBuffer, 16);
                        if (bodyLength > 504) {
                            bodyBuffer = null;
                            bodyOffset = 0;
                            headerBuffer = null;
                            headerOffset = 0;
                            return;
                        }

                        bodyBuffer = new byte[bodyLength];
                        bodyOffset = 0;
                    }
                }

                // consumed counts the skipped bytes as well as the header bytes taken, so only the
                // bytes after them are parsed again.
                int consumed = index + count;
                if (consumed < data.length) {
                    rest = new byte[data.length - consumed];
                    System.arraycopy(data, consumed, rest, 0, rest.length);
                    parseStream(rest);
                }

                return;
            }
        }
    }

    /**
     * Handles the oldest received frame and, after a decoded request, calls itself for the next
     * one. The ack, no-body and bad-CRC paths return instead and leave later frames to the next
     * pass of the worker loop.
     */
    private void processReceived() {
        ReceivedFrame frame;
        synchronized(queueLock) {
            if (receivedFrames.isEmpty()) {
                return;
            }

            frame = receivedFrames.remove(0);
        }

        String hex = "";
        byte[] headerBytes = frame.headerBytes;
        int headerLength = headerBytes.length;
        for(int index = 0; index < headerLength; ++index) {
            hex = hex + String.format("%02X", Byte.valueOf(headerBytes[index]));
        }

        if (frame.bodyBytes != null) {
            byte[] bodyBytes = frame.bodyBytes;
            int bodyLength = bodyBytes.length;
            for(int index = 0; index < bodyLength; ++index) {
                hex = hex + String.format("%02X", Byte.valueOf(bodyBytes[index]));
            }
        }

        Logger.debug("BlueToothDevice", "Receive: " + hex);
        // retry is bit 10 and ack is bit 11, the same bits that enqueueResponse and
        // buildRequestData write.
        boolean retry = BitStream.readBit(frame.headerBytes, 10);
        boolean ack = BitStream.readBit(frame.headerBytes, 11);
        BitStream.readUInt16(frame.headerBytes, 16);
        int crc = BitStream.readUInt16(frame.headerBytes, 32);
        int requestId = BitStream.readUInt16(frame.headerBytes, 48);
        if (ack) {
            Logger.debug("BlueToothDevice", "Receive: =========================");
            Request2 request;
            synchronized(queueLock) {
                // Any ack takes the request out of pendingRequests, which lets sendNextRequest
                // send the next one. An ack whose id is no longer pending, for example after
                // checkTimeouts gave up on it, changes nothing.
                request = pendingRequests.remove(requestId);
            }

            // A resend request puts the request back on requestQueue with its cached bytes and id.
            // After more than 3 resends it is dropped, and a callback gets 2.
            if (retry && request != null) {
                ++request.retryCount;
                if (request.retryCount > 3) {
                    if (request.callback != null)
                        request.callback.onResult(2);
                } else {
                    synchronized(queueLock) {
                        request.sentTime = System.currentTimeMillis();
                        requestQueue.add(request);
                    }
                }
            } else if (request != null && request.callback != null) {
                // A plain ack completes the request with result 0.
                request.callback.onResult(0);
            }
            return;
        }

        // A frame without bit 11 is expected to carry a body; one that has none is dropped.
        if (frame.bodyBytes == null) {
            return;
        }

        Logger.debug("BlueToothDevice", "Receive: ****************************");
        // On a CRC mismatch the body is not decoded, and an ack with bit 10 set asks the sender to
        // send it again.
        if (crc != Crc2.calculate(0, frame.bodyBytes, frame.bodyBytes.length)) {
            this.enqueueResponse(requestId, false, -1, -1, null);
            return;
        }

        int command = BitStream.readUInt8(frame.bodyBytes, 0);
        BitStream.readUInt4(frame.bodyBytes, 8);
        // Bodies of two bytes or less hold no key, so they get no reply.
        if (16 < frame.bodyBytes.length * 8) {
            int key = BitStream.readUInt8(frame.bodyBytes, 16);
            BitStream.readUInt9(frame.bodyBytes, 31);
            Logger.debug("BlueToothDevice", "Receive: command:" + command + "\tkey:" + key);
            HashMap<String, Object> fields = new HashMap<>();
            // Fields start at bit 40, after the key at bits 16-23 and the 9-bit field length at
            // bit 31, the layout encodeCommand writes.
            decodeBody(command, key, frame.bodyBytes, 40, fields);
            Logger.debug("BlueToothDevice", "Receive: con:" + new JSONObject(fields).toString());
            // The decoded fields travel with the ack so flushWriteQueue can act on them after the
            // ack is written.
            this.enqueueResponse(requestId, true, command, key, fields);
        }

        this.processReceived();
    }

    /**
     * Queues the request that switches sensor notifications ahead of everything else, and restarts
     * the sample counter and clock so On9Six counts from the first new sample.
     */
    private void enqueueDataRequest(boolean enable) {
        synchronized(queueLock) {
            sampleCount = 0;
            sampleStartTime = 0L;
            Request2 request = new Request2();
            request.isPriority = true;
            request.initFlag = enable;
            request.characteristic = sensorCharacteristic;
            priorityQueue.add(0, request);
            queueLock.notifyAll();
        }
    }

    /**
     * Decodes one sensor notification. Only enabled fields are present in data, packed from bit 0
     * in flag-bit order: for flag 0b101, the first and third fields of format 5/255 are read back
     * to back and the second is set to 0.
     */
    private void onSensorData(byte[] data) {
        ++sampleCount;
        if (sampleStartTime == 0L) {
            sampleStartTime = System.currentTimeMillis();
        }

        long elapsed = System.currentTimeMillis() - sampleStartTime;
        String hex = "";
        int length = data.length;

        for(int index = 0; index < length; ++index) {
            hex = hex + String.format("%02X", Byte.valueOf(data[index]));
        }

        Map<String, Object> fields = new HashMap<>();
        synchronized(enabledSensorFields) {
            decodeFields(data, 0, fields, enabledSensorFields);
        }

        // The full sensor layout is stored under command 5, key 255. Its first nine nodes are the
        // ones flag bits 0-8 choose, and this loop needs at least nine.
        ArrayList<TreeNode> sensorFields = FormatRegistry.formats.get(5).get(255);

        // 未启用的字段补 0
        for(int index = 0; index < 9; ++index) {
            // Disabled fields get 0 and a disabled group gets a map of zeros, so each of the nine
            // names is present when the On9Six call reads them.
            TreeNode node = sensorFields.get(index);
            if (!fields.containsKey(node.name)) {
                Object value;
                String name;
                if (node.level == 99999) {
                    HashMap<String, Object> nested = new HashMap<>();
                    value = nested;
                    for (TreeNode child : node.children) {
                        nested.put(child.name, 0);
                    }
                    name = node.name;
                } else {
                    name = node.name;
                    value = 0;
                }

                fields.put(name, value);
            }
        }

        // Copied once so a concurrent SetListener cannot swap the target between the null check
        // and the call.
        IListener currentListener = listener;
        if (currentListener != null) {
            // The short casts keep only 16 bits, so a decoded 65535 arrives as -1; AX to MZ must
            // decode as Integer values, or the casts throw.
            currentListener.On9Six((short) ((Integer) fields.get("AX")).intValue(), (short) ((Integer) fields.get("AY")).intValue(),
                    (short) ((Integer) fields.get("AZ")).intValue(), (short) ((Integer) fields.get("GX")).intValue(),
                    (short) ((Integer) fields.get("GY")).intValue(), (short) ((Integer) fields.get("GZ")).intValue(),
                    (short) ((Integer) fields.get("MX")).intValue(), (short) ((Integer) fields.get("MY")).intValue(),
                    (short) ((Integer) fields.get("MZ")).intValue(), elapsed, sampleCount);
        }

    }

    /**
     * Sends every queued ack packet in order before the worker sends its next request. A packet
     * leaves the queue before it is sent, so if a chunk write fails four times, or fails when the
     * connection state is not 2, the packet is not tried again.
     */
    private void flushWriteQueue() throws InterruptedException {
        while(true) {
            Packet packet;
            synchronized(this.queueLock) {
                if (this.packetQueue.isEmpty()) {
                    return;
                }

                packet = this.packetQueue.remove(0);
            }

            if (packet == null) {
                return;
            }

            if (packet.data == null) {
                continue;
            }

            String hex = "";
            byte[] bytes = packet.data;
            int length = bytes.length;

            for(int index = 0; index < length; ++index) {
                hex = hex + String.format("%02X", Byte.valueOf(bytes[index]));
            }

            Logger.debug("BlueToothDevice", hex);
            int offset = 0;
            int retries = 0;

            // 按 20 字节分包写入
            while(packet.data != null) {
                // Example: a 45-byte frame goes out as 20, 20 and 5 bytes, each waiting for its
                // own write result.
                int chunkSize = 20;
                if (packet.data.length - offset <= 20) {
                    chunkSize = packet.data.length - offset;
                }

                byte[] chunk = new byte[chunkSize];
                System.arraycopy(packet.data, offset, chunk, 0, chunkSize);
                if (this.sendBytes(chunk) != 0) {
                    if (retries < 3 && this.gattManager.getConnectionState() == 2) {
                        Thread.sleep(10L);
                        ++retries;
                        continue;
                    }
                    return;
                }

                offset += chunkSize;
                if (offset == packet.data.length) {
                    // The ack for a device request with command 11, key 4 and id 8 completes a
                    // data fetch. Once that ack is fully written, content goes to dataCallback,
                    // which is cleared so it fires only once, and the link is closed.
                    if (packet.isReply && packet.command == 11 && packet.key == 4 && this.dataCallback != null && ((Integer) packet.fields.get("id")).intValue() == 8) {
                        this.dataCallback.onData((byte[]) packet.fields.get("content"));
                        this.dataCallback = null;
                        this.Disconnect();
                    }
                    break;
                }

                // Each successful chunk restores the retry budget, so the three retries apply per
                // chunk.
                retries = 0;
            }
        }

    }

    /**
     * Sends at most one request per call, and none while another request awaits its ack. Priority
     * requests run a GATT read or notification change and block until a write result arrives.
     * Other requests are encoded, written in 20-byte chunks and then tracked in pendingRequests
     * until their ack.
     */
    private void sendNextRequest() throws InterruptedException {
        Request2 request;
        synchronized(queueLock) {
            // 正在等待应答的数据包
            if (!pendingRequests.isEmpty()) {
                return;
            }

            // 普通请求队列和优先队列是否都为空
            if (requestQueue.isEmpty() && priorityQueue.isEmpty()) {
                return;
            }
            // 先取优先包, 再取普通请求
            request = !priorityQueue.isEmpty() ? priorityQueue.remove(0) : requestQueue.remove(0);
        }

        if (request == null)
            return;

        int attempt = 0;
        // 优先包
        while (request.isPriority && request.characteristic != null) {
            // The two notifying characteristics have notifications switched to initFlag; any other
            // characteristic in a priority request is read instead.
            if (request.characteristic != this.sensorCharacteristic && request.characteristic != this.notifyCharacteristic)
                gattManager.readCharacteristic(request.characteristic);
            else
                gattManager.setNotification(request.characteristic, request.initFlag);

            // Published so priorityRetryTask, posted next on the main looper, can repeat this
            // operation every second while the worker waits.
            synchronized(this.queueLock) {
                this.currentPriorityRequest = request;
            }

            this.handler.postDelayed(this.priorityRetryTask, 1000L);
            synchronized(this.writeLock) {
                Logger.debug("BlueToothDevice", "write wait3");
                // Woken by onWriteResult once the GATT operation or one of its repeats completes,
                // or by clearQueues.
                this.writeLock.wait();
                Logger.debug("BlueToothDevice", "write wait4");
            }
            this.handler.removeCallbacks(this.priorityRetryTask);

            synchronized(this.queueLock) {
                this.currentPriorityRequest = null;
            }

            // Success ends the priority request; it is not put in pendingRequests because no ack
            // is expected.
            if (this.writeResult == 0)
                return;

            int nextAttempt = attempt + 1;
            // Up to four tries in all while the connection state is 2: a failure at attempt 0, 1
            // or 2 goes round again, and a failure at attempt 3 disconnects.
            if (attempt < 3 && this.gattManager.getConnectionState() == 2) {
                attempt = nextAttempt;
                continue;
            }
            if (this.gattManager.getConnectionState() == 2)
                this.Disconnect();
            return;
        }

        // Resent requests already carry their bytes, so only new ones are encoded.
        if (request.data == null)
            this.buildRequestData(request);

        String hex = "";
        byte[] requestData = request.data;
        int length = requestData.length;
        for(int index = 0; index < length; ++index) {
            hex = hex + String.format("%02X", Byte.valueOf(requestData[index]));
        }

        if (request.command != null) {
            hex = "StructToByte: " + request.command.command + " key: " + request.command.key + "\n" + hex;
        }

        Logger.debug("BlueToothDevice", hex);
        int offset = 0;
        int retries = 0;

        while(request.data != null) {
            int chunkSize = 20;
            if (request.data.length - offset <= 20) {
                chunkSize = request.data.length - offset;
            }

            byte[] chunk = new byte[chunkSize];
            System.arraycopy(request.data, offset, chunk, 0, chunkSize);
            // A failed chunk is retried up to three times, 10 ms apart, and then the method
            // returns; the request has already left its queue and is not put in pendingRequests.
            if (this.sendBytes(chunk) != 0) {
                if (retries < 3) {
                    Thread.sleep(10L);
                    ++retries;
                    continue;
                }
                return;
            }

            offset += chunkSize;
            if (offset == request.data.length) {
                // sentTime restarts here, so the 15-second ack timeout in checkTimeouts counts
                // from the last chunk.
                request.sentTime = System.currentTimeMillis();
                // A noReply request is done once written. Any other request waits in
                // pendingRequests, and no further request is sent until its ack or timeout.
                if (!request.noReply) {
                    synchronized(queueLock) {
                        pendingRequests.put(request.requestId, request);
                        queueLock.notifyAll();
                    }
                }

                return;
            }

            retries = 0;
        }

    }

    /**
     * Writes one chunk and blocks until onWriteResult reports it, returning that status, or -1 if
     * the write could not be started. writeTimeoutTask handles a result that never arrives within
     * 10 seconds.
     */
    private int sendBytes(byte[] chunk) throws InterruptedException {
        this.writeDone = false;
        boolean written = this.gattManager.writeCharacteristic(this.writeCharacteristic, chunk);
        Logger.debug("BlueToothDevice", "Write: " + written);
        if (!written) {
            return -1;
        } else {
            this.handler.postDelayed(this.writeTimeoutTask, 10000L);
            synchronized(this.writeLock) {
                Logger.debug("BlueToothDevice", "write wait1");
                if (!this.writeDone) {
                    this.writeLock.wait();
                }
                Logger.debug("BlueToothDevice", "write wait2");
            }

            // The timeout is cancelled as soon as the worker wakes, whatever woke it.
            this.handler.removeCallbacks(this.writeTimeoutTask);
            return this.writeResult;
        }
    }

    /**
     * Runs on every pass of the worker loop. A sent request with no ack after 15 seconds goes to
     * the front of requestQueue to be resent, up to three times counting resends the device asked
     * for; the fourth timeout completes it with result 1. Queued requests age the same way from
     * the time they were queued.
     */
    private void checkTimeouts() {
        synchronized(this.queueLock) {
            if (!this.pendingRequests.isEmpty() || !this.requestQueue.isEmpty() || !this.packetQueue.isEmpty()) {
                Iterator<Map.Entry<Integer, Request2>> pendingIterator = this.pendingRequests.entrySet().iterator();
                long now = System.currentTimeMillis();

                while(pendingIterator.hasNext()) {
                    Map.Entry<Integer, Request2> entry = pendingIterator.next();
                    if (now - entry.getValue().sentTime > 15000L) {
                        entry.getValue().retryCount++;
                        if (entry.getValue().retryCount > 3) {
                            if (entry.getValue().callback != null) {
                                entry.getValue().callback.onResult(1);
                            }
                        } else {
                            entry.getValue().sentTime = System.currentTimeMillis();
                            // Put at the front so the resend goes out before newer commands; its
                            // cached bytes keep the same request id.
                            this.requestQueue.add(0, entry.getValue());
                        }

                        pendingIterator.remove();
                    }
                }

                Iterator<Request2> requestIterator = this.requestQueue.iterator();

                while(requestIterator.hasNext()) {
                    Request2 request = requestIterator.next();
                    // Example: a command queued at 0 s and never sent has its count raised after
                    // about 15, 30, 45 and 60 s, and is dropped with result 1 at the fourth, since
                    // each raise also restarts sentTime.
                    if (now - request.sentTime > 15000L) {
                        request.retryCount++;
                        if (request.retryCount > 3) {
                            if (request.callback != null) {
                                request.callback.onResult(1);
                            }

                            requestIterator.remove();
                        } else {
                            request.sentTime = System.currentTimeMillis();
                        }
                    }
                }

                Iterator<Packet> packetIterator = this.packetQueue.iterator();

                while(packetIterator.hasNext()) {
                    Packet packet = packetIterator.next();
                    // Ack packets have no callback; one still queued 8 seconds after it was built
                    // is removed without notice.
                    if (now - packet.time >= 8000L) {
                        packetIterator.remove();
                    }
                }

            }
        }
    }

    /**
     * Does nothing while the connection state is 1 or 2. Without a context or a scanned device it
     * reports -1. Otherwise it turns on autoReconnect, listens for Bluetooth state changes and
     * connects with the application context, which outlives any single component.
     */
    @Override
    public void Connect(Context context) {
        if (this.gattManager.getConnectionState() != 2 && this.gattManager.getConnectionState() != 1) {
            if (context == null || this.scanResult == null || this.scanResult.device == null) {
                if (this.listener != null) {
                    this.listener.OnConnectComplete(-1);
                }

            } else {
                this.autoReconnect = true;
                BluetoothStateMonitor.getInstance().addListener(this);
                Context applicationContext = context.getApplicationContext();
                this.gattManager.connect(applicationContext, this.scanResult.device);
            }
        }
    }

    /**
     * Bluetooth switched on reinitialises the GATT manager and reconnects if autoReconnect is
     * still set; switched off stops the heartbeat and closes the GATT manager. The listener hears
     * about both.
     */
    @Override
    public void onStateChanged(Context context, boolean enabled) {
        if (enabled) {
            this.gattManager.initialize(context.getApplicationContext());
            if (this.autoReconnect) {
                this.Connect(context);
            }
        } else {
            this.handler.removeCallbacks(this.heartbeatTask);
            this.gattManager.close();
        }

        if (this.listener != null) {
            this.listener.OnBuletoothEnable(enabled);
        }

    }

    /**
     * Clearing autoReconnect first keeps onStateChanged from reconnecting and lets onDisconnected
     * unregister the state listener; the heartbeat is cancelled so it stops sending on a closed
     * link.
     */
    @Override
    public void Disconnect() {
        this.autoReconnect = false;
        this.handler.removeCallbacks(this.heartbeatTask);
        this.gattManager.disconnect();
    }

    /**
     * Tears down after the link drops. The worker is interrupted, which ends its loop at its next
     * wait or sleep; then queued commands fail with result 2 and the listener is told.
     */
    @Override
    public void onDisconnected() {
        try {
            if (this.workerThread != null) {
                final Thread thread = this.workerThread;
                this.workerThread = null;
                thread.interrupt();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // With autoReconnect still set, the state listener stays, so turning Bluetooth back on
        // reconnects.
        if (!this.autoReconnect) {
            BluetoothStateMonitor.getInstance().removeListener(this);
        }

        this.clearQueues();
        if (this.listener != null) {
            this.listener.OnDisconnect();
        }

    }

    /**
     * Stores the status before notifying, so the worker reads the new value once it holds
     * writeLock again.
     */
    @Override
    public void onWriteResult(int result) {
        Logger.debug("BlueToothDevice", "OnWrite: " + result);
        this.writeResult = result;
        synchronized(this.writeLock) {
            this.writeDone = true;
            this.writeLock.notifyAll();
        }

    }

    /**
     * Notifications are routed by the service that owns the characteristic: command-service data
     * goes to frame reassembly, sensor-service data to onSensorData, and anything else is ignored.
     */
    @Override
    public void onCharacteristicReceived(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getService() == this.commandService) {
            this.parseStream(characteristic.getValue());
        } else if (characteristic.getService() == this.sensorService) {
            this.onSensorData(characteristic.getValue());
        }

    }

    /**
     * Runs after service discovery. Failure reports -2, and a missing service or characteristic
     * reports -3 and disconnects. On success it queues the notification request, reports 0, makes
     * sure a worker is running and sends the first command.
     */
    @Override
    public void onServicesReady(boolean success) {
        if (!success) {
            BluetoothStateMonitor.getInstance().removeListener(this);
            if (this.listener != null) {
                this.listener.OnConnectComplete(-2);
            }
            return;
        }

        UUID uuid = UUID.fromString(BleUuids.vendorUuid1);
        this.commandService = this.gattManager.getService(uuid);
        uuid = UUID.fromString(BleUuids.vendorUuid4);
        this.sensorService = this.gattManager.getService(uuid);
        if (this.commandService != null && this.sensorService != null) {
            uuid = UUID.fromString(BleUuids.vendorUuid3);
            this.notifyCharacteristic = this.commandService.getCharacteristic(uuid);
            uuid = UUID.fromString(BleUuids.vendorUuid2);
            this.writeCharacteristic = this.commandService.getCharacteristic(uuid);
            uuid = UUID.fromString(BleUuids.vendorUuid6);
            this.sensorCharacteristic = this.sensorService.getCharacteristic(uuid);
            if (this.notifyCharacteristic != null && this.writeCharacteristic != null && this.sensorCharacteristic != null) {
                // Request ids restart at 0 for each connection.
                this.nextRequestId = 0;
                // Goes to priorityQueue, so notifications are switched on before the first command
                // below is written.
                this.enqueueInitRequest(true);
                if (this.listener != null) {
                    this.listener.OnConnectComplete(0);
                }

                // A new worker is started when none exists or when the current one is not in the
                // RUNNABLE state.
                if (this.workerThread == null || Thread.State.RUNNABLE != this.workerThread.getState()) {
                    this.workerThread = new Thread() {
                        @Override
                        public void run() {

                            // Each pass handles one received frame and checks timeouts. If all
                            // five collections are empty, it waits on queueLock; otherwise it
                            // sends queued acks and the next request, then sleeps 10 ms. While a
                            // request awaits its ack the loop polls every 10 ms, which is what
                            // keeps checkTimeouts running.
                            while(true) {
                                BlueToothDevice2.this.processReceived();
                                BlueToothDevice2.this.checkTimeouts();
                                synchronized(BlueToothDevice2.this.queueLock) {
                                    if (BlueToothDevice2.this.receivedFrames.isEmpty() && BlueToothDevice2.this.requestQueue.isEmpty() && BlueToothDevice2.this.pendingRequests.isEmpty() && BlueToothDevice2.this.packetQueue.isEmpty() && BlueToothDevice2.this.priorityQueue.isEmpty()) {
                                        Logger.debug("BlueToothDevice", "run: wait " + Thread.currentThread());

                                        try {
                                            BlueToothDevice2.this.queueLock.wait();
                                        } catch (InterruptedException exception) {
                                            this.interrupt();
                                            break;
                                        }
                                        Logger.debug("BlueToothDevice", "run: wait out");
                                        continue;
                                    }
                                }

                                try {
                                    BlueToothDevice2.this.flushWriteQueue();
                                    BlueToothDevice2.this.sendNextRequest();
                                    Thread.sleep(10L);
                                    continue;
                                } catch (InterruptedException exception) {
                                    this.interrupt();
                                }
                                break;
                            }

                            Logger.debug("BlueToothDevice", "===================================== end Thread");
                        }
                    };
                    this.workerThread.start();
                }

                Command command;
                ResultCallback callback;
                // A data fetch asks for the block with id 8; the block itself comes back later as
                // a device request that flushWriteQueue hands to dataCallback. If the request
                // fails, the link is dropped and null is passed on.
                if (this.dataCallback != null) {
                    command = new Command();
                    command.command = 11;
                    command.key = 3;
                    command.fields = new HashMap<String, Object>() {
                        {
                            this.put("id", 8);
                        }
                    };
                    callback = new ResultCallback() {
                        @Override
                        public void onResult(int result) {
                            if (result != 0) {
                                BlueToothDevice2.this.Disconnect();
                                BlueToothDevice2.this.dataCallback.onData((byte[]) null);
                            }

                        }
                    };
                } else {
                    // A normal connection sends the configuration; once it is acked, the heartbeat
                    // starts and sensor notifications are switched on.
                    command = new Command();
                    command.command = 5;
                    command.key = 11;
                    command.fields = new HashMap<>();
                    // Flag: 低 9 位为采集标志, 9-10 位为 acc, 11-12 位为 gry, 13 位起为 level
                    int low = (this.acc << 9 | this.flag) & 0x7ff;
                    // Example: flag 511, acc 1, gry 2 and level 3 give low 1023 and a Flag of
                    // 0x73FF.
                    int value = ((this.gry << 11 | low) & 0x1fff | this.level << 13) & 0xffff;
                    command.fields.put("Flag", value);
                    callback = new ResultCallback() {
                        @Override
                        public void onResult(int result) {
                            if (result == 0) {
                                // Removing first keeps a repeated success from starting a second
                                // heartbeat chain.
                                BlueToothDevice2.this.handler.removeCallbacks(BlueToothDevice2.this.heartbeatTask);
                                BlueToothDevice2.this.handler.postDelayed(BlueToothDevice2.this.heartbeatTask, 10000L);
                                BlueToothDevice2.this.enqueueDataRequest(true);
                            } else {
                                BlueToothDevice2.this.Disconnect();
                            }

                        }
                    };
                }
                this.sendCommand(command, callback);

            } else {
                if (this.listener != null) {
                    this.listener.OnConnectComplete(-3);
                }

                this.Disconnect();
            }
        } else {
            if (this.listener != null) {
                this.listener.OnConnectComplete(-3);
            }

            this.Disconnect();
        }

    }

    /**
     * Queues command at the tail of requestQueue with the next id and wakes the worker. callback
     * may be null; otherwise it later gets 0 on ack, 1 on timeout or 2 when the request is
     * dropped.
     */
    public void sendCommand(Command command, ResultCallback callback) {
        Logger.debug("BlueToothDevice", "Request: =======================command:" + command.command + "\tkey:" + command.key);
        synchronized(queueLock) {
            Request2 request = new Request2();
            request.command = command;
            // Ids wrap at 16 bits to fit the header: after 65535 the next id is 0.
            request.requestId = nextRequestId++ & 0xFFFF;
            request.callback = callback;
            // Set when the command is queued, so checkTimeouts also ages requests that have not
            // been sent yet.
            request.sentTime = System.currentTimeMillis();
            request.retryCount = 0;
            requestQueue.add(request);
            queueLock.notifyAll();
        }
    }

    /**
     * Formats two tag ids from deviceInfo with the scan's formatter and joins them with a dash
     * when the second is not empty. Returns an empty string until scanResult, its decoder and
     * deviceInfo are all set.
     */
    @Override
    public String GetDeviceMac() {
        if (this.scanResult != null && this.scanResult.decoder != null && this.deviceInfo != null) {
            String mac = this.scanResult.decoder.format(this.deviceInfo.macTagId);
            String mac2 = this.scanResult.decoder.format(this.deviceInfo.mac2TagId);
            return mac2 != null && !mac2.equals("") ? mac + "-" + mac2 : mac;
        } else {
            return "";
        }
    }

    @Override
    public String GetDeviceName() {
        String name = "";
        if (this.scanResult != null && this.scanResult.device != null) {
            name = this.scanResult.device.getName();
        }

        return name;
    }

    @Override
    public int GetDeviceRssi() {
        return this.scanResult == null ? -1000 : this.scanResult.rssi;
    }

    @Override
    public String GetDeviceType() {
        return this.deviceInfo == null ? "" : this.deviceInfo.name;
    }

    /**
     * Stores the value, which later heartbeats also pick up, and sends the new configuration at
     * once only when the connection state is 2. That request has no callback, so its result goes
     * unobserved.
     */
    @Override
    public void SetAcc(int acc) {
        this.acc = acc;
        if (this.gattManager.getConnectionState() == 2) {
            Command command = new Command();
            command.command = 5;
            command.key = 11;
            command.fields = new HashMap<>();
            int low = (this.acc << 9 | this.flag) & 0x7ff;
            int value = ((this.gry << 11 | low) & 0x1fff | this.level << 13) & 0xffff;
            command.fields.put("Flag", value);
            this.sendCommand(command, (ResultCallback) null);
        }

    }

    /**
     * Rebuilds the enabled sensor field list from bits 0-8 before sending the configuration, so
     * onSensorData decodes later samples with the new selection.
     */
    @Override
    public void SetFlag(int flag) {
        this.flag = flag;
        ArrayList<TreeNode> sensorFields = FormatRegistry.formats.get(5).get(255);
        synchronized(this.enabledSensorFields) {
            this.enabledSensorFields.clear();

            // Example: flag 0b11 enables the first two nodes of format 5/255, in that order.
            for(int index = 0; index < 9; ++index) {
                if ((this.flag & 1 << index) != 0) {
                    this.enabledSensorFields.add(sensorFields.get(index));
                }
            }
        }

        if (this.gattManager.getConnectionState() == 2) {
            Command command = new Command();
            command.command = 5;
            command.key = 11;
            command.fields = new HashMap<>();
            int low = (this.acc << 9 | this.flag) & 0x7ff;
            int value = ((this.gry << 11 | low) & 0x1fff | this.level << 13) & 0xffff;
            command.fields.put("Flag", value);
            this.sendCommand(command, (ResultCallback) null);
        }

    }

    /**
     * Works as SetAcc does, for the gry bits.
     */
    @Override
    public void SetGry(int gry) {
        this.gry = gry;
        if (this.gattManager.getConnectionState() == 2) {
            Command command = new Command();
            command.command = 5;
            command.key = 11;
            command.fields = new HashMap<>();
            int low = (this.acc << 9 | this.flag) & 0x7ff;
            int value = ((this.gry << 11 | low) & 0x1fff | this.level << 13) & 0xffff;
            command.fields.put("Flag", value);
            this.sendCommand(command, (ResultCallback) null);
        }

    }

    /**
     * Works as SetAcc does, for the level bits.
     */
    @Override
    public void SetLevel(int level) {
        this.level = level;
        if (this.gattManager.getConnectionState() == 2) {
            Command command = new Command();
            command.command = 5;
            command.key = 11;
            command.fields = new HashMap<>();
            int low = (this.acc << 9 | this.flag) & 0x7ff;
            int value = ((this.gry << 11 | low) & 0x1fff | this.level << 13) & 0xffff;
            command.fields.put("Flag", value);
            this.sendCommand(command, (ResultCallback) null);
        }

    }

    @Override
    public void SetListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * One frame from parseStream; bodyBytes is null for a header-only frame.
     */
    private class ReceivedFrame {
        byte[] headerBytes;
        byte[] bodyBytes;

        ReceivedFrame() {
        }
    }

    /**
     * One queued command or priority GATT operation. Priority requests have no command and use
     * characteristic and initFlag instead. Command requests keep their encoded bytes in data after
     * they are first built.
     */
    private class Request2 {
        Command command;
        ResultCallback callback;
        byte[] data;
        long sentTime;
        int retryCount;
        /**
         * A noReply request is not tracked for an ack once written.
         */
        boolean noReply;
        boolean isPriority;
        boolean initFlag;
        int requestId;
        BluetoothGattCharacteristic characteristic;

        Request2() {
            this.callback = null;
            this.data = null;
            this.sentTime = 0L;
            this.retryCount = 0;
            this.noReply = false;
            this.isPriority = false;
            this.initFlag = false;
            this.characteristic = null;
        }
    }

    /**
     * Scan details filled in outside this class: Connect needs device, and GetDeviceMac needs
     * decoder.
     */
    public static class ScanResult {
        BluetoothDevice device;
        long timestamp;
        int rssi;
        MacFormatter decoder;
    }

    /**
     * A command and key pair, plus field values keyed by the TreeNode names registered for that
     * pair in FormatRegistry.
     */
    public static class Command {
        int command;
        int key;
        Map<String, Object> fields;
    }

    /**
     * Receives the fetched block, or null when the request for it fails.
     */
    public interface DataCallback {
        void onData(byte[] data);
    }

    /**
     * Result codes used here: 0 means acked, 1 means timed out after retries, and 2 means the
     * resend limit was reached or the request was dropped on disconnect.
     */
    private interface ResultCallback {
        void onResult(int result);
    }
}
