/*
 * Carries one help record's database id and unseen flag as read by HelpManager.getState; without a
 * record, both keep their defaults of 0 and false.
 */
package com.wellalia.pro;

public final class HelpState {
    private long recordId;
    boolean unseen;

    public final void setRecordId(long id) {
        recordId = id;
    }

    public final void setUnseen(boolean u) {
        unseen = u;
    }

    public final long getRecordId() {
        return recordId;
    }

    public final boolean isUnseen() {
        return unseen;
    }
}
