package com.alex.e.bean.global;

/**
 * Plain holder of device identifiers; every field is a String and may be null.
 */
public class DeviceInfo{
    public String imei;//IMEI码 设备唯一ID
    public String serial;//硬件序列号
    public String androidId;//系统ID
    public String ipAddress;//IP
    public String macAddress;//MAC地址
    public String wifiName;//当前连接的wifi名称
}
