package br.com.alvonia.gedi;

import br.com.alvonia.gedi.interfaces.ISYS;

/**
 * Default system module.
 */
public abstract class SysBase implements ISYS {
}
