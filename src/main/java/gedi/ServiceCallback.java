package gedi;

import android.os.RemoteException;

/**
 * Callback contract; the first two setters may throw any Exception, the rest only RemoteException.
 */
public interface ServiceCallback {
	
	public void setEnabled(boolean value) throws Exception;
	public void setDebugMode(boolean debugOn) throws Exception;
	
	public String getVersion() throws RemoteException;
	public void setSerial(String value) throws RemoteException;
	public void setLabel(String value) throws RemoteException;
	public void setPath(String road) throws RemoteException;
	
	public void setRange(int min, int max) throws RemoteException;
	public void setParameters(int p1, int p2, int p3, int p4, int p5, int p6) throws RemoteException;
		
}
