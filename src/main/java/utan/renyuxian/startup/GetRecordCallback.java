/*
 * Receives the raw response data on success, and nothing on failure.
 */
package utan.renyuxian.startup;

public interface GetRecordCallback {
	public void onSuccess(Object data);
	
	public void onFailure();
}
