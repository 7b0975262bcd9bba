/*
 * Bridges smart card slot calls onto DeviceFacade and tracks card and battery state from
 * broadcasts. ResetEMV reads the card's answer to reset and sets cardActive, SendAPDU exchanges
 * commands only while cardActive is set, and PowerOff closes the reader and clears it, so a reset
 * must come before any APDU. cardStatus is shared: broadcasts on the printer card filter and the
 * slot polls in Status both overwrite it. The constructor registers all three receivers on the
 * given context.
 */
package gedi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import br.com.alvonia.gedi.SmartBase;
import br.com.alvonia.gedi.enums.GEDI_SMART_e_Slot;
import br.com.alvonia.gedi.enums.GEDI_SMART_e_Status;
import br.com.alvonia.gedi.enums.GEDI_SMART_e_Type;
import br.com.alvonia.gedi.enums.GEDI_SMART_e_Voltage;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_SMART_st_ResetInfo;

public class SmartCardReader extends SmartBase {

    /**
     * Last known card status. It is null until a broadcast or a Status poll sets it, and Status
     * returns it unchanged when a poll gives an unlisted code.
     */
    GEDI_SMART_e_Status cardStatus;
    int batteryLevel;
    int printerCardCode;
    /**
     * Set by a successful ResetEMV and cleared by PowerOff. SendAPDU refuses to send while it is
     * clear.
     */
    private Boolean cardActive = false;

    BroadcastReceiver cardInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    private DeviceFacade nativeDevice;
    private BroadcastReceiver printerCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as 0, which is stored in printerCardCode but matches no case,
            // so cardStatus keeps its value; only 1 and 2 change it.
            int code = intent.getIntExtra("printer_c", 0);

            printerCardCode = code;

            switch (code) {
                case 1:
                    cardStatus = GEDI_SMART_e_Status.PRESENT;
                    break;
                case 2:
                    cardStatus = GEDI_SMART_e_Status.ABSENT;
                    break;
            }
        }
    };
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int level = intent.getIntExtra("level", 0);

            batteryLevel = level;
        }
    };


    SmartCardReader(DeviceFacade nativeDevice, Context context) {

        this.nativeDevice = nativeDevice;
        context.registerReceiver(
                cardInfoReceiver,
                new IntentFilter("com.fpos.cardinfo.callback"));

        context.registerReceiver(
                batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        context.registerReceiver(
                printerCardReceiver,
                new IntentFilter("com.fpos.printer_card"));
    }

    @Override
    public void PowerOff(GEDI_SMART_e_Slot pSlot) throws GediException {

        try {
            // cardActive is cleared only when this call does not throw; on failure the method
            // throws code 11303 and cardActive stays as it was.
            nativeDevice.openCloseCardReader(
                    CardCode.CARD_NMODE_ICC.getValue(),
                    CardCode.CARD_READ_CLOSE.getValue());
            cardActive = false;

        } catch (Exception e) {

            throw new GediException(
                    11303,
                    "[ResetEMV] cardReaderDetact ret=" + 0);
        }
    }

    @Override
    public GEDI_SMART_st_ResetInfo ResetEMV(GEDI_SMART_e_Slot pSlot, GEDI_SMART_e_Voltage pVoltage) throws GediException {

        // The answer to reset is read into this 1024-byte buffer and then trimmed to responseLen;
        // a reported length above 1024 makes arraycopy throw, which becomes APDU_ERROR.
        byte[] response = new byte[1024];
        int[] responseLen = new int[1];
        GEDI_SMART_st_ResetInfo resetInfo = new GEDI_SMART_st_ResetInfo();
        int respStatus;

        try {

            resetInfo.peCardType = GEDI_SMART_e_Type.T1;
            respStatus = nativeDevice.readAtr(
                    CardCode.CARD_TYPE_NORMAL.getValue(),
                    response,
                    responseLen);

            // Status 1 is reported as SMART_NOT_PRESENT and any other nonzero status as
            // SMART_RESET_ERROR; cardActive stays unset in both cases.
            if (respStatus == 1) {
                throw new GediException(GEDI_e_Ret.SMART_NOT_PRESENT, "[ResetEMV] cardReaderDetact ret=" + respStatus);
            }

            if (respStatus != 0) {
                throw new GediException(GEDI_e_Ret.SMART_RESET_ERROR, "[ResetEMV] cardReaderDetact ret=" + respStatus);
            }

            cardActive = true;
            // Sized to exactly responseLen bytes, so a reported length of 19 gives a 19-byte
            // abATR.
            resetInfo.abATR = new byte[responseLen[0]];
            System.arraycopy(response, 0, resetInfo.abATR, 0, responseLen[0]);
            return resetInfo;

        } catch (GediException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(GEDI_e_Ret.APDU_ERROR, "[ResetEMV] Error", e);
        }
    }

    @Override
    public byte[] SendAPDU(GEDI_SMART_e_Slot pSlot, byte[] pbApdu) throws GediException {

        byte[] result;
        byte[] response = new byte[270];
        int[] responseLength = new int[1];

        try {

            // Checked before any device call, so no transceive happens until ResetEMV has
            // succeeded since the last PowerOff.
            if (!cardActive) {
                throw new GediException(GEDI_e_Ret.SMART_NOT_ACTIVE, "[SendAPDU]");
            }

            // A null pbApdu throws NullPointerException on its length, which the last catch turns
            // into APDU_ERROR.
            int fposRet = nativeDevice.transceive(
                    CardCode.CARD_MODE_ICC.getValue(),
                    pbApdu,
                    pbApdu.length,
                    response,
                    responseLength);

            if (fposRet != 0) {
                throw new GediException(GEDI_e_Ret.SMART_ERROR, "[SendAPDU] fposRet=" + fposRet);
            }


            // The reply is trimmed from the 270-byte buffer to responseLength, for example to 2
            // bytes when the facade reports 2.
            result = new byte[responseLength[0]];
            System.arraycopy(response, 0, result, 0, result.length);
            return result;
        } catch (GediException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(GEDI_e_Ret.APDU_ERROR, "[SendAPDU] Error.", e);
        }
    }

    @Override
    public GEDI_SMART_e_Status Status(GEDI_SMART_e_Slot pSlot) throws GediException {

        try {

            int code = nativeDevice.checkSlot(pSlot);

            // -100 and 0 set ABSENT and 1 sets PRESENT; any other code leaves cardStatus as the
            // last broadcast or poll set it.
            switch (code) {
                case -100:
                case 0:
                    cardStatus = GEDI_SMART_e_Status.ABSENT;
                    break;
                case 1:
                    cardStatus = GEDI_SMART_e_Status.PRESENT;
                    break;
            }


        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.SMART_ERROR, "[Status] Exception", e);
        }

        return cardStatus;
    }

    @Override
    public GEDI_SMART_st_ResetInfo WarmResetEMV(GEDI_SMART_e_Slot pSlot, GEDI_SMART_e_Voltage pVoltage) throws GediException {
        // Repeats the full ResetEMV, including setting cardActive on success.
        return ResetEMV(pSlot, pVoltage);
    }

}
