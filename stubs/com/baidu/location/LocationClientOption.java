// Stand-in for Baidu's location options: only the scan span matters here (mode, GPS, coordinate type and address are fixed).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setScanSpan(int ms) {
        scanSpan = ms;
    }
}
