package br.com.alvonia.gedi.interfaces;

/**
 * Implemented by every GEDI enum: each constant carries the integer code that the device API uses.
 */
public interface IEnums {
    /**
     * The code sent to the device; each enum's valueOf(int) maps it back.
     */
    int getValue();
}
