package gedi;

import android.os.RemoteException;

/**
 * Callback contract; the first two setters may throw any Exception, the rest only RemoteException.
 */
public interface ServiceCallback {
	
	public void setAutoTimeZoneEnabled(boolean value) throws Exception;
	public void setAutoTimeEnabled(boolean debugOn) throws Exception;
	
	public String get24HourRebootTime() throws RemoteException;
	public void setFactoryKey(String value) throws RemoteException;
	public void setEnhancedKey(String value) throws RemoteException;
	public void setCustomerKey(String road) throws RemoteException;
	
	public void set24HourRebootTime(int min, int max) throws RemoteException;
	public void setDateTime(int p1, int p2, int p3, int p4, int p5, int p6) throws RemoteException;
		
}
