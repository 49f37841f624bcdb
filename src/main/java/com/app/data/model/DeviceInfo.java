package com.app.data.model;

/**
 * Model, SDK level, release and maker of this device, as CellInfoCollector reads them from Build.
 */
public class DeviceInfo {
    private String model;
    private String sdk;
    private String release;
    private String manufacturer;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
