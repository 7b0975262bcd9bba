package gedi;

/**
 * A terminal feature that DeviceServices hands out.
 */
public interface PosFeature {
}
