/*
 * Implements NetworkService by passing each call to a remote Dispatcher. Every RemoteException
 * goes to the optional ErrorHandler, and the method then returns a fallback: -1 for a task id, or
 * null for the session or the config. Void calls simply return after reporting the error.
 */
package com.elvofen.speax.scene;

import android.os.RemoteException;

import com.elvofen.speax.services.ipc.Dispatcher;
import com.elvofen.speax.services.ipc.IPushResponse;
import com.elvofen.speax.services.ipc.IReqResp;
import com.elvofen.speax.services.ipc.Named;
import com.elvofen.speax.services.ipc.NetworkEvent;

/***
 * 在这儿，错误处理需要上报，由更高级的来处理
 */
public class RemoteServiceAdapter implements NetworkService {

    /**
     * The remote end that every call is passed to.
     */
    private Dispatcher remoteService;
    private ErrorHandler errorHandler;

    public interface ErrorHandler{
        void onRemoteError(RemoteException e);
    }

    public RemoteServiceAdapter(Dispatcher service, ErrorHandler errorHandler) {
        this.remoteService = service;
        this.errorHandler = errorHandler;
    }

    @Override
    public int registerListener(IReqResp.Stub listener) {
        try {
            return remoteService.send(listener);
        } catch (RemoteException e) {
            handleRemoteException(e);
            // A negative id is what RequestDispatcher.dispatch treats as a failed send, which it
            // reports as a network failure.
            return -1;
        }
    }

    @Override
    public Named getSession() {
        try {
            // The remote session is wrapped in a RemoteSessionAdapter before it is returned.
            return new RemoteSessionAdapter(remoteService.getSession());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
        return null;
    }

    @Override
    public void cancel(int taskId) {
        try {
            remoteService.cancel(taskId);
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * With no handler set, the exception is dropped without any report.
     */
    public  void handleRemoteException(RemoteException e){
        if (null != errorHandler){
            errorHandler.onRemoteError(e);
        }
    }

    @Override
    public void registerListener(IPushResponse.Stub stub) {
        try {
            remoteService.setPushListener(stub);
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    @Override
    public void setForeground(boolean enabled) {
        try {
            remoteService.setForeground(enabled);
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    @Override
    public NetworkEvent getConfig() {
        try {
            return remoteService.getNetworkEvent();
        } catch (RemoteException e) {
            handleRemoteException(e);
            return null;
        }
    }
}
