/*
 * A dialog click listener whose onClick takes no action.
 */
package excel.ui;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	private ExcelYXS yxs;

	EmptyClickListener(ExcelYXS yxs) {
		this.yxs = yxs;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
