/*
 * Holds the settings that steer the reader box: display timing, door count, serial port names, log
 * size, message-queue connection, server address, phone number, window size and scan timeout.
 * Every field is public and boxed, so an unset value reads as null rather than zero, and a caller
 * that unboxes one must check it first. The sixteen-argument constructor copies its arguments into
 * the fields with no checks. Each getter and setter pair reads or writes one field directly.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * SMALL Reader的配置信息，
 * 用来控制SMALL Reader的参数
 */


public class SMALLConfigBean implements Serializable {


    /**
     * Kept at 1; changing it makes configs serialised earlier fail to deserialise.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Field names begin with a capital letter, so a mapper that reads fields directly expects keys
     * spelled exactly this way, such as DoorNum rather than doorNum.
     */
    public Integer DlgShowTimeSpan;    //在特卖界面显示多少秒
    public Integer DoorNum;    //分柜数
    public String IOBOARD_COM;         //打开IO板子的串口名称
    public String MallID;    //商家ID
    public Integer MaxLogSize;    //日志文件最大大小
    public String MqBrokerUrl;    //MQ的服务器地址
    public String MqOpenDoorTopicName;    //开门消息的topic名称
    public String MqUserName;    //MQ用户名
    public String MqUserPassword;    //MQ用户密码
    public Integer OpenDoorDelay;    //开门时间延迟
    public String ServerAddress;    //服务器地址
    public String Telephone;    //SMALL的电话
    public String UHF_COM;    //打开UHF的串口名称
    public Integer WindowHeight;    //窗口高度
    public Integer WindowWidth;    // 窗口宽度
    public Integer RfidTimeOut;   //rfid扫描超时时间


    /**
     * Leaves every field null; values then come from the setters or from direct field writes.
     */
    public SMALLConfigBean() {
        super();
    }

    /**
     * Argument order matters. windowHeight and windowWidth are adjacent Integers, and mqBrokerUrl
     * through mqUserPassword are adjacent Strings, so swapping two of them compiles silently and
     * only shows up as wrong settings.
     */
    public SMALLConfigBean(Integer dlgShowTimeSpan, Integer doorNum, String IOBOARD_COM, String mallID, Integer maxLogSize, String mqBrokerUrl, String mqOpenDoorTopicName, String mqUserName, String mqUserPassword, Integer openDoorDelay, String serverAddress, String telephone, String UHF_COM, Integer windowHeight, Integer windowWidth, Integer rfidTimeOut) {
        DlgShowTimeSpan = dlgShowTimeSpan;
        DoorNum = doorNum;
        // this. is needed here because the parameter has exactly the field's name; the other
        // assignments work because their parameter names differ in case from the fields.
        this.IOBOARD_COM = IOBOARD_COM;
        MallID = mallID;
        MaxLogSize = maxLogSize;
        MqBrokerUrl = mqBrokerUrl;
        MqOpenDoorTopicName = mqOpenDoorTopicName;
        MqUserName = mqUserName;
        MqUserPassword = mqUserPassword;
        OpenDoorDelay = openDoorDelay;
        ServerAddress = serverAddress;
        Telephone = telephone;
        this.UHF_COM = UHF_COM;
        WindowHeight = windowHeight;
        WindowWidth = windowWidth;
        RfidTimeOut = rfidTimeOut;
    }

    /**
     * Static, so it returns the class constant, which is the same for every instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Integer getDlgShowTimeSpan() {
        return DlgShowTimeSpan;
    }

    public void setDlgShowTimeSpan(Integer dlgShowTimeSpan) {
        DlgShowTimeSpan = dlgShowTimeSpan;
    }

    public Integer getDoorNum() {
        return DoorNum;
    }

    public void setDoorNum(Integer doorNum) {
        DoorNum = doorNum;
    }

    /**
     * Getter and setter names keep the field's exact capitals and underscore, unlike the other
     * accessors, which follow the usual get/set naming.
     */
    public String getIOBOARD_COM() {
        return IOBOARD_COM;
    }

    public void setIOBOARD_COM(String IOBOARD_COM) {
        this.IOBOARD_COM = IOBOARD_COM;
    }

    public String getMallID() {
        return MallID;
    }

    public void setMallID(String mallID) {
        MallID = mallID;
    }

    public Integer getMaxLogSize() {
        return MaxLogSize;
    }

    public void setMaxLogSize(Integer maxLogSize) {
        MaxLogSize = maxLogSize;
    }

    public String getMqBrokerUrl() {
        return MqBrokerUrl;
    }

    public void setMqBrokerUrl(String mqBrokerUrl) {
        MqBrokerUrl = mqBrokerUrl;
    }

    public String getMqOpenDoorTopicName() {
        return MqOpenDoorTopicName;
    }

    public void setMqOpenDoorTopicName(String mqOpenDoorTopicName) {
        MqOpenDoorTopicName = mqOpenDoorTopicName;
    }

    public String getMqUserName() {
        return MqUserName;
    }

    public void setMqUserName(String mqUserName) {
        MqUserName = mqUserName;
    }

    public String getMqUserPassword() {
        return MqUserPassword;
    }

    public void setMqUserPassword(String mqUserPassword) {
        MqUserPassword = mqUserPassword;
    }

    public Integer getOpenDoorDelay() {
        return OpenDoorDelay;
    }

    public void setOpenDoorDelay(Integer openDoorDelay) {
        OpenDoorDelay = openDoorDelay;
    }

    public String getServerAddress() {
        return ServerAddress;
    }

    public void setServerAddress(String serverAddress) {
        ServerAddress = serverAddress;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getUHF_COM() {
        return UHF_COM;
    }

    public void setUHF_COM(String UHF_COM) {
        this.UHF_COM = UHF_COM;
    }

    public Integer getWindowHeight() {
        return WindowHeight;
    }

    public void setWindowHeight(Integer windowHeight) {
        WindowHeight = windowHeight;
    }

    public Integer getWindowWidth() {
        return WindowWidth;
    }

    public void setWindowWidth(Integer windowWidth) {
        WindowWidth = windowWidth;
    }

    public Integer getRfidTimeOut() {
        return RfidTimeOut;
    }

    public void setRfidTimeOut(Integer rfidTimeOut) {
        RfidTimeOut = rfidTimeOut;
    }
}
