package com.elvofen.speax.services.ipc;

parcelable NetworkEvent;
