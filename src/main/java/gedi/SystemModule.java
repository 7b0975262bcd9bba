package gedi;

import br.com.alvonia.gedi.SysBase;

/**
 * The system module; it keeps the facade that the other modules share.
 */
class SystemModule extends SysBase {

    /**
     * The facade is shared with the other modules; this class only keeps it.
     */
    private DeviceFacade facade;

    SystemModule(DeviceFacade facade) {
        this.facade = facade;
    }
}
