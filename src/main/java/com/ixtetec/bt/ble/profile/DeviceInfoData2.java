package com.ixtetec.bt.ble.profile;

/**
 * A kind of device the scanner recognises (the bt library's form of logic.data.DeviceInfoData):
 * its 16-bit service uuid ("ABCD"), the tag searchTagId in the advertised data that must equal
 * searchTag, and the tags macTagId and mac2TagId that carry its MAC.
 */
public class DeviceInfoData2 {
    public String name = "";
    public String uuid = "";
    public String searchTag = "";
    public int searchTagId;
    public int macTagId;
    public int mac2TagId;
}
