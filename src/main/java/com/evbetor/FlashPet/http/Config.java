/*
 * Server result codes that the observers switch on; any other code counts as a failure.
 */
package com.evbetor.FlashPet.http;

public class Config {
    public static final int SUCCESSFUL = 10000;
    public static final int TIMEOUT = 10002;
    public static final int STATUS_ERROR = 10004;
}
