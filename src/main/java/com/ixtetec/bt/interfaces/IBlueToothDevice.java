package com.ixtetec.bt.interfaces;

import android.content.Context;

public interface IBlueToothDevice {
    /**
     * Bit flags for SetFlag, one per axis of accelerometer, gyroscope and magnetometer; combine
     * with bitwise OR, so all nine axes give 0x01FF.
     */
    int DATA_FLAG_AX  = 0x0001;
    int DATA_FLAG_AY  = 0x0002;
    int DATA_FLAG_AZ  = 0x0004;
    int DATA_FLAG_GX  = 0x0008;
    int DATA_FLAG_GY  = 0x0010;
    int DATA_FLAG_GZ  = 0x0020;
    int DATA_FLAG_MX  = 0x0040;
    int DATA_FLAG_MY  = 0x0080;
    int DATA_FLAG_MZ  = 0x0100;

    /**
     * Result codes passed to OnConnectComplete; zero is success, every failure is negative.
     */
    int CONNECT_RET_SUC         = 0;
    int CONNECT_RET_ERR_DEV     = -1;
    int CONNECT_RET_FAIL        = -2;
    int CONNECT_RET_SERVICE_ERR = -3;

    interface IListener {
        /**
         * 九轴数据回调
         * @param ax    加速计x轴
         * @param ay    加速计y轴
         * @param az    加速计z轴
         * @param gx    陀螺仪x轴
         * @param gy    陀螺仪y轴
         * @param gz    陀螺仪z轴
         * @param mx    地磁计x轴
         * @param my    地磁计y轴
         * @param mz    地磁计z轴
         * @param second   时间戳
         * @param ms       时间戳毫秒
         */
        void On9Six(int ax, int ay, int az, int gx, int gy, int gz, int mx, int my, int mz, long second, int ms);

        void OnWriteFail();
        void OnDisconnect();
        void OnBuletoothEnable(boolean enable);
        void OnConnectComplete(int ret);
    }


    void SetListener(IListener listener);
    void SetFlag(int flag);
    void SetAcc(int level);
    void SetGry(int level);
    void SetLevel(int value);
    void Connect(Context context);
    void Disconnect();
    String GetDeviceName();
    String GetDeviceMac();
    String GetDeviceType();
    int    GetDeviceRssi();
}
