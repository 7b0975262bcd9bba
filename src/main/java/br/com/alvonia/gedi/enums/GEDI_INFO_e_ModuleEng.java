/*
 * Assigns version-information modules codes from 0x00 up to 0x21 and turns a code back into a
 * constant by scanning all values in valueOf(int).
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

/**
 * Módulo e engenharia referente a informação da versão
 *
 */
public enum GEDI_INFO_e_ModuleEng implements IEnums {
    BOOTSULD(0x00),
    CRYPTO_HAL(0x01),
    GEDI_SO(0x02),
    LINUX_KERNEL(0x03),
    SECURITY_KO(0x04),
    SYSUPD_KO(0x05),
    KMS_KO(0x06),
    DRV_KO(0x07),
    USB_KO(0x08),
    UART_SO(0x09),
    USBH_SO(0x0A),
    MODEM_SO(0x0B),
    ETHERNET_SO(0x0C),
    FONT_SO(0x0D),
    LCD_SO(0x0E),
    PRT_SO(0x0F),
    RTC_SO(0x10),
    ULDPM_SO(0x11),
    PMODEM_SO(0x12),
    BCAGSM_SO(0x13),
    EMVL2_SO(0x14),
    KMS_SO(0x15),
    FS_SO(0x16),
    BARCODE_SO(0x17),
    CRADLE_MP(0x18),
    TLS_SO(0x19),
    CLVW_SO(0x1A),
    API_SO(0x1B),
    SC_KO(0x1C),
    CLVWM_MP(0x1D),
    ROOTFS(0x1E),
    BIOS(0x1F),
    /**
     * CL_KO takes 0x21, which leaves 0x20 with no constant, so valueOf(0x20) returns null.
     */
    CL_KO(0x21);

    private final int code;

    GEDI_INFO_e_ModuleEng(int code) {
        this.code = code;
    }

    public static GEDI_INFO_e_ModuleEng valueOf(int code) {
        // The search compares codes, not ordinals, so CL_KO, at ordinal 32 but code 33, still
        // resolves correctly.
        for (GEDI_INFO_e_ModuleEng module : GEDI_INFO_e_ModuleEng.values()) {
            if (module.getValue() == code) {
                return module;
            }
        }

        return null;
    }

    public int getValue() {
        return code;
    }
}
