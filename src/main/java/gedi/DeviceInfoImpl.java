/*
 * Adapts a device facade to the terminal information API: serial number, firmware and module
 * versions, hardware capabilities and tamper state. Each getter either forwards to the facade and
 * turns its status codes or exceptions into GediException, or answers from fixed tables. Module
 * version queries check android.os.Build.MODEL first, and the PCI entry reuses FirmwareVersionGet.
 * The serial number is the only control number that can be read or written. A write goes through
 * only while the stored value is a single space or the request clears it.
 */
package gedi;

import android.content.Context;

import br.com.alvonia.gedi.enums.GEDI_INFO_e_ControlNumber;
import br.com.alvonia.gedi.enums.GEDI_INFO_e_Module;
import br.com.alvonia.gedi.enums.GEDI_INFO_e_ModuleEng;
import br.com.alvonia.gedi.enums.GEDI_INFO_e_TerminalCapabilities;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;

import java.util.Arrays;

public class DeviceInfoImpl extends br.com.alvonia.gedi.InfoBase {

    /**
     * The single source of hardware data for every method here; the Context passed to the
     * constructor is not kept.
     */
    private DeviceFacade device;

    DeviceInfoImpl(DeviceFacade device, Context context) {
        this.device = device;
    }

    @Override
    public String ControlNumberGet(GEDI_INFO_e_ControlNumber controlNumber) throws GediException {
        try {
            switch (controlNumber) {
                case SN:
                    return device.getCustomerSn();
                case CHASSIS:
                case SEAL:
                    throw new GediException(GEDI_e_Ret.NOT_SUPPORTED);
                default:
                    throw new GediException(GEDI_e_Ret.INVALID_PARAMETER);
            }
        } catch (NullPointerException e) {

            throw new GediException(GEDI_e_Ret.INFO_ERROR, "[ControlNumberGet] SDK may not be initialized.", e);
        } catch (Exception e) {

            throw new GediException(GEDI_e_Ret.INFO_ERROR, "[ControlNumberGet]", e);
        }
    }

    @Override
    public String FirmwareVersionGet() throws GediException {
        try {

            int[] retVersion = new int[1];
            byte[] versionBuffer = new byte[50];
            int ret = device.getFirmwareVersion(versionBuffer, retVersion);
            if (ret != 0) {

                throw new GediException(GEDI_e_Ret.INFO_ERROR, "getDevicesVersion() ret=" + ret);
            }
            // Decodes all 50 bytes with the platform charset, then keeps the first retVersion[0]
            // characters. A length beyond the decoded string throws and is rethrown as INFO_ERROR.
            return new String(versionBuffer).substring(0, retVersion[0]);

        } catch (Exception ex) {

            throw new GediException(GEDI_e_Ret.INFO_ERROR, "[FirmwareVersionGet] Error.", ex);
        }
    }

    @Override
    public String ModuleVersionGet(GEDI_INFO_e_Module module) throws GediException {
        if (module == null) {

            throw new GediException(GEDI_e_Ret.INVALID_PARAMETER, "[ModuleVersionGet] eModule is null.");
        }

        // Versions are only answered when the model is exactly GPOS720 or contains FPOS anywhere,
        // such as FPOS-3. Every other model gets NOT_AVAILABLE before the module is looked at.
        String model = android.os.Build.MODEL;
        if (!model.equals("GPOS720") && !model.contains("FPOS")) {

            throw new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[ModuleVersionGet] Module version not available for " + model);

        }

        String DefaultPinPadVers;

        switch (module) {
            case CL_KERNEL:
                DefaultPinPadVers = "V2.6_1.0";
                break;
            case CL_AEP:
                DefaultPinPadVers = "V4.0.2_1.0.0";
                break;
            case CL_MPP:
                DefaultPinPadVers = "V3.1.2_1.1.0";
                break;
            case CL_VPW:
                DefaultPinPadVers = "V2.2b_1.0.0";
                break;
            case CL_DDP:
                DefaultPinPadVers = "V1.0_1.0.1";
                break;
            case CL_PURE:
                DefaultPinPadVers = "V2.1.8_1.0.0";
                break;
            case EMV_L1:
                DefaultPinPadVers = "V4.3_1.0";
                break;
            case EMV_L2:
                DefaultPinPadVers = "V4.3h_2.2.0";
                break;
            case HW:
                DefaultPinPadVers = "F20_10_00_00";
                break;
            case PCI:
                // PCI is the only entry read from the device at run time; all the others are fixed
                // strings.
                DefaultPinPadVers = FirmwareVersionGet();
                break;
            default:

                throw new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[ModuleVersionGet] Module version not available: " + module);
        }

        return DefaultPinPadVers;
    }

    @Override
    public String ModuleVersionGetEng(GEDI_INFO_e_ModuleEng eModule) throws GediException {
        if (eModule == null) {

            throw new GediException(GEDI_e_Ret.INVALID_PARAMETER, "[ModuleVersionGet] eModule is null.");
        }

        String model = android.os.Build.MODEL;
        if (!model.equals("GPOS720") && !model.contains("FPOS")) {
            throw new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[ModuleVersionGet] Module version not available for " + model);

        }

        String defaultVers;

        switch (eModule) {
            case CL_KO:
                defaultVers = "FPOS-3-PCD-SW V2.0";
                break;
            case CLVWM_MP:
                defaultVers = "FPOS-3-PCD-HW P2";
                break;
            default:
                throw new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[ModuleVersionGetEng] Module version not available: " + eModule);
        }

        return defaultVers;
    }

    @Override
    public boolean TerminalCapabilitiesGet(GEDI_INFO_e_TerminalCapabilities itf) throws GediException {
        GEDI_INFO_e_TerminalCapabilities eInterface = itf;
        DeviceType deviceType;
        switch (eInterface) {
            // NFC
            case NFC_READER:
                deviceType = DeviceType.NFC_READER;
                break;

            case BACK_CAMERA:
                deviceType = DeviceType.BACK_CAMERA;
                break;

            case BARCODE_READER:
                deviceType = DeviceType.BARCODE_READER;
                break;

            case PHYSICAL_KEYBOARD:
                deviceType = DeviceType.PHYSICAL_KEYBOARD;
                break;

            case MAGNETIC_STRIPE_CARD_READER:
                deviceType = DeviceType.MAGNETIC_STRIPE_CARD_READER;
                break;

            case SIM_CARD_READER:
                deviceType = DeviceType.SIM_CARD_READER;
                break;

            case FRONTAL_CAMERA:
                deviceType = DeviceType.FRONTAL_CAMERA;
                break;

            case FLASH:
                deviceType = DeviceType.FLASH;
                break;

            case PRINTER:
                deviceType = DeviceType.PRINTER;
                break;

            default:
                throw new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[TerminalCapabilitiesGet] Interface not available: " + eInterface);
        }
        try {
            // Any failure while querying support becomes INFO_ERROR without the cause attached.
            return device.isSupported(deviceType);
        } catch (Exception e) {

            throw new GediException(GEDI_e_Ret.INFO_ERROR);
        }
    }

    @Override
    public void ControlNumberSet(GEDI_INFO_e_ControlNumber controlNumber, String scNumber) throws GediException {

        try {
            switch (controlNumber) {
                case SN:
                    // A write is allowed only when the stored serial is a single space (unset) or
                    // the new value is sixteen spaces. For example, stored "ABC123" with new "XYZ"
                    // fails with CANNOT_OVERWRITE_SN.
                    if (device.getCustomerSn().equals(" ") || scNumber.equals("                ")) {
                        // Sixteen spaces means clear: the stored serial becomes a single space, so
                        // a later write is accepted again.
                        if (scNumber.equals("                ")) {
                            device.setCustomerSn(" ");
                            break;
                        } else {

                            // Needs at least one character and only ASCII letters and digits. For
                            // example, "AB-12" fails with SN_NOT_ALPHANUMERIC.
                            if (!scNumber.matches("[A-Za-z0-9]+")) {
                                throw new GediException(GEDI_e_Ret.SN_NOT_ALPHANUMERIC, "[ControlNumberSet] Error: " + controlNumber);
                            }
                            device.setCustomerSn(scNumber);
                        }
                        break;
                    } else {
                        throw new GediException(GEDI_e_Ret.CANNOT_OVERWRITE_SN, "[ControlNumberSet] Error: " + controlNumber);
                    }
                case CHASSIS:
                    throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "Control number not supported: " + controlNumber);
                case SEAL:
                    throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "Control number not supported: " + controlNumber);
            }
        } catch (GediException ex) {
            throw ex;
        } catch (Exception ex) {

            throw new GediException(GEDI_e_Ret.INFO_ERROR, "[ControlNumberSet] Error.", ex);
        }

    }

    /**
     * @return True > Se o tamper estiver exposto, false > Se o tamper não for violado
     */
    @Override
    public boolean TamperStatusGet() throws GediException {

        // getIn carries the status bytes that decide the result. receiveTamper must read back as
        // all zeros for the call to count as successful.
        byte[] getIn = new byte[2];
        byte[] receiveTamper = new byte[4];
        int[] len = new int[1];
        int ret;

        try {
            ret = device.getTamperStatus(getIn, len, receiveTamper);
        } catch (Exception ex) {

            throw new GediException(GEDI_e_Ret.INFO_ERROR);
        }

        // receiveTamper is combined big-endian into one int, so any nonzero byte in it is treated
        // as an error and its bytes are reported in the message.
        if (ret != 0 || bytesToInt(receiveTamper) != 0) {

            throw new GediException(GEDI_e_Ret.INFO_ERROR, "Tamper: " + Arrays.toString(receiveTamper));
        }

        // Only the low four bits of the second status byte matter. For example, 0x10 gives false
        // and 0x03 gives true.
        return (getIn[1] & 0xf) != 0;

    }

    /**
     * Combines bytes big-endian, with each byte taken as unsigned. For example, {0x00, 0x00, 0x01,
     * 0x02} gives 258. An empty array gives 0, and beyond four bytes the leading bytes are shifted
     * out.
     */
    public int bytesToInt(byte[] bArr) {
        int ret = 0;
        for (int i = 0, len = bArr.length; i < len;i++) {
            ret = (ret << 8) + (bArr[i] & 255);
        }
        return ret;
    }
}
