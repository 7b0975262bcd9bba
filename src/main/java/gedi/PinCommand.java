package gedi;

/**
 * Codes of the PIN-entry callback. CALLBACK_PIN is the callback id; the PIN_CMD values come in
 * byte 0 of the data, the PIN_QUIT reasons in byte 1 and the upload kinds in byte 2, so values
 * repeat across those groups.
 */
public enum PinCommand {
    /**
     * Values are unique only within their group. A byte must be matched against the constants of
     * its own group, never looked up across the whole enum.
     */
    CALLBACK_PIN(0x10),
    PIN_CMD_PREPARE(0x01),
    PIN_CMD_UPDATE(0x02),
    PIN_CMD_QUIT(0x03),
    PIN_QUIT_SUCCESS(0x00),
    PIN_QUIT_CANCEL(0x01),
    PIN_QUIT_BYPASS(0x02),
    PIN_QUIT_ERROR(0x03),
    PIN_QUIT_ERRORPAN(0x04),
    PIN_QUIT_TIMEOUT(0x05),
    PIN_QUIT_NOUPLOAD(0x00),
    PIN_QUIT_PAINUPLOAD(0x01),
    PIN_QUIT_PINBLOCKUPLOAD(0x02);

    private final int value;

    PinCommand(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
