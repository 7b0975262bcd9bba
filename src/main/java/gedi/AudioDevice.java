/*
 * Adapts the IAUDIO beep calls onto the DeviceFacade passed in at construction. A nonzero return
 * from device.beep, or any exception raised during the call, becomes a GediException with the
 * AUDIO_ERROR code.
 */
package gedi;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IAUDIO;

public class AudioDevice implements IAUDIO {

	private DeviceFacade device;
	
	
	AudioDevice(DeviceFacade device){
		this.device = device;
	}
	
	/**
	 * Uses the fixed arguments 2700 and 200. The two-argument overload below passes the caller's
	 * values through unchanged.
	 */
	@Override
	public void Beep() throws GediException {
		try{
			int beepRet = device.beep(2700, 200);
			if(beepRet != 0){
				throw new GediException(GEDI_e_Ret.AUDIO_ERROR, "[Beep] buzzer ret=" + beepRet);
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new GediException(GEDI_e_Ret.AUDIO_ERROR, "[Beep] error.", e);
		}
	}

	@Override
	public void Beep(int volume, int duration) throws GediException {
		try{
			int beepRet = device.beep(volume, duration);
			if(beepRet != 0){
				throw new GediException(GEDI_e_Ret.AUDIO_ERROR, "[Beep] buzzer ret=" + beepRet);
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new GediException(GEDI_e_Ret.AUDIO_ERROR, "[Beep] error.", e);
		}
	}

}
