/*
 * Holds one command byte shared app-wide through a lazily created singleton; mCmd is static, so
 * every instance reads and writes the same value.
 */
package com.tallera.blebracelet;

public class BleCmdExchange {
    private static BleCmdExchange instance = null;
    private static byte mCmd = 0;



    public void setCmd(byte cmd) {
        this.mCmd = cmd;
    }

    public byte getCmd() {
        return this.mCmd;
    }

    public static BleCmdExchange getInstance() {
        if (instance == null) {
            synchronized (AccPolice.class) {
                if (instance == null) {
                    instance = new BleCmdExchange();
                }
            }
        }
        return instance;
    }
}
