/*
 * Key management: PIN capture, encryption with a stored key, and queries on the key store. A
 * stored key is addressed by its type, purpose and index together, the triple that DUKPTKSNGet,
 * KCVGet and KeyPresenceTest take.
 */
package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYPURPOSE;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYTYPE;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_CapturePINBlockInfo;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_Control;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_Data;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_PINBlock;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_SaveKey;

import java.util.List;

public interface IKMS {
    /**
     * While the PIN is entered, stControl.cb receives each key press and is polled through
     * testCancel, so the caller can stop the capture.
     */
    GEDI_KMS_st_CapturePINBlockInfo CapturePINBlock(GEDI_KMS_st_Control stControl, boolean bUsePINBypass, GEDI_KMS_st_Data stData, List<GEDI_KMS_st_PINBlock> pinBlocks) throws GediException;

    byte[] DUKPTKSNGet(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int uiKeyIndex) throws GediException;

    GEDI_KMS_st_Data EncryptData(GEDI_KMS_st_Data stData) throws GediException;

    byte[] KCVGet(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int uiKeyIndex) throws GediException;

    /**
     * Each stored key comes back as one GEDI_KMS_st_SaveKey.
     */
    List<GEDI_KMS_st_SaveKey> KeyMapGet() throws GediException;

    boolean KeyPresenceTest(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int uiKeyIndex) throws GediException;
}
