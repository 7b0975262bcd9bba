package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_MSR_st_LastErrors;
import br.com.alvonia.gedi.structs.GEDI_MSR_st_Tracks;

public interface IMSR {
    /**
     * Error status of tracks 1, 2 and 3 from the last read.
     */
    GEDI_MSR_st_LastErrors LastErrorGet() throws GediException;

    /**
     * The tracks of the last swipe, once; null when no card was swiped since the last read.
     */
    GEDI_MSR_st_Tracks Read() throws GediException;
}
