/*
 * Declares the operations a service callback provides: switching automatic time and time zone,
 * reading a reboot time as a String and setting it from hour and minute, setting the date and
 * time, and passing three key strings.
 */
package gedi;

import android.os.RemoteException;

public interface ServiceCallback {
	
	public void setAutoTimeZoneEnabled(boolean enabled) throws Exception;
	public void setAutoTimeEnabled(boolean enabled) throws Exception;
	
	public String get24HourRebootTime() throws RemoteException;
	public void setFactoryKey(String data) throws RemoteException;
	public void setEnhancedKey(String data) throws RemoteException;
	public void setCustomerKey(String data) throws RemoteException;
	
	public void set24HourRebootTime(int hour, int minute) throws RemoteException;
	public void setDateTime(int year, int month, int day, int hour, int minute, int second) throws RemoteException;
		
}
