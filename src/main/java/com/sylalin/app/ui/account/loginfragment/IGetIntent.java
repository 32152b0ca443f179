/*
 * Lets login fragments read the intent that launched their host activity.
 */
package com.sylalin.app.ui.account.loginfragment;

import android.content.Intent;

public interface IGetIntent
{
    public Intent getLoginActivityIntent();
}
