/*
 * Default IPM in which ApDefaultSet, ApDelete, GetNameCrt and UpdateFromFile each throw
 * GediException with NOT_AVAILABLE. Unlike MsrBase and SmartBase it has no int-returning wrappers,
 * so errors reach callers only as exceptions.
 */
package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_FS_e_Storage;
import br.com.alvonia.gedi.enums.GEDI_PM_e_TypeCrt;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IPM;

/**
 * Default application-management module: every operation reports "not available".
 */
public abstract class PmBase implements IPM {

    @Override
    public void ApDefaultSet(String applicationName) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public void ApDelete(String applicationName) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public String GetNameCrt(GEDI_PM_e_TypeCrt typeCrt) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Neither argument is read, and no file or storage is touched.
     */
    @Override
    public void UpdateFromFile(String updateFile, GEDI_FS_e_Storage peStoragePath) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }
}
