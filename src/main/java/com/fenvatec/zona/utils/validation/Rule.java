package com.fenvatec.zona.utils.validation;

/**
 * One check of a view, with the message shown when it fails.
 */
public abstract class Rule<T> {
    private final String failureMessage;

    protected Rule(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public abstract boolean isValid(T view);

    public String getFailureMessage() {
        return failureMessage;
    }
}
