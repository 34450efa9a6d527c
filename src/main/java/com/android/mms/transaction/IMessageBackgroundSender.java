package com.android.mms.transaction;

import android.os.IInterface;

/**
 * The messaging app's background message sender, reached over a binder. The memo keeps only a
 * reference of this type, so no call of it is declared here.
 */
public interface IMessageBackgroundSender extends IInterface {
}
