/*
 * Reads magnetic-stripe tracks that arrive as broadcasts. The constructor registers a receiver
 * that parses each card-info byte array into three track buffers and per-track statuses, and Read
 * and LastErrorGet hand these to the caller. The receiver and the readers share the tracks and
 * status fields under lock. Read consumes the tracks, so a second call before the next swipe
 * returns null.
 */
package gedi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import br.com.alvonia.gedi.MsrBase;
import br.com.alvonia.gedi.enums.GEDI_MSR_e_Status;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_MSR_st_LastErrors;
import br.com.alvonia.gedi.structs.GEDI_MSR_st_Tracks;

import java.util.Arrays;

class MsrReader extends MsrBase {

	BroadcastReceiver receiver;
	private volatile GEDI_MSR_e_Status track1Status = GEDI_MSR_e_Status.NO_DATA;
	private volatile GEDI_MSR_e_Status track2Status = GEDI_MSR_e_Status.NO_DATA;
	private volatile GEDI_MSR_e_Status track3Status = GEDI_MSR_e_Status.NO_DATA;
	private Object lock = new Object();

	private volatile GEDI_MSR_st_Tracks tracks;

	MsrReader(final DeviceFacade service, final Context context) {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent intent) {
				try {
					byte[] bytes = intent.getByteArrayExtra("cardInfo");

					if (bytes[0] == 0x02) { // start of text
						// Byte 0 is the marker, bytes 2 to 4 hold the lengths of tracks 1 to 3,
						// and track data starts at byte 5. For example, lengths 10, 20 and 0 in a
						// 40-byte array need 30 of the 35 data bytes, so parsing goes ahead and
						// track 3 becomes ABSENT_TRACK.
						if (bytes[2] + bytes[3] + bytes[4] > bytes.length - 5) {
							// declared track lengths exceed the received data
							track1Status = GEDI_MSR_e_Status.UNKNOWN_CHAR;
							track2Status = GEDI_MSR_e_Status.UNKNOWN_CHAR;
							track3Status = GEDI_MSR_e_Status.UNKNOWN_CHAR;
							return;
						}

						synchronized (lock) {
							tracks = new GEDI_MSR_st_Tracks();
							track1Status = GEDI_MSR_e_Status.SUCCESS;
							track2Status = GEDI_MSR_e_Status.SUCCESS;
							track3Status = GEDI_MSR_e_Status.SUCCESS;

							tracks.abTk1Buf = Arrays
									.copyOfRange(bytes, 5, bytes[2] + 5);
							tracks.abTk2Buf = Arrays.copyOfRange(bytes,
									bytes[2] + 5, bytes[2] + bytes[3] + 5);
							tracks.abTk3Buf = Arrays.copyOfRange(bytes, bytes[2]
									+ bytes[3] + 5, bytes[2] + bytes[3]
									+ bytes[4] + 5);

							if (tracks.abTk1Buf.length == 0)
								track1Status = GEDI_MSR_e_Status.ABSENT_TRACK;
							if (tracks.abTk2Buf.length == 0)
								track2Status = GEDI_MSR_e_Status.ABSENT_TRACK;
							if (tracks.abTk3Buf.length == 0)
								track3Status = GEDI_MSR_e_Status.ABSENT_TRACK;
						}
					}
				} catch (Exception e) {
					// A missing extra or an array too short to hold the header throws before any
					// field changes, so the earlier tracks and statuses are kept and the error is
					// only logged.
					e.printStackTrace();
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(
				"com.fpos.cardinfo.callback"));
	}

	@Override
	public GEDI_MSR_st_LastErrors LastErrorGet() throws GediException {
		synchronized (lock) {
			GEDI_MSR_st_LastErrors error = new GEDI_MSR_st_LastErrors();
			error.peTk1Err = track1Status;
			error.peTk2Err = track2Status;
			error.peTk3Err = track3Status;
			return error;
		}
	}

	@Override
	public GEDI_MSR_st_Tracks Read() throws GediException {
		synchronized (lock) {
			GEDI_MSR_st_Tracks res = tracks;
			tracks = null;
			return res;
		}
	}

}
