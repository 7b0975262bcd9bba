/*
 * Default IMSR in which LastErrorGet and Read throw NOT_AVAILABLE, plus wrappers that return int
 * codes. Each wrapper calls the operation, writes the results into caller arrays, and returns OK's
 * value, or the code carried by a GediException.
 */
package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IMSR;
import br.com.alvonia.gedi.structs.GEDI_MSR_st_LastErrors;
import br.com.alvonia.gedi.structs.GEDI_MSR_st_Tracks;

/**
 * Default magnetic-stripe module: both operations report "not available".
 */
public abstract class MsrBase implements IMSR {

    @Override
    public GEDI_MSR_st_LastErrors LastErrorGet() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public GEDI_MSR_st_Tracks Read() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Each one-element array receives its track's error code; only a GediException becomes a
     * returned code.
     */
    int readLastError(int[] dwTK1, int[] dwTK2, int[] dwTK3) {
        try {
            GEDI_MSR_st_LastErrors errors = LastErrorGet();
            dwTK1[0] = errors.peTk1Err.getValue();
            dwTK2[0] = errors.peTk2Err.getValue();
            dwTK3[0] = errors.peTk3Err.getValue();
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * Copies each track and its length; with no swipe to read it answers NOT_AVAILABLE.
     */
    int readTracks(byte[] pTrack1, int[] pTrack1Size, byte[] pTrack2, int[] pTrack2Size, byte[] pTrack3, int[] pTrack3Size) {
        try {
            GEDI_MSR_st_Tracks tracks = Read();
            // A null result counts as no swipe and is answered NOT_AVAILABLE instead of OK.
            if (tracks == null) {
                return GEDI_e_Ret.NOT_AVAILABLE.getValue();
            }
            copyTrack(tracks.abTk1Buf, pTrack1, pTrack1Size);
            copyTrack(tracks.abTk2Buf, pTrack2, pTrack2Size);
            copyTrack(tracks.abTk3Buf, pTrack3, pTrack3Size);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * The size is set before the copy, and out must hold at least track.length bytes, so a 76-byte
     * track sets size[0] to 76 and fills out[0..75].
     */
    private static void copyTrack(byte[] track, byte[] out, int[] size) {
        size[0] = track.length;
        System.arraycopy(track, 0, out, 0, track.length);
    }
}
