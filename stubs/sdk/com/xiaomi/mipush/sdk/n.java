/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served): a host service, so nothing
 * registers and no message arrives. The obfuscated class and member names that the app calls are
 * kept (g = MiPushClient, n = MiPushCommandMessage, o = MiPushMessage).
 */
package com.xiaomi.mipush.sdk;

import java.util.List;

/** MiPushCommandMessage: the answer to a command such as "register". */
public class n {
    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;
    private final String reason;

    public n(String command, List<String> commandArguments, long resultCode, String reason) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    /** getCommand(). */
    public String a() {
        return command;
    }

    /** getCommandArguments(). */
    public List<String> b() {
        return commandArguments;
    }

    /** getResultCode(): 0 on success. */
    public long c() {
        return resultCode;
    }

    /** getReason(). */
    public String d() {
        return reason;
    }

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode + "}, reason={" + reason + "}, commandArguments={" + commandArguments + "}";
    }
}
