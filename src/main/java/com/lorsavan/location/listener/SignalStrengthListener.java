package com.lorsavan.location.listener;

import com.lorsavan.location.model.CellSignalInfo;

/**
 * Receives the shared cell and signal snapshot each time CellInfoHolder updates it.
 */
public interface SignalStrengthListener {
    void onCellInfoChanged(CellSignalInfo cellInfo);
}
