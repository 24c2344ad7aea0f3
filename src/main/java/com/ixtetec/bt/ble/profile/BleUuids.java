package com.ixtetec.bt.ble.profile;

import com.ixtetec.ixtetec.bluetooth.GattAttributes;

/**
 * The device's GATT ids, the same ones GattAttributes names: 1 the command service, 2 its write
 * and 3 its notify characteristic, 4 the sensor service, 5 its flash write and 6 its sensor
 * characteristic; clientConfigDescriptor turns notifications on.
 */
public class BleUuids {
    public static final String vendorUuid1 = GattAttributes.TD_ComService;
    public static final String vendorUuid2 = GattAttributes.TD_ComWCommand;
    public static final String vendorUuid3 = GattAttributes.TD_ComNotify;
    public static final String vendorUuid4 = GattAttributes.TD_9SixService;
    public static final String vendorUuid5 = GattAttributes.TD_FlashWrite;
    public static final String vendorUuid6 = GattAttributes.TD_9SixRead;
    public static final String clientConfigDescriptor = GattAttributes.SY_ClientCharConfigDes;
}
