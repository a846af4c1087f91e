/*
 * Exposes a BillingManager to code that holds only this interface.
 */
package com.wellalia.utils;

public interface BillingManagerProvider {
    BillingManager getBillingManager();
}
