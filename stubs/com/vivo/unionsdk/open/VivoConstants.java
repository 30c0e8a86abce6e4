/*
 * Stand-in for vivo's union SDK: its constants.
 */
package com.vivo.unionsdk.open;

public class VivoConstants {
    public enum JumpType {
        FORUM
    }
}
