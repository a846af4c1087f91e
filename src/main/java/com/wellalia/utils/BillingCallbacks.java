/*
 * Notifies a client of billing readiness and of activity results billing ignored.
 */
package com.wellalia.utils;

import android.content.Intent;

public interface BillingCallbacks {
    void onBillingReady();
    void onBillingActivityResult(int requestCode, int resultCode, Intent data);
}
