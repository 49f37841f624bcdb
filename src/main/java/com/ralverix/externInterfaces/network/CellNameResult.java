package com.ralverix.externInterfaces.network;

/**
 * The name of the serving cell as the results server knows it; null when unknown.
 */
public class CellNameResult implements java.io.Serializable {
    public String cellName;
}
