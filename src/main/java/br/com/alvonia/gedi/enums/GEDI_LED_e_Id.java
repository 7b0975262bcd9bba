/*
 * Identifies LEDs by numeric code, grouped in decimal ranges, and resolves a code back to its LED
 * by scanning every constant in valueOf(int).
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

public enum GEDI_LED_e_Id implements IEnums {
    GEDI_LED_ID_1(0x01),
    GEDI_LED_ID_2(0x02),
    GEDI_LED_ID_3(0x03),
    /**
     * 0x3E8 is 1000 in decimal; the contactless LEDs run from 1000 to 1003, with the combined
     * entry at 0x3F1, which is 1009.
     */
    GEDI_LED_ID_CONTACTLESS_1(0x3E8),
    GEDI_LED_ID_CONTACTLESS_2(0x3E9),
    GEDI_LED_ID_CONTACTLESS_3(0x3EA),
    GEDI_LED_ID_CONTACTLESS_4(0x3EB),
    GEDI_LED_ID_CONTACTLESS_ALL(0x3F1),
    GEDI_LED_ID_BACKLIGHT_1(0x2710),
    GEDI_LED_ID_BACKLIGHT_2(0x2711),
    GEDI_LED_ID_RED(0x186A0),
    GEDI_LED_ID_ORANGE(0x186A1),
    GEDI_LED_ID_GREEN(0x186A2),
    GEDI_LED_ID_BLUE(0x186A3),
    GEDI_LED_ID_CONTACTLESS_RED(0x18A88),
    GEDI_LED_ID_CONTACTLESS_GREEN(0x18A89),
    GEDI_LED_ID_CONTACTLESS_ORANGE(0x18A8A),
    GEDI_LED_ID_CONTACTLESS_BLUE(0x18A8B),
    GEDI_LED_ID_BACKLIGHT_DISPLAY(0x1ADB0),
    GEDI_LED_ID_BACKLIGHT_KEYBOARD(0x1ADB1),
    GEDI_LED_ID_MAIN(0xF4240);

    private int code;

    GEDI_LED_e_Id(int val) {
        code = val;
    }

    public static GEDI_LED_e_Id valueOf(int code) {
        for (GEDI_LED_e_Id id : GEDI_LED_e_Id.values()) {
            if (id.getValue() == code) {
                return id;
            }
        }

        // Codes between the groups, such as 4 or 1004, match nothing and return null.
        return null;
    }

    public int getValue() {
        return code;
    }
}
