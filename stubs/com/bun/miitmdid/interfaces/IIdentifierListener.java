package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID service's callback (a device service that can't be had here).
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
