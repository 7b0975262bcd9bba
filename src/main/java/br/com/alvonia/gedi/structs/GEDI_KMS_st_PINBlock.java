/*
 * Element type of the list given to IKMS.CapturePINBlock; it has no fields.
 */
package br.com.alvonia.gedi.structs;

public class GEDI_KMS_st_PINBlock {
}
