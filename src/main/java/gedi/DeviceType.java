package gedi;

/**
 * Hardware that the terminal may have, in the order of the ids 0 to 8 that the system service
 * checks.
 */
public enum DeviceType {
    /**
     * Position is the id: PRINTER is 0 and BARCODE_READER is 8, so the order must not change.
     */
    PRINTER,
    BACK_CAMERA,
    FRONTAL_CAMERA,
    FLASH,
    NFC_READER,
    SIM_CARD_READER,
    MAGNETIC_STRIPE_CARD_READER,
    PHYSICAL_KEYBOARD,
    BARCODE_READER
}
