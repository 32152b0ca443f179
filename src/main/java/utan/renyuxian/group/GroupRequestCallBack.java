/*
 * Receives the saved group on success, or a message on failure.
 */
package utan.renyuxian.group;

import database.Groups;

public interface GroupRequestCallBack {
	public void onSuccess(Groups group);
	public void onFailure(String msg);
}
