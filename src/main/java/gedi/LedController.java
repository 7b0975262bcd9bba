/*
 * Maps GEDI LED identifiers onto a driver call that sets four LEDs at once. The controller caches
 * one on/off flag per colour and updates the flag or flags named by Set. It then sends all four
 * flags plus the requested status to DeviceFacade.setLeds, so LEDs set by earlier calls stay as
 * they were.
 */
package gedi;

import br.com.alvonia.gedi.enums.GEDI_LED_e_Id;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;

public class LedController extends br.com.alvonia.gedi.LedBase {

    private DeviceFacade driver;
    /**
     * Cached 0/1 states that start off and change only through Set.
     */
    int blueState = 0;
    int orangeState = 0;
    int greenState = 0;
    int redState = 0;

    LedController(DeviceFacade driver) {
        this.driver = driver;
    }

    @Override
    public void Set(GEDI_LED_e_Id eLED, boolean bStatus) throws GediException {
     
    	try {
            // Numbered and coloured ids share a slot, so CONTACTLESS_1 and CONTACTLESS_BLUE both
            // drive the blue state.
            switch (eLED) {
                case GEDI_LED_ID_CONTACTLESS_1:
                case GEDI_LED_ID_CONTACTLESS_BLUE:
                    blueState = bStatus ? 1 : 0;
                    break;
                case GEDI_LED_ID_CONTACTLESS_2:
                case GEDI_LED_ID_CONTACTLESS_ORANGE:
                    orangeState = bStatus ? 1 : 0;
                    break;
                case GEDI_LED_ID_CONTACTLESS_3:
                case GEDI_LED_ID_CONTACTLESS_GREEN:
                    greenState = bStatus ? 1 : 0;
                    break;
                case GEDI_LED_ID_CONTACTLESS_4:
                case GEDI_LED_ID_CONTACTLESS_RED:
                    redState = bStatus ? 1 : 0;
                    break;
                case GEDI_LED_ID_CONTACTLESS_ALL:
                    blueState = bStatus ? 1 : 0;
                    redState = greenState = orangeState = blueState;
                    break;
                default:
                    throw new GediException(GEDI_e_Ret.NOT_SUPPORTED,
                            "[Set] Parameter eLED: " + eLED + " not supported.");
            }

            // Example: Set(BLUE, true) followed by Set(RED, true) sends (1, 0, 0, 1, 1). The fifth
            // argument is this call's status, not a combined state.
            int ret = driver.setLeds(redState, greenState, orangeState, blueState, bStatus ? 1 : 0);

            if (ret != 0) {
                throw new GediException(GEDI_e_Ret.LED_ERROR, "[Set] led ret=" + ret);
            }
        } catch (GediException e) {
            throw e;
        } catch (Exception e) {
        	 e.printStackTrace();
            throw new GediException(GEDI_e_Ret.LED_ERROR, "[Set] error.", e);
        }
    
    }
}
