/*
 * Stand-in for the EasySocket library (renamed into com.pelnevo.easysocket, not served): a null message to send.
 */
package com.pelnevo.easysocket.entity.exception;

public class NoNullException extends Exception {
    public NoNullException(String message) {
        super(message);
    }
}
