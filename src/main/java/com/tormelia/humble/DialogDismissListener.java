/*
 * Dismisses the clicked dialog, whatever button value which carries.
 */
package com.tormelia.humble;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
