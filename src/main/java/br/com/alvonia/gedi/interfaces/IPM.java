/*
 * Package management: set or delete an application by name, read a certificate name by type, and
 * apply an update file from internal or external storage.
 */
package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.enums.GEDI_FS_e_Storage;
import br.com.alvonia.gedi.enums.GEDI_PM_e_TypeCrt;
import br.com.alvonia.gedi.exceptions.GediException;

public interface IPM {
    void ApDefaultSet(String applicationName) throws GediException;

    void ApDelete(String applicationName) throws GediException;

    String GetNameCrt(GEDI_PM_e_TypeCrt typeCrt) throws GediException;

    void UpdateFromFile(String updateFile, GEDI_FS_e_Storage peStoragePath) throws GediException;
}
