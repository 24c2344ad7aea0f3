/*
 * Base class for Bluetooth device handling, with the code shared by every device type: listener
 * bookkeeping, a static context and list of instances, and conversion of protocol messages between
 * JSON, maps and bit-packed byte buffers. The field layout of each message comes from
 * BaseProto.Protos, looked up first by command and then by key. ReadParams, ReadParamMap,
 * ReadParam and ReadParamArr walk that layout and read each field at a running bit offset,
 * advancing by the width GetDataSize reports. ParamMapToByte and ParamToByte do the same when
 * writing. A static receiver, registered by SetConext, passes adapter on and off events to every
 * instance in mBluetooths.
 */
package com.ixtetec.ixtetec.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;

import com.ixtetec.ixtetec.bluetoothproto.BaseProto;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.ScanRecordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor is protected, so instances come from subclasses. Init reads the static mContext,
 * so SetConext must run before Init or the BlueToothInstance gets a null context.
 */
public class BlueToothBase {
	/**
	 * One scanned device: the device handle, the time it was seen, its signal strength and its
	 * parsed advertisement data.
	 */
	public static class LeDeviceInfo
	{
		public BluetoothDevice mDevice;
		public long updateTime;//时间戳
		public int rssi;//信号强度
		public ScanRecordUtil scanRecord;//广告解析工具
	}
	/**
	 * Every method has an empty body, so a caller overrides only the events it wants to hear
	 * about.
	 */
	public static class Listener
	{
		public void OnBuletoothEnable(boolean isEnable)
		{
		}
		public void OnFindDevice(LeDeviceInfo device)
		{
		}
		public void OnConnectComplete(int errCode)
		{
		}
		public void OnDisconnect()
		{
		}
		public void OnStartSacn()
		{
		}
		public void OnStopScan()
		{
		}
	}
	/**
	 * Each key holds one listener, so adding a second listener under an existing key replaces the
	 * first.
	 */
	protected Map<String,Listener> mListeners = new HashMap<String, Listener>();//蓝牙回调
	protected final static int mRetry = 3;//蓝牙包发送失败重试次数
	protected final static long mTimeout = 15000;//蓝牙包发送包返回超时时间
	protected final static long mBackTimeout = 8000;//蓝牙收到的包，检测丢包时间
	/**
	 * Shared by all instances. SetConext sets it and Init reads it.
	 */
	protected static Context mContext = null;
	/**
	 * Instances that the adapter-state receiver notifies. The receiver iterates over a copy of
	 * this list.
	 */
	protected static ArrayList<BlueToothBase> mBluetooths = new ArrayList<BlueToothBase>();
	/**
	 * Stays null until SetConext loads it. ParamToByte uses it to write text fields of type 99998.
	 */
	private static Typeface mTypeface = null;
	protected BlueToothInstance mBlueToothInstance = null;
	protected BlueToothBase()
	{

	}

	/**
	 * A repeated key or listener only logs a warning and the put still runs. A reused key replaces
	 * the old listener, and the same listener under a new key is held twice.
	 */
	public void AddListener(Listener listener,String key)
	{
		if(mListeners.containsKey(key) || mListeners.containsValue(listener) == true)
		{
			LogUtils.w(TAG,"Login Listener repeat:"+key);
		}
		mListeners.put(key,listener);
	}

	/**
	 * Compares by identity and drops every entry that holds this object. Removing through the
	 * iterator avoids a ConcurrentModificationException during the loop.
	 */
	public void RemoveListener(Listener listener)
	{
		Iterator<Map.Entry<String, Listener>> it = mListeners.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry<String, Listener> entry = it.next();
			if(entry.getValue() == listener)
			{
				it.remove();
			}
		}
	}

	protected void Init()
	{
		mBlueToothInstance = new BlueToothInstance(this,mContext);
	}

	public void OnLoadState()
	{

	}

	public void OnSaveState()
	{

	}

	/**
	 * State of one outgoing packet: its payload, send time, retry count, flags and the message and
	 * sequence id it carries. The three-argument constructor sets only the message, the sequence
	 * id and the callback.
	 */
	protected static class WriteData
	{
		Callback callback = null;//回调
		byte[] data = null;//数据
		long sendTime = 0;//时间戳
		int retry = 0;//当前重试次数
		boolean isBack = false;//是否发送回包
		boolean isRead = false;
		boolean isFlash = false;
		boolean readEnable = false;
		BluetoothGattCharacteristic charact = null;
		BlueToothData struct;//数据结构
		int sequenceId;
		WriteData()
		{

		}
		WriteData(BlueToothData st,int se,Callback c)
		{
			struct = st;
			sequenceId = se;
			callback = c;
		}
	}
	/**
	 * State of one reply packet, plus the command, key, result and parameters it reports.
	 */
	protected static class WriteBackData
	{
		byte[] data = null;//数据
		long sendTime = 0;//时间戳
		int retry = 0;//当前重试次数
		boolean isBack = false;//是否发送回包

		int command = -1;
		int key = -1;
		boolean suc = false;
		Map<String,Object> param = null;

		WriteBackData()
		{

		}
	}

	/**
	 * Header and body bytes of one received packet, which can be built from JSON arrays of ints.
	 */
	protected static class ReceiveData
	{
		byte[] receiveHead;//包头
		byte[] receiveData;//数据包

		ReceiveData()
		{

		}
		ReceiveData(JSONObject object)
		{
			JSONArray headArray = object.optJSONArray("receiveHead");//获取JSON数组
			if(headArray == null)
				headArray = new JSONArray();
			int len = headArray.length();
			// An empty or missing array leaves receiveHead null rather than zero-length, so []
			// gives null and [1,2] gives two bytes.
			if(len > 0)
				receiveHead = new byte[len];
			for(int i = 0;i < len;i++)
			{
				// The cast keeps the low 8 bits, so 200 becomes -56.
				receiveHead[i] = (byte)headArray.optInt(i);
			}

			JSONArray arr = object.optJSONArray("receiveData");//获取JSON数组
			if(arr == null)
				arr = new JSONArray();
			len = arr.length();
			// Same rule as the header: with no elements, receiveData stays null.
			if(len > 0)
				receiveData = new byte[len];
			for(int i = 0;i < len;i++)
			{
				receiveData[i] = (byte)arr.optInt(i);
			}
		}
		public String ToJsonData()
		{
			Map<String, Object> map = ToMap();
			JSONObject object = new JSONObject(map);
			return object.toString();//将JSON对象转换成String类型
		}
		public Map<String, Object> ToMap()
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("receiveHead", receiveHead);
			map.put("receiveData", receiveData);
			return map;
		}
	}

	/**
	 * One protocol message: a command code, a sub-command key and the named parameter values.
	 */
	public static class BlueToothData
	{
		public int command;//命令码
		public int key;//子命令码
		public Map<String,Object> params;//数据结构体

		public BlueToothData()
		{

		}
		/**
		 * A missing command or key defaults to 0. When no field layout exists for that pair,
		 * params stays an empty map.
		 */
		public BlueToothData(JSONObject object)
		{
			command = object.optInt("command",0);
			key = object.optInt("key",0);

			ArrayList<BaseProto.ParamType> types = null;
			// The layout is a two-level lookup, first by command and then by key. A miss at either
			// level gives null types.
			Map<Integer,ArrayList<BaseProto.ParamType>> protos = BaseProto.Protos.get(command);
			types = protos == null ? null : protos.get(key);

			params = new HashMap<String,Object>();
			JSONObject paramsObj = object.optJSONObject("params");//获取JSON对象
			if(paramsObj == null)
				paramsObj = new JSONObject();
			if(types != null)
				JsonToParam(params,types,paramsObj);
		}
		public String ToJsonData()
		{
			Map<String, Object> map = ToMap();
			JSONObject object = new JSONObject(map);
			return object.toString();//将JSON对象转换成String类型
		}
		/**
		 * Leaves out "params" when it is null. Ints are boxed into the map as they are.
		 */
		public Map<String, Object> ToMap()
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("command", command);
			map.put("key", key);
			if(params != null)
			{
				map.put("params", params);
			}
			return map;
		}
	}

	/**
	 * Fills params from JSON using the field layout. Integer-width types become int, which is 0
	 * when the field is absent. Types 40, 41, 50 and 100 become byte arrays, which are zero-length
	 * when absent. Type 0 becomes a boolean and 99998 a string. 99999 recurses into a nested map.
	 * Unknown types are not put at all. The isarr flag is not looked at here.
	 */
	protected static void JsonToParam(Map<String,Object> params,ArrayList<BaseProto.ParamType> types,JSONObject paramsJson)
	{
		for(BaseProto.ParamType item : types)
		{
			switch(item.type)
			{
				case 24:
				case 31:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				{
					params.put(item.name, paramsJson.optInt(item.name,0));
				}
				break;
				case 40:
				case 41:
				{
					JSONArray arr = paramsJson.optJSONArray(item.name);//获取JSON数组
					if(arr == null)
						arr = new JSONArray();
					int len = arr.length();
					byte[] data = new byte[len];
					for(int i = 0;i < len;i++)
					{
						// Each JSON int is cut to a byte, so 300 is stored as 44.
						data[i] = (byte)(arr.optInt(i));
					}
					params.put(item.name,data);
				}
				break;
				case 0:
				{
					params.put(item.name, paramsJson.optBoolean(item.name,false));
				}
				break;
				case 99998:
				{
					params.put(item.name, paramsJson.optString(item.name,""));
				}
				break;
				case 50:
				case 100:
				{
					JSONArray arr = paramsJson.optJSONArray(item.name);//获取JSON数组
					if(arr == null)
						arr = new JSONArray();
					int len = arr.length();
					byte[] data = new byte[len];
					for(int i = 0;i < len;i++)
					{
						data[i] = (byte)(arr.optInt(i));
					}
					params.put(item.name,data);
				}
				break;
				// A missing nested object is replaced by an empty one, so every nested field still
				// gets its default value.
				case 99999:
					ArrayList<BaseProto.ParamType> map = item.map;
					Map<String,Object> p = new HashMap<String,Object>();
					JSONObject pobj = paramsJson.optJSONObject(item.name);//获取JSON对象
					if(pobj == null)
						pobj = new JSONObject();
					JsonToParam(p,map,pobj);
					params.put(item.name,p);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Returns the bit position after the last field read. An unknown command writes isSuc=false. A
	 * known command with an unknown key returns pos unchanged and does not mark a failure. This
	 * code writes only false into suc, never true.
	 */
	protected int ReadParams(int command,int key,byte[] data,int pos,Map<String,Object> params,Map<String,Boolean> suc)
	{
		int readpos = pos;
		Map<Integer,ArrayList<BaseProto.ParamType>> protos = BaseProto.Protos.get(command);
		if(protos == null)
		{
			suc.put("isSuc",false);
			return readpos;
		}
		ArrayList<BaseProto.ParamType> ptypes = protos.get(key);
		if(ptypes == null)
		{
			return readpos;
		}
		readpos = ReadParamMap(data,readpos,params,ptypes,suc);

		return readpos;
	}

	/**
	 * Reads the fields in list order from a running bit offset. An array field reads elements
	 * until the buffer's bits run out or no progress is made, so any field listed after an array
	 * finds no bits left.
	 */
	protected int ReadParamMap(byte[] data,int pos,Map<String,Object> params,ArrayList<BaseProto.ParamType> types,Map<String,Boolean> suc)
	{
		int readpos = pos;
		for(int i = 0;i < types.size();i++)
		{
			BaseProto.ParamType ptype = types.get(i);
			if(ptype.isarr == true)
			{
				ArrayList<Object> arr = new ArrayList<Object>();
				while(data.length*8 > readpos)
				{
					int nextpos = ReadParamArr(data,readpos,arr,ptype,suc);
					// No progress happens when the element does not fit, which also sets isSuc
					// false, or when the type reads nothing. Example: with 24 bits and 5-bit
					// elements from 0, four elements reach bit 20, then 20+5 > 24, so isSuc
					// becomes false and the loop breaks.
					if(nextpos == readpos)//无法继续解析时退出，避免死循环
						break;
					readpos = nextpos;
				}
				params.put(ptype.name,arr);
			}
			else
			{
				readpos = ReadParam(data,readpos,params,ptype,suc);
			}
		}
		return readpos;
	}

	protected int ReadParam(byte[] data,int pos,Map<String,Object> params,BaseProto.ParamType type,Map<String,Boolean> suc)
	{
		int readpos = pos;
		// The check is done in bits, with data.length*8 as the buffer size. Example: a 2-byte
		// buffer at pos 10 with type 7 (8 bits) gives 18 > 16, so the read fails and pos is
		// returned. Types for which GetDataSize reports 0 always pass.
		if(pos + GetDataSize(type.type,type.map) > data.length*8)//如果解析的bit长度已经比buffer长度还长了
		{
			suc.put("isSuc",false);
			return pos;//返回错误
		}
		switch(type.type)
		{
			case 24:
			{
				// Each case advances by the same width GetDataSize reports for that type, so the
				// two tables must change together. Note that type 31 reads 32 bits.
				params.put(type.name,BlueToothBit.ReadInt24(data,readpos));
				readpos+=24;
			}
			break;
			case 31:
			{
				params.put(type.name,BlueToothBit.ReadInt32(data,readpos));
				readpos+=32;
			}
			break;
			case 0:
			{
				params.put(type.name,BlueToothBit.ReadBoolean(data,readpos));
				readpos+=1;
			}
			break;
			case 41:
			{
				params.put(type.name,BlueToothBit.ReadBit(data,readpos,8));
				readpos+=8;
			}
			break;
			case 40:
			{
				params.put(type.name,BlueToothBit.ReadBit7(data,readpos));
				readpos+=7;
			}
			break;
			case 1:
			{
				params.put(type.name,BlueToothBit.ReadInt2(data,readpos));
				readpos+=2;
			}
			break;
			case 2:
			{
				params.put(type.name,BlueToothBit.ReadInt3(data,readpos));
				readpos+=3;
			}
			break;
			case 3:
			{
				params.put(type.name,BlueToothBit.ReadInt4(data,readpos));
				readpos+=4;
			}
			break;
			case 4:
			{
				params.put(type.name,BlueToothBit.ReadInt5(data,readpos));
				readpos+=5;
			}
			break;
			case 5:
			{
				params.put(type.name,BlueToothBit.ReadInt6(data,readpos));
				readpos+=6;
			}
			break;
			case 6:
			{
				params.put(type.name,BlueToothBit.ReadInt7(data,readpos));
				readpos+=7;
			}
			break;
			case 7:
			{
				params.put(type.name,BlueToothBit.ReadInt8(data,readpos));
				readpos+=8;
			}
			break;
			case 8:
			{
				params.put(type.name,BlueToothBit.ReadInt9(data,readpos));
				readpos+=9;
			}
			break;
			case 9:
			{
				params.put(type.name,BlueToothBit.ReadInt10(data,readpos));
				readpos+=10;
			}
			break;
			case 10:
			{
				params.put(type.name,BlueToothBit.ReadInt11(data,readpos));
				readpos+=11;
			}
			break;
			case 11:
			{
				params.put(type.name,BlueToothBit.ReadInt12(data,readpos));
				readpos+=12;
			}
			break;
			case 12:
			{
				params.put(type.name,BlueToothBit.ReadInt13(data,readpos));
				readpos+=13;
			}
			break;
			case 13:
			{
				params.put(type.name,BlueToothBit.ReadInt14(data,readpos));
				readpos+=14;
			}
			break;
			case 14:
			{
				params.put(type.name,BlueToothBit.ReadInt15(data,readpos));
				readpos+=15;
			}
			break;
			case 15:
			{
				params.put(type.name,BlueToothBit.ReadInt16(data,readpos));
				readpos+=16;
			}
			break;
			case 16:
			{
				params.put(type.name,BlueToothBit.ReadInt17(data,readpos));
				readpos+=17;
			}
			break;
			case 17:
			{
				params.put(type.name,BlueToothBit.ReadInt18(data,readpos));
				readpos+=18;
			}
			break;
			case 18:
			{
				params.put(type.name,BlueToothBit.ReadInt19(data,readpos));
				readpos+=19;
			}
			break;
			case 19:
			{
				params.put(type.name,BlueToothBit.ReadInt20(data,readpos));
				readpos+=20;
			}
			break;
			case 100:
			{
				// Type 100 takes every remaining whole byte. Example: in a 10-byte buffer at bit
				// 12, ceil(1.5)=2 bytes are used, so size is 8 and readpos moves to 76.
				int size = data.length - (int)(Math.ceil(readpos/8.0f));
				params.put(type.name,BlueToothBit.ReadByte(data,readpos,size));
				readpos+=size*8;
			}
			break;
			case 50:
			{
				params.put(type.name,BlueToothBit.ReadByte32(data,readpos));
				// Fixed 256 bits, which is 32 bytes.
				readpos+=256;
			}
			break;
			case 99999:
			{
				// The nested fields go into their own map, stored under this field's name. The
				// bounds check above covered the sum of their sizes.
				Map<String,Object> p = new HashMap<String,Object>();
				ArrayList<BaseProto.ParamType> map = type.map;
				readpos = ReadParamMap(data,readpos,p,map,suc);
				params.put(type.name,p);
			}
			break;
			default:
				break;
		}

		return readpos;
	}

	/**
	 * Reads one element the same way ReadParam does but appends it to a list. Returning pos
	 * unchanged tells ReadParamMap to stop the array.
	 */
	protected int ReadParamArr(byte[] data,int pos,ArrayList<Object> params,BaseProto.ParamType type,Map<String,Boolean> suc)
	{
		int readpos = pos;
		if(pos + GetDataSize(type.type,type.map) > data.length*8)//如果解析的bit长度已经比buffer长度还长了
		{
			suc.put("isSuc",false);
			return pos;//返回错误
		}
		switch(type.type)
		{
			case 24:
			{
				params.add(BlueToothBit.ReadInt24(data,readpos));
				readpos+=24;
			}
			break;
			case 31:
			{
				params.add(BlueToothBit.ReadInt32(data,readpos));
				readpos+=32;
			}
			break;
			case 0:
			{
				params.add(BlueToothBit.ReadBoolean(data,readpos));
				readpos+=1;
			}
			break;
			case 41:
			{
				params.add(BlueToothBit.ReadBit(data,readpos,8));
				readpos+=8;
			}
			break;
			case 40:
			{
				params.add(BlueToothBit.ReadBit7(data,readpos));
				readpos+=7;
			}
			break;
			case 1:
			{
				params.add(BlueToothBit.ReadInt2(data,readpos));
				readpos+=2;
			}
			break;
			case 2:
			{
				params.add(BlueToothBit.ReadInt3(data,readpos));
				readpos+=3;
			}
			break;
			case 3:
			{
				params.add(BlueToothBit.ReadInt4(data,readpos));
				readpos+=4;
			}
			break;
			case 4:
			{
				params.add(BlueToothBit.ReadInt5(data,readpos));
				readpos+=5;
			}
			break;
			case 5:
			{
				params.add(BlueToothBit.ReadInt6(data,readpos));
				readpos+=6;
			}
			break;
			case 6:
			{
				params.add(BlueToothBit.ReadInt7(data,readpos));
				readpos+=7;
			}
			break;
			case 7:
			{
				params.add(BlueToothBit.ReadInt8(data,readpos));
				readpos+=8;
			}
			break;
			case 8:
			{
				params.add(BlueToothBit.ReadInt9(data,readpos));
				readpos+=9;
			}
			break;
			case 9:
			{
				params.add(BlueToothBit.ReadInt10(data,readpos));
				readpos+=10;
			}
			break;
			case 10:
			{
				params.add(BlueToothBit.ReadInt11(data,readpos));
				readpos+=11;
			}
			break;
			case 11:
			{
				params.add(BlueToothBit.ReadInt12(data,readpos));
				readpos+=12;
			}
			break;
			case 12:
			{
				params.add(BlueToothBit.ReadInt13(data,readpos));
				readpos+=13;
			}
			break;
			case 13:
			{
				params.add(BlueToothBit.ReadInt14(data,readpos));
				readpos+=14;
			}
			break;
			case 14:
			{
				params.add(BlueToothBit.ReadInt15(data,readpos));
				readpos+=15;
			}
			break;
			case 15:
			{
				params.add(BlueToothBit.ReadInt16(data,readpos));
				readpos+=16;
			}
			break;
			case 16:
			{
				params.add(BlueToothBit.ReadInt17(data,readpos));
				readpos+=17;
			}
			break;
			case 17:
			{
				params.add(BlueToothBit.ReadInt18(data,readpos));
				readpos+=18;
			}
			break;
			case 18:
			{
				params.add(BlueToothBit.ReadInt19(data,readpos));
				readpos+=19;
			}
			break;
			case 19:
			{
				params.add(BlueToothBit.ReadInt20(data,readpos));
				readpos+=20;
			}
			break;
			case 100:
			{
				// After a type 100 element, no whole bytes remain, so the array loop ends.
				int size = data.length - (int)(Math.ceil(readpos/8.0f));
				params.add(BlueToothBit.ReadByte(data,readpos,size));
				readpos+=size*8;
			}
			break;
			case 50:
			{
				params.add(BlueToothBit.ReadByte32(data,readpos));
				readpos+=256;
			}
			break;
			case 99999:
			{
				Map<String,Object> p = new HashMap<String,Object>();
				ArrayList<BaseProto.ParamType> map = type.map;
				readpos = ReadParamMap(data,readpos,p,map,suc);
				params.add(p);
			}
			break;
			default:
				break;
		}

		return readpos;
	}

	//返回该类型所占的bit数
	protected int GetDataSize(int type,ArrayList<BaseProto.ParamType> map)
	{
		// Starting at 0 means that types 100, 99998 and any unknown type report 0 bits, so the
		// bounds checks never reject them. For 99999 the nested sizes are summed, each nested
		// field counted once whether or not it is an array. For example, nested types 0 and 7 give
		// 1+8 = 9.
		int ret = 0;
		switch(type)
		{
			case 24:
			{
				ret = 24;
			}
			break;
			case 31:
			{
				ret = 32;
			}
			break;
			case 0:
			{
				ret = 1;
			}
			break;
			case 41:
			{
				ret = 8;
			}
			break;
			case 40:
			{
				ret = 7;
			}
			break;
			case 1:
			{
				ret = 2;
			}
			break;
			case 2:
			{
				ret = 3;
			}
			break;
			case 3:
			{
				ret = 4;
			}
			break;
			case 4:
			{
				ret = 5;
			}
			break;
			case 5:
			{
				ret = 6;
			}
			break;
			case 6:
			{
				ret = 7;
			}
			break;
			case 7:
			{
				ret = 8;
			}
			break;
			case 8:
			{
				ret = 9;
			}
			break;
			case 9:
			{
				ret = 10;
			}
			break;
			case 10:
			{
				ret = 11;
			}
			break;
			case 11:
			{
				ret = 12;
			}
			break;
			case 12:
			{
				ret = 13;
			}
			break;
			case 13:
			{
				ret = 14;
			}
			break;
			case 14:
			{
				ret = 15;
			}
			break;
			case 15:
			{
				ret = 16;
			}
			break;
			case 16:
			{
				ret = 17;
			}
			break;
			case 17:
			{
				ret = 18;
			}
			break;
			case 18:
			{
				ret = 19;
			}
			break;
			case 19:
			{
				ret = 20;
			}
			break;
			case 50:
			{
				ret = 256;
			}
			break;
			case 99999:
			{
				for(BaseProto.ParamType item : map)
				{
					int tmp = GetDataSize(item.type,item.map);
					if(tmp > 0)
					{
						ret += tmp;
					}
				}
			}
			break;
			default:
				break;
		}
		return ret;
	}

	/**
	 * Writes the fields in list order. Each value must have the Java type its field expects: int
	 * for integer widths, byte[], Boolean, String, Map for 99999, and ArrayList for array fields.
	 * Otherwise the casts throw.
	 */
	protected int ParamMapToByte(Map<String,Object> params,ArrayList<BaseProto.ParamType> types,byte[] data,int pos)
	{
		int writepos = pos;
		for(BaseProto.ParamType item : types)
		{
			if(item.isarr)
			{
				Object obj = params.get(item.name);
				ArrayList<Object> arr = (ArrayList<Object>)obj;
				for(Object itemarr : arr)
				{
					writepos = ParamToByte(itemarr,item,data,writepos);
					// Once the buffer is full, the method returns at once and any later fields or
					// elements are not written.
					if(writepos >= data.length*8)
					{
						return writepos;
					}
				}
			}
			else
			{
				Object obj = params.get(item.name);
				writepos = ParamToByte(obj,item,data,writepos);
				if(writepos >= data.length*8)
				{
					return writepos;
				}
			}
		}
		return writepos;
	}

	protected int  ParamToByte(Object obj,BaseProto.ParamType type,byte[] data,int pos)
	{
		int writepos = pos;
		// A field that does not fit writes nothing and returns pos unchanged. Unlike the read
		// path, no failure flag is set, so callers can only compare positions.
		if(writepos + GetDataSize(type.type,type.map) > data.length*8)
		{
			return writepos;
		}
		switch(type.type)
		{
			case 24:
			{
				// Each writer returns the bit position after what it wrote.
				writepos = BlueToothBit.WriteInt24(data,writepos,(int)obj);
			}
			break;
			case 31:
			{
				writepos = BlueToothBit.WriteInt32(data,writepos,(int)obj);
			}
			break;
			case 0:
			{
				writepos = BlueToothBit.WriteBoolean(data,writepos,(boolean)obj);
			}
			break;
			case 41:
			{
				writepos = BlueToothBit.WriteBit(data,writepos,(byte[])obj,8);
			}
			break;
			case 40:
			{
				writepos = BlueToothBit.WriteBit7(data,writepos,(byte[])obj);
			}
			break;
			case 1:
			{
				writepos = BlueToothBit.WriteInt2(data,writepos,(int)obj);
			}
			break;
			case 2:
			{
				writepos = BlueToothBit.WriteInt3(data,writepos,(int)obj);
			}
			break;
			case 3:
			{
				writepos = BlueToothBit.WriteInt4(data,writepos,(int)obj);
			}
			break;
			case 4:
			{
				writepos = BlueToothBit.WriteInt5(data,writepos,(int)obj);
			}
			break;
			case 5:
			{
				writepos = BlueToothBit.WriteInt6(data,writepos,(int)obj);
			}
			break;
			case 6:
			{
				writepos = BlueToothBit.WriteInt7(data,writepos,(int)obj);
			}
			break;
			case 7:
			{
				writepos = BlueToothBit.WriteInt8(data,writepos,(int)obj);
			}
			break;
			case 8:
			{
				writepos = BlueToothBit.WriteInt9(data,writepos,(int)obj);
			}
			break;
			case 9:
			{
				writepos = BlueToothBit.WriteInt10(data,writepos,(int)obj);
			}
			break;
			case 10:
			{
				writepos = BlueToothBit.WriteInt11(data,writepos,(int)obj);
			}
			break;
			case 11:
			{
				writepos = BlueToothBit.WriteInt12(data,writepos,(int)obj);
			}
			break;
			case 12:
			{
				writepos = BlueToothBit.WriteInt13(data,writepos,(int)obj);
			}
			break;
			case 13:
			{
				writepos = BlueToothBit.WriteInt14(data,writepos,(int)obj);
			}
			break;
			case 14:
			{
				writepos = BlueToothBit.WriteInt15(data,writepos,(int)obj);
			}
			break;
			case 15:
			{
				writepos = BlueToothBit.WriteInt16(data,writepos,(int)obj);
			}
			break;
			case 16:
			{
				writepos = BlueToothBit.WriteInt17(data,writepos,(int)obj);
			}
			break;
			case 17:
			{
				writepos = BlueToothBit.WriteInt18(data,writepos,(int)obj);
			}
			break;
			case 18:
			{
				writepos = BlueToothBit.WriteInt19(data,writepos,(int)obj);
			}
			break;
			case 19:
			{
				writepos = BlueToothBit.WriteInt20(data,writepos,(int)obj);
			}
			break;
			case 100:
			{
				byte[] d = (byte[])obj;
				int len = d.length;
				// Cuts the value to the whole bytes left. Example: with 20 bytes at writepos 40,
				// ceil(5)=5 bytes are used, so a 32-byte value is cut to 15.
				if(len > data.length - Math.ceil(writepos/8.0f))
				{
					len = (int)(data.length - Math.ceil(writepos/8.0f));
				}
				writepos = BlueToothBit.WriteByte(data,writepos,(byte[])obj,len);
			}
			break;
			case 50:
			{
				writepos = BlueToothBit.WriteByte32(data,writepos,(byte[])obj);
			}
			break;
			case 99999:
			{
				ArrayList<BaseProto.ParamType> map = type.map;
				// Recurses with the nested layout. The object must be a Map keyed by the nested
				// field names.
				writepos = ParamMapToByte((Map<String,Object>)obj,map,data,writepos);
			}
			break;
			case 99998:
			{
				// Text is rendered using the typeface from SetConext.
				writepos = BlueToothBit.WriteText(data,writepos,(String)obj,mTypeface);
			}
			break;
			default:
				break;
		}
		return writepos;
	}
	public static final String TAG = "=======BluetoothBase";
	/**
	 * Error codes passed to Callback.back.
	 */
	public final static int SUC = 0;//成功
	public final static int ERRO_TIMEOUT = 1;//超时
	public final static int ERRO_WRITE_FAIL = 2;//写入失败
	public static interface Callback
	{
		public void back(int errorCode);
	}

	/**
	 * Reacts only to adapter STATE_CHANGED. Only STATE_OFF and STATE_ON reach instances, while the
	 * turning states are just logged. A missing extra defaults to 0, which matches no case.
	 */
	private static BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
				int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
				switch(state)
				{
					case BluetoothAdapter.STATE_OFF:
						LogUtils.d(TAG,"onReceive---------STATE_OFF");

						// A copy is iterated, so a callback that changes mBluetooths does not
						// break the loop.
						for(BlueToothBase item : new ArrayList<BlueToothBase>(mBluetooths))
						{
							item.OnBluetoothStateChange(false);
						}
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						LogUtils.d(TAG,"onReceive---------STATE_TURNING_OFF");
						break;
					case BluetoothAdapter.STATE_ON:
						LogUtils.d(TAG,"onReceive---------STATE_ON");
						for(BlueToothBase item : new ArrayList<BlueToothBase>(mBluetooths))
						{
							item.OnBluetoothStateChange(true);
						}
						break;
					case BluetoothAdapter.STATE_TURNING_ON:
						LogUtils.d(TAG,"onReceive---------STATE_TURNING_ON");
						break;
				}
			}
		}
	};

	public static void SetConext(Context context)
	{
		// The previous context is kept so that passing null unregisters the receiver from the
		// context that registered it.
		Context oldContext = mContext;
		mContext = context;
		if (context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
			mContext.registerReceiver(receiver, filter);

			// The typeface is reloaded from the assets on every non-null call.
			mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/simsun.ttc");
		}
		else if (oldContext != null) {
			oldContext.unregisterReceiver(receiver);
		}
	}

	/**
	 * The connection and event methods below do nothing here and return fixed defaults: false,
	 * null or true.
	 */
	public void OnDisconnect()
	{

	}

	public void ConnectDevice(LeDeviceInfo device)
	{

	}

	public boolean DeviceIsConnect()
	{
		return false;
	}

	public LeDeviceInfo GetConnectDevice()
	{
		return null;
	}

	public void DisconnectDevice()
	{

	}

	public void Notify(BluetoothGattCharacteristic characteristic)
	{

	}

	/**
	 * Parses tag-length-value entries. Each one-byte header carries a 3-bit tag and a 5-bit
	 * length, followed by that many value bytes. The matching value comes back as uppercase hex,
	 * such as bytes 0xAB 0xCD giving "ABCD". The result is "" for null data, a missing tag or a
	 * value running past the end.
	 */
	public String getTag(byte[] data,int tagid)
	{
		String retstr = "";
		if (data == null)
			return "";

		int index = 0;

		while (true) {//遍历收到广播的数据
			if (index > data.length - 1)
				return "";
			// index counts bytes and *8 turns it into a bit offset. The tag is read at header bits
			// +0 and the length at +3, so a length is at most 31.
			int Tag = BlueToothBit.ReadInt3(data, index * 8);//获取该条数据的tag
			int Len = BlueToothBit.ReadInt5(data, index * 8 + 3);//获取该条数据的截取长度

			if(Tag == tagid){
				// The value bytes index+1 through index+Len must exist, so index+Len can be at
				// most the last index.
				if (index + Len > data.length - 1)
					return "";
				for (int i = 0; i < Len; i++) {
					retstr += String.format("%02X", data[index + 1 + i]);
				}
				return retstr;
			}
			else {
				// Skips the header and Len value bytes. The step is always at least 1, so the loop
				// reaches the end.
				index = index + Len + 1;
			}
		}
	}

	public void OnWrite(int state)
	{

	}

	public void OnBluetoothStateChange(final boolean isEnable)
	{

	}

	public boolean OnServicesDiscovered(boolean isfind)
	{
		return true;
	}

	public void OnFindDeviced(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
	{

	}

	public void OnStartScan()
	{

	}

	public void OnStopScan()
	{

	}

	/**
	 * Joins two tags read from the advertisement data using the ids in data, adding "-" only when
	 * the second is non-empty. Example: "A1B2" and "C3" give "A1B2-C3". A missing first tag with
	 * "C3" present gives "-C3".
	 */
	public String getMac(ScanRecordUtil scanRecordUtil,DeviceInfoData data) {
		if (data == null) {
			return "";
		}
		if (scanRecordUtil == null) {
			return "";
		}
		String tag1 = getTag(scanRecordUtil.getSpeData(), data.macTagId);
		String tag2 = getTag(scanRecordUtil.getSpeData(),data.mac2TagId);
		if (!tag2.equals("")) {
			tag1 = tag1 + "-"+ tag2;
		}
		return tag1;
	}
}
