/*
 * Fills a new array of the requested size with random bytes from the device facade; a nonzero
 * native result or any other exception becomes a CRYPT_ERROR GediException.
 */
package gedi;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;

/**
 * Serviço que permite leitura de bytes de números aleatórios.
 */
public class RngService extends br.com.alvonia.gedi.CryptBase {

    private DeviceFacade service;

    RngService(DeviceFacade service) {
        this.service = service;
    }

    @Override
    public byte[] RNG(int size) throws GediException {
        try {
            // A negative size throws NegativeArraySizeException here, and the generic catch
            // reports it as CRYPT_ERROR.
            byte[] rng = new byte[size];
            int ret = service.generateRandom(size, rng);
            if (ret != 0) {
                throw new GediException(GEDI_e_Ret.CRYPT_ERROR, "[RNG] Native ret: " + ret);
            }
            return rng;
        } catch (GediException e) {
            throw e;
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.CRYPT_ERROR, "[RNG] Error.", e);
        }
    }
}
