/*
 * Immutable holder for the int code that ResultClassifier.classify returns.
 */
package com.wellalia.utils;

public final class ClassificationResult {

    private int code;

    public ClassificationResult(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
