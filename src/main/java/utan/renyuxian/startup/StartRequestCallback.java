/*
 * Signals only success or failure, for startup steps such as auto-login.
 */
package utan.renyuxian.startup;

public interface StartRequestCallback {
	public void onSuccess();
	
	public void onFailure();
}
