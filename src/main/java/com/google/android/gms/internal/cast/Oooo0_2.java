/*
 * Declares a Binder callback interface with one int-returning query and six notifications. Each
 * notification is keyed by a string id with an optional Bundle; one adds a second string and one
 * adds an int event. Oooo000_2 implements it by sending each method as its own transaction code.
 */
package com.google.android.gms.internal.cast;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface Oooo0_2 extends IInterface {
    int OooO0o() throws RemoteException;

    void Ooooo0o(String uniqueId, @Nullable Bundle extras) throws RemoteException;

    void Oooooo0(String uniqueId, @Nullable Bundle extras) throws RemoteException;

    void OoooooO(String uniqueId, @Nullable Bundle extras) throws RemoteException;

    void Ooooooo(String uniqueId, @Nullable Bundle extras) throws RemoteException;

    void o0OOO0o(String uniqueId, String key, @Nullable Bundle extras) throws RemoteException;

    void oo000o(String uniqueId, @Nullable Bundle extras, int event) throws RemoteException;
}
