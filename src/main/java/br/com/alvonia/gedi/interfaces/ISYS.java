package br.com.alvonia.gedi.interfaces;

/**
 * System module; it has no operation of its own.
 */
public interface ISYS {
}
